/*
 * Hosts the app's main page in a WebView inside a fragment and uses the host MainActivity's shared
 * helpers, dialog and settings. When the view is created, setInit takes those helpers, configures
 * the WebView, loads either a URL from a push message or the configured main URL, and sets up
 * pull-to-refresh. Each navigation request passes through WbClient. It sends payment pages to
 * separate activities, sends outside links to other apps and passes non-web schemes to
 * handleUrlScheme. The WebView is kept in a static field, so the lifecycle hooks and other classes
 * reach whichever instance was created last.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kcp.PayAcntActivity;
import kcp.PayCardActivity;

public class MainWebView extends Fragment {

    /**
     * Static, so every instance of this fragment and other classes share it. It is reassigned in
     * setInit each time a view is created and stays null until then.
     */
    public static WebView mainWb = null;
    /**
     * These three URLs are read from app data by name in initWebView and stay empty until the
     * first view is created.
     */
    public static String mainUrl = "";
    public static String allArticleUrl = "";
    public static String alarmUrl = "";

    private ClsCommon clsCommon = null;
    private ClsDialog clsDialog = null;
    private ClsSetting clsSetting = null;
    MainActivity actMain = null;
    View view = null;

    SwipeRefreshLayout refreshLo = null;

    /**
     * The layout must be inflated before setInit runs, because setInit and initPullToRefresh look
     * up the WebView and the refresh layout inside view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.main_webview, container, false);
        setInit();
        return view;
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Passes the lifecycle change to the WebView by method name through hiddenWebViewMethod, and
     * onResume does the same with the matching method.
     */
    public void onPause() {
        super.onPause();
        hiddenWebViewMethod("onPause");
        Log.e("tag", "onPause");
    }

    public void onResume() {
        super.onResume();
        hiddenWebViewMethod("onResume");
        Log.e("tag", "onstop");
    }

    /**
     * The cast requires the host activity to be MainActivity. The helpers must be copied before
     * initWebView runs, because it uses clsCommon, clsDialog and clsSetting.
     */
    private void setInit() {
        actMain = (MainActivity) getActivity();
        clsCommon = actMain.clsCommon;
        clsDialog = actMain.clsDialog;
        clsSetting = actMain.clsSetting;
        mainWb = (WebView) view.findViewById(R.id.webView);
        initWebView();

        initPullToRefresh();
    }

    /**
     * Applies the settings, cookie policy and a fixed user agent, reads the three URLs and starts
     * the first load. It then installs the chrome client that shows page dialogs in the shared app
     * dialog.
     */
    private void initWebView() {
        /**  Javascript 선언, CallBack 받을 함수 선언 */
        mainWb.addJavascriptInterface(new ClsJavascript(getActivity()), "android");

        mainWb.getSettings().setJavaScriptEnabled(true);
        mainWb.getSettings().setAllowFileAccess(false);
        mainWb.getSettings().setGeolocationEnabled(true);
        mainWb.getSettings().setLoadsImagesAutomatically(true);

        mainWb.getSettings().setSupportZoom(true);
        mainWb.getSettings().setBuiltInZoomControls(true);
        mainWb.getSettings().setDisplayZoomControls(false);
        mainWb.getSettings().setSupportMultipleWindows(false);
        mainWb.getSettings().setSaveFormData(false);
        mainWb.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        mainWb.setHorizontalScrollBarEnabled(true);
        mainWb.setVerticalScrollBarEnabled(true);
        mainWb.setVerticalScrollbarOverlay(true);

        //localstorage
        mainWb.getSettings().setDomStorageEnabled(true);

        // All link handling goes through WbClient.shouldOverrideUrlLoading below.
        mainWb.setWebViewClient(new WbClient());

        // The mixed content mode and third-party cookie calls are only made from Lollipop on, so
        // older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainWb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//Http, Https 혼용
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mainWb, true);
        }

        String userAgent = "Mozilla/5.0 (Linux; Android 8.0.0; SAMSUNG SM-737S Build/R16NW) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36 COCOAM_ANDROID_APP";
        mainWb.getSettings().setUserAgentString(userAgent);

        mainUrl = clsCommon.getAppDataByName("main_url");
        allArticleUrl = clsCommon.getAppDataByName("all_article_url");
        alarmUrl = clsCommon.getAppDataByName("alarm_url");

        // 푸시로 열린 경우 푸시의 url 을 첫 화면으로
        String pushMsgUrl = (actMain.pushData != null) ? actMain.pushData.get("pushMsgUrl") : null;
        // A non-empty push URL is loaded first. Otherwise the main URL gets the platform and FCM
        // id as query parameters: with main_url M and id X it loads
        // M/?from_app=android&device_id=X.
        if (pushMsgUrl != null && !"".contentEquals(pushMsgUrl)) mainWb.loadUrl(pushMsgUrl); else
        mainWb.loadUrl(mainUrl + "/?from_app=android&device_id="+clsSetting.getFcmId());

        mainWb.setWebChromeClient(new WbChromeClient(getActivity()) {

            // Shows page alerts in the shared clsDialog with only a confirm button. Returning true
            // tells the WebView the app handles the alert, and the page script waits until
            // result.confirm runs.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                clsDialog.setTitle(getString(R.string.app_name));
                clsDialog.setBody(message);
                clsDialog.hideCancelBtn();

                clsDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clsDialog.closeDialog();
                        result.confirm();
                    }
                });

                clsDialog.showDialog();
                return true;
            }

            // Works like onJsAlert, but both buttons are wired: cancel gives the page script false
            // and confirm gives it true. The same dialog object is reused, so the listeners set
            // here replace those from earlier dialogs.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                clsDialog.setTitle(getString(R.string.app_name));
                clsDialog.setBody(message);
                clsDialog.btnCancel.setVisibility(View.VISIBLE); // alert 에서 숨긴 취소 버튼

                clsDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clsDialog.closeDialog();
                        result.cancel();
                    }
                });

                clsDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clsDialog.closeDialog();
                        result.confirm();
                    }
                });

                clsDialog.showDialog();
                return true;
            }

            // Closing a window also ends any custom view that the chrome client is showing.
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                onHideCustomView();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {}

            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture ) {
                openFileChooser( uploadMsg, "" );
            }

            // Hides the launch screen once a page with a known URL reaches at least 99 percent.
            // The getActivity check skips this after the fragment has detached.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(view.getUrl() != null)
                if(newProgress >= 99) if(getActivity() != null) {
                    ((MainActivity) getActivity()).hideLaunch();
                }
            }

            // Grants geolocation to any requesting origin for this request only. Passing false for
            // retain means the page is asked again next time.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin, true, false);
            }
        });

        // 시작시 3초간 스플래쉬 노출해주고, 3초 후 안보이게 하는 기능을 여기서 한다.
        new Handler().postDelayed(new Runnable(){
            // This is a fallback that hides the launch screen after 3000 ms even if no page has
            // reached 99 percent. Handler() binds to the looper of the thread running initWebView.
            public void run() {
                actMain.hideLaunch();
            }
        }, 3000);
    }

    /**
     * Calls the given webview method, if available. A list of what methods are available for
     * WebViews can be found in the docs:
     * http://developer.android.com/reference/android/webkit/WebView.html#public-methods
     */

    private void hiddenWebViewMethod(String methodName) {
        // Looks up a public no-argument WebView method by name and invokes it on mainWb. Each
        // reflection failure is only printed, so a missing method leaves the WebView unchanged.
        // Nothing happens before mainWb is set.
        if (mainWb != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(mainWb);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes navigation and reports load and certificate errors for the main WebView.
     */
    public class WbClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            String errMsg = "";
            super.onReceivedError(view, 0, description, "");

            // Maps the WebView error code to its constant name for the log. Any code not listed
            // logs an empty name.
            switch(errorCode){

                case ERROR_UNKNOWN :
                    errMsg = "ERROR_UNKNOWN";
                    break;
                case ERROR_HOST_LOOKUP :
                    errMsg = "ERROR_HOST_LOOKUP";
                    break;
                case ERROR_UNSUPPORTED_AUTH_SCHEME :
                    errMsg = "ERROR_UNSUPPORTED_AUTH_SCHEME";
                    break;
                case ERROR_AUTHENTICATION :
                    errMsg = "ERROR_AUTHENTICATION";
                    break;
                case ERROR_PROXY_AUTHENTICATION :
                    errMsg = "ERROR_PROXY_AUTHENTICATION";
                    break;
                case ERROR_CONNECT :
                    errMsg = "ERROR_CONNECT";
                    break;
                case ERROR_IO :
                    errMsg = "ERROR_IO";
                    break;
                case ERROR_TIMEOUT :
                    errMsg = "ERROR_TIMEOUT";
                    break;
                case ERROR_REDIRECT_LOOP :
                    errMsg = "ERROR_REDIRECT_LOOP";
                    break;
                case ERROR_UNSUPPORTED_SCHEME :
                    errMsg = "ERROR_UNSUPPORTED_SCHEME";
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE :
                    errMsg = "ERROR_FAILED_SSL_HANDSHAKE";
                    break;
                case ERROR_BAD_URL :
                    errMsg = "ERROR_BAD_URL";
                    break;
                case ERROR_FILE :
                    errMsg = "ERROR_FILE";
                    break;
                case ERROR_FILE_NOT_FOUND :
                    errMsg = "ERROR_FILE_NOT_FOUND";
                    break;
                case ERROR_TOO_MANY_REQUESTS :
                    errMsg = "ERROR_TOO_MANY_REQUESTS";
                    break;
            }

            clsCommon.cmLog("e", "Error : " + errMsg);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // A generic message is used unless the primary error is a host mismatch, an expired,
            // not-yet-valid or untrusted certificate. Those four share a second message.
            int errStr = error.getPrimaryError(); //  SSL 에러 코드 분류
            String errMessage = "보인 인증서에 오류가 있습니다.";

            switch(errStr){
                case SslError.SSL_IDMISMATCH :
                case SslError.SSL_EXPIRED :
                case SslError.SSL_NOTYETVALID :
                case SslError.SSL_UNTRUSTED :
                    errMessage = "이 사이트의 보안 인증서는 신뢰할 수 없습니다.";
                    break;
            }

            // Both buttons close the dialog and call handler.cancel, so the load stops whichever
            // one is tapped. The cancel button is made visible again because alerts hide it on the
            // shared dialog.
            clsDialog.setTitle(getString(R.string.app_name));
            clsDialog.setBody(errMessage);
            clsDialog.btnCancel.setVisibility(View.VISIBLE);

            clsDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clsDialog.closeDialog();
                    handler.cancel();
                }
            });

            clsDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clsDialog.closeDialog();
                    handler.cancel(); // 인증서 오류인 페이지는 열지 않는다
                }
            });

            clsDialog.showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself, and false lets it load.
         * Web URLs on a private domain load in place unless they are payment or SNS-send pages.
         * Web URLs on other domains open in an outside app, and every other scheme goes to
         * handleUrlScheme.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            clsCommon.cmLog("e", url);
            /////////////////////////////////////////////////
            // http, https로 호출 받았을때 PG 결제 처리 ///
            /////////////////////////////////////////////////
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (clsCommon.checkPrivateDomain(url)) {
                    /* 결제방법 별 URL 패턴
                        01. 신용카드 : order_pay_kcp.cm?type=card
                        02. 실시간 계좌이체 : order_pay_kcp.cm?type=real
                        03. 무통장 입금 : order_pay_kcp.cm?type=virtual
                        04. 휴대폰 : order_pay_kcp.cm?type=phone
                    */
                    if (url.contains("order_pay_kcp")) {
                        // Matching is by substring anywhere in the URL, checked in order. Card,
                        // phone and virtual all go to PayCardActivity before real is tested, so
                        // order_pay_kcp.cm?type=real reaches PayAcntActivity only if none of the
                        // earlier words appears elsewhere in the URL. Either activity reports back
                        // to this fragment with request code 1.
                        if (url.contains("card") || url.contains("phone") || url.contains("virtual")) {

                            Intent i = new Intent();
                            i.setClass(getActivity(), PayCardActivity.class);
                            i.putExtra("order_url",  url);
                            startActivityForResult(i, 1);

                        } else if (url.contains("real")) {

                            Intent i = new Intent();
                            i.setClass(getActivity(), PayAcntActivity.class);
                            i.putExtra("order_url",  url);
                            startActivityForResult(i, 1);

                        }
                        // Returns true even when no payment type matched, so such a URL is not
                        // loaded in place.
                        return true;

                    } else if (url.contains("send_sns.cm")) {

                        Intent i = new Intent();
                        i.setClass(getActivity(), PayCardActivity.class);
                        i.putExtra("order_url",  url);
                        startActivityForResult(i, 1);

                        return true;
                    }

                    // Other pages on the private domain load normally in this WebView.
                    return false;
                } else {
                    // Passes the link to whatever app handles web URLs, and this WebView stays on
                    // its current page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                    return true;
                }
            }

            /////////////////////////////////////////////////////////
            // http, https가 아닌 파라미터 호출 받았을때 처리 ///////
            /////////////////////////////////////////////////////////
            return handleUrlScheme(url);
        }
    }

    /**
     * Handles a non-web URL and always returns true, so the WebView never loads it. Branches are
     * tested in order with contains, so a URL holding several scheme words takes the first match:
     * one containing both "tel:" and "intent:" dials. The browsable intent built first is used
     * only in the final branch.
     */
    public boolean handleUrlScheme(String url){
        //url 값 Parsing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra("com.android.browser.application_id", getActivity().getPackageName());

        if (url.contains("sms:")) {
            Intent smsIntent  = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));            // 문자보내기
            startActivity(smsIntent);
            return true;
        }
        else if (url.contains("tel:")) {
            Intent sendTelIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));           // 전화걸기
            startActivity(sendTelIntent);
            return true;
        }
        else if (url.contains("mailto:")) {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));            // 이메일
            startActivity(mailIntent);
            return true;
        }
        else if (url.contains("file_down.cm")){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url.replace("newwin:", "http:")));
            startActivity(browserIntent);
            return true;
        }

        else if (url.contains("intent:")) {
            clsCommon.cmLog("d", "INTENT START");

            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Uri uri = Uri.parse(intent.getDataString());
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch(ActivityNotFoundException e){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    startActivity(i);
                }
            } catch (Exception e) {
                clsCommon.cmLog("d", "INTENT ERROR : "+e.getMessage());
                e.printStackTrace();
            }
            return true;
        }else if (url.contains("market://")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            String marketUrl = url.substring(url.indexOf("market://"));
            browserIntent.setData(Uri.parse(marketUrl));
            startActivity(browserIntent);
            return true;
        }else if (url.startsWith("newwin:")) {
            // Opens the page in a separate web view, with the newwin: prefix swapped for http:.
            clsCommon.showNewWebView(getActivity(), url.replace("newwin:", "http:"));
            return true;
        }else if (url.startsWith("photo://")) {
            clsCommon.showSelCameraAlbumDialog(getActivity(), "post");

            return true;
        }else{
            // Any other scheme goes to the browsable intent tagged with this package. If no app
            // handles it, the exception is ignored.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
        return true;
    }

    /**
     * Must run after view is inflated. Each pull reloads mainWb and clears the spinner after 500
     * ms, without waiting for the reload to finish.
     */
    public void initPullToRefresh() {
        refreshLo = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLo);

        refreshLo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mainWb != null) mainWb.reload();
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        refreshLo.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }
}
