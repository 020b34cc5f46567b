/*
 * Exercises the main activity after a normal start: tab bar clicks and swipes, the push count
 * badge and launcher badge broadcast, and login and logout through the page's "android" JavaScript
 * interface. It also covers image saving with a confirm dialog; app dialogs for page alerts,
 * confirms and SSL errors; the two-press back key; pull-to-refresh and full-screen video; and the
 * settings switches. Each test boots a fresh app through Phone and takes the activity and its
 * WebView. Dialogs are read through ShadowDialog's latest dialog and toasts through ShadowToast.
 * Background work is awaited with Phone.waitUntil and a time limit.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import phone.ApiServer;
import phone.Phone;

// The main screen: tabs, push badge, log in / out, image saving, page dialogs, back key, refresh and video, settings
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String SITE = "http://test.service.example/site";
    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() throws Exception {
        Phone.boot();
        activity = Phone.launch().get();
        webView = activity.findViewById(R.id.webView);
    }

    /**
     * Current text color of a tab label, which tells the selected tab (#3366cc) from the others
     * (#929292).
     */
    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private TextView pushCount() {
        return activity.findViewById(R.id.tabBarTextPushCount);
    }

    /**
     * Texts of the latest dialog, or an empty list once it has been dismissed, so a test can check
     * that a button closed it.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? Phone.texts(dialog.getWindow().getDecorView()) : Collections.emptyList();
    }

    /**
     * Clicks a button inside the dialog shown last.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void tabsLoadTheirPages() {
        // A badge is shown first so the alarm tab can be seen hiding it.
        activity.setPushCount(5, false);

        activity.findViewById(R.id.tabBarLayoutAllArticle).performClick();
        assertEquals(SITE + "/all_article", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Color.parseColor("#3366cc"), textColor(R.id.tabBarTextAllArticle));
        assertEquals(Color.parseColor("#929292"), textColor(R.id.tabBarTextHome));

        activity.findViewById(R.id.tabBarLayoutAlarm).performClick();
        assertEquals(SITE + "/alarm", shadowOf(webView).getLastLoadedUrl());
        // Opening the alarm tab hides the push count badge.
        assertEquals(View.GONE, pushCount().getVisibility());

        activity.findViewById(R.id.tabBarLayoutSetting).performClick();
        // The setting tab moves the pager to its second page instead of loading a URL.
        assertEquals(1, activity.mPager.getCurrentItem());
        assertEquals(Color.parseColor("#3366cc"), textColor(R.id.tabBarTextSetting));

        activity.findViewById(R.id.tabBarLayoutHome).performClick();
        assertEquals(0, activity.mPager.getCurrentItem());
        // Home returns to page 0 and reloads the site root.
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());

        // a swipe to the left over the page moves the pager to the settings page
        long t = SystemClock.uptimeMillis();
        // Down at x=300, then ten moves of 25 px every 10 ms, then up at x=50: a 250 px leftward
        // drag in 110 ms.
        activity.mPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            activity.mPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, 200, 0));
        }
        activity.mPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 200, 0));
        // The condition never holds, so this call only gives the pager time to finish scrolling.
        Phone.waitUntil(() -> false, 500);
        assertEquals(1, activity.mPager.getCurrentItem());
    }

    @Test
    public void pushCountBadge() {
        // 0 hides the badge, 1 to 99 shows the number, and 100 or more shows 99+.
        activity.setPushCount(0, false);
        assertEquals(View.GONE, pushCount().getVisibility());
        activity.setPushCount(7, false);
        assertEquals(View.VISIBLE, pushCount().getVisibility());
        assertEquals("7", pushCount().getText().toString());
        activity.setPushCount(99, false);
        assertEquals("99", pushCount().getText().toString());
        activity.setPushCount(100, false);
        assertEquals("99+", pushCount().getText().toString());
        // With true the in-app badge is hidden, but the count is still broadcast for the launcher
        // icon.
        activity.setPushCount(12, true);
        assertEquals(View.GONE, pushCount().getVisibility());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The badge update is the last broadcast sent.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(12, badge.getIntExtra("badge_count", -1));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void loginAndLogoutFromPage() {
        ClsJavascript js = (ClsJavascript) shadowOf(webView).getJavascriptInterface("android");
        String token = js.getDeviceCode();
        // The device code handed to the page is the stored FCM token.
        assertEquals(new ClsSetting(activity).getFcmId(), token);

        js.setLoginMember(7);
        // Logging in as member 7 refreshes the badge to 3 and registers member_no 7 for this
        // device on the server.
        assertTrue(Phone.waitUntil(() -> "3".contentEquals(pushCount().getText()), 5000));
        assertEquals(7, activity.loginMember);
        assertEquals("7", ApiServer.devices.get(token).get("member_no"));

        CookieManager.getInstance().setCookie(SITE, "session=abc");
        // Member 0 logs out: loginMember resets at once and the site's cookies are gone within two
        // seconds.
        js.setLoginMember(0);
        assertEquals(0, activity.loginMember);
        assertTrue(Phone.waitUntil(() -> CookieManager.getInstance().getCookie(SITE) == null, 2000));
    }

    @Test
    public void saveImageFromPage() throws Exception {
        // A 32x32 black JPEG placed in the server's upload folder becomes downloadable at
        // /uploads/page.jpg.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", new File(ApiServer.uploadDir, "page.jpg"));
        // Where a confirmed download lands: DCIM/camera under the given file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera/saved.jpg");
        ClsJavascript js = (ClsJavascript) shadowOf(webView).getJavascriptInterface("android");

        js.downloadImage(ApiServer.HOST + "/uploads/page.jpg", "saved.jpg");
        Phone.waitUntil(() -> false, 100);
        // A download first asks in an app dialog with cancel and confirm buttons.
        assertEquals(Arrays.asList("사진을 저장하시겠습니까?", "취소", "확인"), dialogTexts());
        click(R.id.btn_cancel);
        Phone.waitUntil(() -> false, 500);
        // After cancel, no file appears even 500 ms later.
        assertFalse(saved.exists());

        js.downloadImage(ApiServer.HOST + "/uploads/page.jpg", "saved.jpg");
        Phone.waitUntil(() -> false, 100);
        click(R.id.btn_confirm);
        // After confirm the download runs in the background; the file and a saved toast follow.
        assertTrue(Phone.waitUntil(saved::exists, 5000));
        assertEquals(Collections.singletonList("사진이 저장되었습니다."), Phone.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void pageAlertConfirmAndSslErrorUseAppDialog() {
        WbChromeClient chrome = (WbChromeClient) shadowOf(webView).getWebChromeClient();
        // The no-op listener is enough; getResult reports whether confirm or cancel was called.
        JsResult alert = new JsResult(r -> { });
        // Returning true means the app shows the alert itself, as a dialog with a title, the
        // message and one confirm button.
        assertTrue(chrome.onJsAlert(webView, SITE, "저장했습니다", alert));
        assertEquals(Arrays.asList("코코아", "저장했습니다", "확인"), dialogTexts());
        click(R.id.btn_confirm);
        // The dialog's confirm button confirms the JsResult and closes the dialog.
        assertTrue(alert.getResult());
        assertEquals(Collections.emptyList(), dialogTexts());

        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(webView, SITE, "삭제할까요?", confirm);
        assertEquals(Arrays.asList("코코아", "삭제할까요?", "취소", "확인"), dialogTexts());
        // Cancel on a page confirm answers false.
        click(R.id.btn_cancel);
        assertFalse(confirm.getResult());

        boolean[] answered = {false, false}; // proceed, cancel
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answered[0] = true;
            }

            @Override
            public void cancel() {
                answered[1] = true;
            }
        };
        // An untrusted certificate opens an app dialog whose second text explains the problem.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, SITE));
        assertEquals("이 사이트의 보안 인증서는 신뢰할 수 없습니다.", dialogTexts().get(1));
        // The dialog's confirm button cancels the load; proceed is never called.
        click(R.id.btn_confirm);
        assertFalse(answered[0]);
        assertTrue(answered[1]);
    }

    @Test
    public void backKeyGoesBackThenLeavesOnSecondPress() {
        activity.findViewById(R.id.tabBarLayoutAllArticle).performClick();
        // With back history, the key goes back in the WebView.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Without history, the first press only shows a toast asking for a second press.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(Collections.singletonList("'뒤로' 버튼을 한번 더 누르시면 종료됩니다."), Phone.texts(ShadowToast.getLatestToast().getView()));
        // The second press finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshAndFullScreenVideo() {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLo);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // A pull reloads the page once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Within 600 ms of main-looper time the spinner has been turned off.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(refresh.isRefreshing());

        WbChromeClient chrome = (WbChromeClient) shadowOf(webView).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        // The video view is wrapped in a holder that is added to the window's decor view.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        View holder = (View) video.getParent();
        assertSame(activity.getWindow().getDecorView(), holder.getParent());
        chrome.onHideCustomView();
        // Hiding detaches the holder and calls the callback passed with the view.
        assertNull(holder.getParent());
        assertTrue(hidden[0]);
    }

    @Test
    public void settingsSwitchesKeepAlarmSoundVibration() {
        activity.findViewById(R.id.tabBarLayoutSetting).performClick();
        // Gives the settings page time to bind its switches.
        Phone.waitUntil(() -> false, 100);
        ClsSetting setting = new ClsSetting(activity);
        Switch sound = activity.findViewById(R.id.settingAlarmSound);
        // Sound is on by default.
        assertTrue(sound.isChecked());
        sound.performClick();
        ((Switch) activity.findViewById(R.id.settingAlarmVibration)).performClick();
        ((Switch) activity.findViewById(R.id.settingAlarm)).performClick();
        // Each switch click writes its new state to ClsSetting at once.
        assertFalse(setting.getUseAlarmSound());
        assertFalse(setting.getUseAlarmVibration());
        assertFalse(setting.getUseAlarm());
    }
}
