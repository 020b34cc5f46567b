/*
 * Gathers the app's shared helpers in one object built from a Context: tagged logging, screen
 * changes with slide animations, a custom toast, network checks, app-setting lookups, domain
 * matching, device info, launcher badges, cache folders, camera/album selection, image saving and
 * cookie clearing. The constructor keeps the Context and builds a ClsSetting, a
 * MediaScannerConnection and a CookieManager reference; later methods read these fields. The toast
 * and its view are static, so every instance shows text through the same Toast. The camera flow
 * leaves the target file in mImageCaptureUri for the Activity that handles request code 100.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import volley.DnVolleySingleton;

public class ClsCommon {
    /**
     * Context used for settings, system services, cache paths and the Volley queue; it stays set
     * for the object's lifetime.
     */
    private Context clsCon = null;
    /**
     * Static so all instances reuse one Toast, built from the application context of the first
     * caller.
     */
    private static Toast toast = null;
    private static View layout = null;
    private ClsSetting clsSetting = null;
    /**
     * Leading and trailing slashes let it be appended straight onto an absolute directory path.
     */
    public static String tempDir = "/.cm/";

    /**
     * Connected in mediaScan and disconnected when the scan-complete callback runs.
     */
    public MediaScannerConnection mediaScanner = null;
    public Uri mImageCaptureUri = null;
    CookieManager cookieManager = null;


    /**
     * The null checks always pass on a fresh instance, so each field is set once here.
     */
    public ClsCommon(Context paramCon) {

        if( clsCon == null ) {
            clsCon = paramCon;
        }

        if( clsSetting == null ) {
            clsSetting = new ClsSetting(clsCon);
        }

        if( mediaScanner == null ) {
            mediaScanner = new MediaScannerConnection(clsCon, null);
        }

        cookieManager = CookieManager.getInstance();
    }

    /*
    * 상세 로그 표출 메소드 ( Log.d 참조 )
    *
    * @param_1  String
    * @param_2  String
    * */
    public void cmLog(String paramType, String paramStr) {
        // Frame index 3 is read as the caller of cmLog, so the tag names the calling class, method
        // and line instead of this helper.
        String str = Thread.currentThread().getStackTrace()[3].getClassName();
        // Keeps only the simple class name, e.g. "com.x.MainActivity" becomes "MainActivity".
        str = str.substring(str.lastIndexOf(".") + 1);
        String method = Thread.currentThread().getStackTrace()[3].getMethodName();
        int line = Thread.currentThread().getStackTrace()[3].getLineNumber();

        // Accepts "v", "d", "i", "w" or "e"; any other type falls through and nothing is logged.
        switch (paramType) {
            case "v":
                Log.v("cocoa", "[" + str + "."+method+"():"+line+"]" + paramStr);
                break;
            case "d":
                Log.d("cocoa", "[" + str + "."+method+"():"+line+"]" + paramStr);
                break;
            case "i":
                Log.i("cocoa", "[" + str + "."+method+"():"+line+"]" + paramStr);
                break;
            case "w":
                Log.w("cocoa", "[" + str + "."+method+"():"+line+"]" + paramStr);
                break;
            case "e":
                Log.e("cocoa", "[" + str + "."+method+"():"+line+"]" + paramStr);
                break;
        }
    }

    /*
     * 화면 이동 메소드
     *
     * @param_1 Activity
     * @param_2 Class
     * */
    public void moveActivity(Activity paramContext, Class paramClass) {
        Intent intent = new Intent(paramContext, paramClass);
        paramContext.startActivity(intent);
        // Must run right after startActivity to replace the default transition with the slide-up
        // animation.
        paramContext.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_hold);
    }

    /*
     * Activity 전달 데이터를 가지고 화면 이동 하는 메소드
     *
     * @param_1 Activity
     * @param_2 Class
     * @param_3 HashMap<String, String>
     * */
    public void moveActivityDatas(Activity paramContext, Class paramClass, HashMap<String, String> paramData) {
        Intent intent = new Intent(paramContext, paramClass);

        // 인텐트 데이터 담기
        Iterator<Map.Entry<String, String>> entries = paramData.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        paramContext.startActivity(intent);
        paramContext.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_hold);
    }

    /*
     * 간단 메시지 표출 메소드
     *
     * @param_1  Context
     * @param_2  String
     *  */
    public void showToast(Context paramCon, String msg) {
        // Built only on the first call; later calls only change the text, so the gravity, offset
        // and duration set here stay fixed.
        if( toast == null ) {
            toast = new Toast(paramCon.getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // The view is inflated once and shared, so the TextView found below is the same one on
        // every call.
        if( layout == null ) {
            LayoutInflater inflater = (LayoutInflater) paramCon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.custom_toast, null, false);
            toast.setView(layout);
        }

        TextView textView = (TextView) layout.findViewById(R.id.toast_text);
        textView.setText(msg);

        toast.show();
    }

    public void showToastThread(final Context con, final String msg){
        // The Handler binds to the looper of the calling thread, so the toast runs on that
        // thread's queue and the caller needs a looper.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(toast == null){
                    toast = new Toast(con.getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                if(layout == null){
                    LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    layout = inflater.inflate(R.layout.custom_toast, null, false);
                    toast.setView(layout);
                }

                TextView textView = (TextView) layout.findViewById(R.id.toast_text);
                textView.setText(msg);

                toast.show();
            }
        });
    }

    /*
     *  API 접근 URL의 값 리턴 메소드
     *
     *  @param_1    String  real : 라이브 / 나머지 : 테스트 서버
     *  @return     String  API URL
     * */
    public String getApiUrl(String paramServerType)
    {
        // Only the exact string "real" selects the live server; any other value, including an
        // empty one, gives the test server.
        return ( "real".contentEquals(paramServerType) ) ? "https://api.service.example/api/android/v2" : "http://test.service.example/api/android/v2";
    }

    /*
     * 네트워크 사용여부 체크 메소드
     *
     * @return  Boolean
     * */
    public Boolean getNetworkConnectionStatus() {

        boolean bWifiConnected = false;
        boolean bMobileConnected = false;

        // Only Wi-Fi and mobile networks are checked, so another connected type such as Ethernet
        // still returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) clsCon.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeWifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ( activeWifiInfo != null){
            bWifiConnected = activeWifiInfo.isConnected();
        }

        NetworkInfo activeMobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if( activeMobileInfo != null){
            bMobileConnected = activeMobileInfo.isConnected();
        }

        return bWifiConnected || bMobileConnected;
    }

    /*
    * 메인 액티비티 종료(finish) 메소드
    * */
    public void finshApp() {
        // Closes the main screen through its static reference; does nothing when no instance has
        // been stored.
        if(MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }
    }

    /*
     *  App의 데이터를 설정 파일로 부터 가져오는 메소드
     *
     *  @param_1  String  key 이름
     *  @return   String  key 데이터 값
     * */
    public String getAppDataByName(String paramName) {

        // Returns an empty string when the key is absent, holds JSON null, or the settings can't
        // be read.
        String strData = "";

        try {
            JSONObject appData = clsSetting.getAppData();
            if( appData != null ) {
                if( !appData.isNull(paramName) ) {
                    strData = appData.getString(paramName);
                }
            }
        }catch (JSONException e) {}

        return strData;
    }

    /*
     * 주소의 호스트가 domain_list 에 등록된 도메인(또는 그 하위 도메인)인지 확인하는 메소드
     *
     * @param  String  체크할 도메인
     * @return Boolean 포함 여부
     * */
    public Boolean checkPrivateDomain(String paramDomain) {

        String data = "";

        Boolean bResult = false;
        // The URL's host is compared instead of the full string, so paths and query strings can't
        // produce a match.
        String host = Uri.parse(paramDomain).getHost();

        try {
            // domain_list is read as a JSON array string; a missing key gives "", which makes the
            // JSONArray constructor throw, and the method returns false.
            data = getAppDataByName("domain_list");

            JSONArray jArr = new JSONArray(data);
            for( int i=0; i<jArr.length(); i++ ) {

                String currentPrivateDomain = jArr.getString(i);
                cmLog("d", "PrivateDomain : "+currentPrivateDomain+" / currentDoamin : "+paramDomain);

                // Matches the domain itself or any subdomain: with "shop.com" listed, "m.shop.com"
                // matches via ".shop.com" while "myshop.com" doesn't.
                if( host != null && ( host.equals( currentPrivateDomain ) || host.endsWith( "." + currentPrivateDomain ) ) ) {
                    bResult = true;
                }
            }
        } catch (JSONException e) {}
        return bResult;
    }

    /*
     * 단말기 정보 가져오는 메소드
     *
     * return HashMap<String, String>
     * */
    public HashMap<String, String> getDeviceInfo() {

        // 파라메터 객체 설정
        HashMap<String, String> deviceInfo = new HashMap<String, String>();

        final String DEVICE_MODEL = "model";
        final String DEVICE_VERSION = "version";

        // App 버전 가져오기 위한 선언
        PackageInfo info = null;
        try {
            // Looks up this app's own package to read its versionCode and versionName for the map.
            info = clsCon.getPackageManager().getPackageInfo(clsCon.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Keys "model" and "version" carry the device model and SDK level; "version_code" and
        // "version_name" carry the app's own version.
        deviceInfo.put( DEVICE_MODEL, android.os.Build.MODEL);
        deviceInfo.put( DEVICE_VERSION, String.valueOf(android.os.Build.VERSION.SDK_INT));
        deviceInfo.put("version_code", String.valueOf("" + info.versionCode) );
        deviceInfo.put("version_name", info.versionName);

        return deviceInfo;
    }

    public void updateIconBadge(Context context, int count) {
        // Sends the badge count as a broadcast with the package and launcher class, so only
        // launchers that listen for this action change the icon.
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(badgeIntent);
    }

    private String getLauncherClassName(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        queryIntent.setPackage(context.getPackageName());
        // Looks for this package's own launcher activities; the first one found is reported, and
        // "" is returned when there is none.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(queryIntent, 0);
        if(resolveInfos != null && resolveInfos.size() > 0)
        {
            return resolveInfos.get(0).activityInfo.name;
        }
        return "";
    }

    public void mediaScan(final File file) {
        // scanFile is a static call that opens its own connection; the instance connection opened
        // here is closed in the completion callback.
        mediaScanner.connect();
        MediaScannerConnection.scanFile(clsCon,
                new String[] {file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        cmLog("d","Scanned " + path);
                        cmLog("d","-> uri=" + uri);
                        mediaScanner.disconnect();
                    }
                });
    }

    public String getCacheFolder() {

        String strPath="";

        // Uses the app's internal cache when external storage isn't mounted, otherwise the
        // external storage root, e.g. cache path + "/.cm/".
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            strPath = clsCon.getCacheDir().getAbsolutePath()+tempDir; // 외부 저장소가 없으면 앱 캐시 폴더
        }
        else
        {
            strPath = Environment.getExternalStorageDirectory().getAbsolutePath()+tempDir;
        }

        File file = new File(strPath);

        if( !file.exists() ){
            // mkdir creates only the last folder, which is enough because the parent directory
            // already exists.
            file.mkdir();
        }

        return strPath;
    }

    /**
     * strDir is appended without a separator, so it needs a leading slash, as tempDir has.
     */
    public String getCacheFolderByName(String strDir) {

        String strPath="";

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            strPath = clsCon.getCacheDir().getAbsolutePath()+strDir;
        else
            strPath = Environment.getExternalStorageDirectory().getAbsolutePath()+strDir;

        File file = new File(strPath);

        if( !file.exists() )
            file.mkdir();

        return strPath;
    }

    public void showSelCameraAlbumDialog(final Activity act, final String paramAlbumType) {

        //albumType설정
        ClsSetting clsSetting = new ClsSetting(clsCon);
        // Stores the album type in settings before the dialog opens, so the album screen can read
        // it after launch.
        clsSetting.setAlbumType(paramAlbumType);

        // 화면 객체 선언
        final Dialog dialog = new Dialog(act);
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_select_camera_album, new RelativeLayout(act), false);

        LinearLayout linSelAlbum = layout.findViewById(R.id.custom_select_album);
        TextView txtSelAlbum = layout.findViewById(R.id.custom_select_album_text);
        LinearLayout linSelCamera = layout.findViewById(R.id.custom_select_camera);
        TextView txtSelCamera = layout.findViewById(R.id.custom_select_camera_text);

        final ClsLang clsLang = new ClsLang(act);
        txtSelAlbum.setText(clsLang.getLang("custom_select_album_text"));
        txtSelCamera.setText(clsLang.getLang("custom_select_camera_text"));

        // Album choice closes the dialog and opens the album list with the bottom slide animation.
        linSelAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                moveActivity(act, ActAlbumList.class);
                act.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_hold);
            }
        });

        linSelCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                Date date    = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The photo name follows the pattern dn_yyyyMMdd_HHmmss.jpg, so names differ for
                // captures in different seconds.
                String strDate = "dn_"+dateFormat.format(date)+".jpg";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    mImageCaptureUri = Uri.fromFile(new File(getCacheFolder(), strDate));

                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(act, act.getPackageName() + ".provider", new File(getCacheFolder(), strDate)) : mImageCaptureUri);
                }
                else
                {
                    mImageCaptureUri = Uri.fromFile(new File(getCacheFolder(), strDate));

                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                }

                // Request code 100 marks the camera result in the calling Activity's
                // onActivityResult.
                act.startActivityForResult(intentCamera, 100);
            }
        });

        // Must run before setContentView, because window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.show();
    }

    public void imgDownload(String paramUrl, final String fileName)
    {
        // Max width and height of 0 keep the original size; the null config and null error
        // listener mean failed downloads are dropped without notice.
        ImageRequest request = new ImageRequest(paramUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                String savePath = getCacheFolder();
                // The image goes into the DCIM camera folder, which mkdirs creates with any
                // missing parents.
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/camera/";
                String fullFileName = savePath+fileName;

                File storageDir = new File(savePath);

                if( !storageDir.exists() ) {
                    storageDir.mkdirs();
                }

                File imageFile = new File(fullFileName);
                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(imageFile);
                    // Writes the bitmap as JPEG at quality 100, then scans the file so the gallery
                    // sees it; the success toast is shown only when no IOException occurs.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    mediaScan(imageFile);

                    ClsLang clsLang = new ClsLang(clsCon);
                    showToast(clsCon, clsLang.getLang("photo_save_complete"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 0, null, null);

        // The request runs on the shared Volley queue, and onResponse is delivered afterward.
        DnVolleySingleton.getInstance(clsCon).getRequestQueue().add(request);
    }

    public void clearWebData(){
        // Lollipop and later clear cookies asynchronously and then flush to storage; older
        // versions use the synchronous removal calls.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    cmLog("d", "removeSessionCookies");
                }
            });
            //쿠키설정은 비활성화하지 않는다.
            cookieManager.setAcceptCookie(true);
            CookieManager.getInstance().flush();
        }
        else {
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            cookieManager.removeAllCookie();
        }
    }

    public void showNewWebView(final Activity act, String mUrl){
        Intent intent = new Intent(act, NewWebView.class);
        // The target screen reads the address from the "url" extra.
        intent.putExtra("url",mUrl);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.anim_slide_in_top, R.anim.anim_hold);
    }

}
