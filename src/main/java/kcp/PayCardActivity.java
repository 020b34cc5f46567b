/*
 * Shows a payment page in a full-screen WebView: onCreate loads the URL from the "order_url"
 * extra. PayWebViewClient keeps http and https navigation inside the view and hands any other
 * scheme to another app through an intent. Before such an intent starts, its component and
 * selector are cleared and the browsable category is added. When no app handles an intent that
 * names a package, the store page for that package is opened instead. PayAcntActivity reuses all
 * of this by extending the class unchanged.
 */
package kcp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

// KCP 결제 화면 (카드, 휴대폰, 가상계좌) : extra "order_url" 의 주문 페이지를 웹뷰로 보여준다
public class PayCardActivity extends PayApplication {

    /**
     * Protected so subclasses reach the same view; it is set once in onCreate.
     */
    protected WebView payWb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payWb = new WebView(this);
        payWb.getSettings().setJavaScriptEnabled(true);
        payWb.getSettings().setDomStorageEnabled(true);
        payWb.setWebViewClient(new PayWebViewClient());
        setContentView(payWb);

        payWb.loadUrl(getIntent().getStringExtra("order_url"));
    }

    // http(s) 는 웹뷰에서, 그 외(카드사, 은행 앱)는 해당 앱으로
    private class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load web pages itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            Log.d(m_strLogTag, "app url : " + url);
            Intent intent = null;
            try {
                intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 웹 페이지가 지정한 컴포넌트가 아니라 브라우저에서 열 수 있는 앱으로만
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                // The selector is cleared too, because a selector intent would otherwise be used
                // to find the target in place of this one.
                intent.setSelector(null);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e(m_strLogTag, "bad url : " + url);
            } catch (ActivityNotFoundException e) {
                // 앱이 없으면 마켓으로
                if (intent.getPackage() != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
                    } catch (ActivityNotFoundException e2) {
                        Log.e(m_strLogTag, "no market : " + url);
                    }
                }
            }
            // Every non-web URL is reported as handled, whether or not an app opened, so the
            // WebView never tries to load it.
            return true;
        }
    }
}
