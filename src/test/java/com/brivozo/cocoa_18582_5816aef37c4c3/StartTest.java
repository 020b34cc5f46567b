/*
 * Covers the app's start-up paths. A normal start registers the device, reads site data from the
 * API server and loads the site with the device id. Other tests cover sites without the plus
 * version and the notification channel built from saved settings. Starting or running without
 * network shows a dialog that offers retry or quit, while API failures and an unknown site close
 * the activity. Each test boots a fresh app with Phone.boot, and tests that edit ApiServer's data
 * or stop it undo the change in finally blocks.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import phone.ApiServer;
import phone.Phone;

// Start, start without network, start that fails
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void boot() throws Exception {
        Phone.boot();
    }

    @Test
    public void startShowsSiteFromApi() {
        MainActivity activity = Phone.launch().get();
        String token = new ClsSetting(activity).getFcmId();

        // The token must exist and be registered on the server under site number 18582.
        assertFalse(token.isEmpty());
        assertTrue(Phone.waitUntil(() -> ApiServer.devices.containsKey(token), 5000));
        assertEquals("18582", ApiServer.devices.get(token).get("site_no"));
        // App data from the API is kept by name, here the alarm page URL.
        assertEquals("http://test.service.example/site/alarm", activity.clsCommon.getAppDataByName("alarm_url"));
        WebView webView = activity.findViewById(R.id.webView);
        // The first load adds from_app=android and the device id as query parameters to the site
        // root.
        assertEquals("http://test.service.example/site/?from_app=android&device_id=" + token,
                shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabBarLayout).getVisibility());
        assertEquals(Color.parseColor("#3366cc"), ((TextView) activity.findViewById(R.id.tabBarTextHome)).getCurrentTextColor());
        // A plus site gets two pager pages, the web page and settings.
        assertEquals(2, activity.mPager.getAdapter().getCount());
        // 권한 안내 (저장공간, 카메라, 위치)
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void siteWithoutPlusHasOnePageAndNoTabBar() throws Exception {
        JSONObject site = ApiServer.data.getJSONObject("sites").getJSONObject("18582");
        // Turning plus_version off hides the tab bar and leaves a single pager page.
        site.put("plus_version", "N");
        try {
            MainActivity activity = Phone.launch().get();
            assertEquals(View.GONE, activity.findViewById(R.id.tabBarLayout).getVisibility());
            assertEquals(1, activity.mPager.getAdapter().getCount());
        } finally {
            // Put back in finally so the shared server data isn't left changed when an assertion
            // fails.
            site.put("plus_version", "Y");
        }
    }

    @Test
    public void notificationChannelFollowsSettings() {
        ClsSetting setting = new ClsSetting(RuntimeEnvironment.getApplication());
        // Both settings are saved before launch so the channel made during start-up reflects them.
        setting.setUseAlarmSound(false);
        setting.setUseAlarmVibration(false);
        MainActivity activity = Phone.launch().get();
        NotificationChannel channel = ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("notification_channel");
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the mobile network as connected or disconnected through the ConnectivityManager
        // shadow.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected));
    }

    private static Dialog networkDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The network dialog must be showing, with its message and retry and quit buttons.
        assertEquals(Arrays.asList("네트워크 연결을 확인해 주세요.", "다시 시도", "종료"), Phone.texts(dialog.getWindow().getDecorView()));
        return dialog;
    }

    @Test
    public void startWithoutNetworkAsksAndRestarts() {
        setNetwork(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitUntil(() -> false, 300);
        Dialog dialog = networkDialog();
        // Without network the main layout, and so the WebView, is never set up.
        assertNull(activity.findViewById(R.id.webView));

        setNetwork(true);
        // Retry after the network returns runs start-up again until the WebView exists.
        dialog.findViewById(R.id.networkStatusRestartBtn).performClick();
        assertTrue(Phone.waitUntil(() -> activity.findViewById(R.id.webView) != null, 10000));
    }

    @Test
    public void startWithoutNetworkEnds() {
        setNetwork(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Quit finishes the activity.
        networkDialog().findViewById(R.id.networkStatusEndBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void losingNetworkWhileRunningShowsDialog() {
        MainActivity activity = Phone.launch().get();
        setNetwork(false);
        // A connectivity broadcast while running makes the activity check the network again and
        // show the same dialog.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.waitUntil(() -> false, 200);
        networkDialog().findViewById(R.id.networkStatusEndBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiErrorShowsToastAndCloses() throws Exception {
        // With the API server down, start-up fails, shows a network error toast and finishes.
        ApiServer.stop();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(Phone.waitUntil(activity::isFinishing, 10000));
            assertEquals(Collections.singletonList("네트워크 오류가 발생했습니다."), Phone.texts(ShadowToast.getLatestToast().getView()));
        } finally {
            // Restarted in finally so later tests find the server running.
            ApiServer.start();
        }
    }

    @Test
    public void unknownSiteCloses() throws Exception {
        JSONObject sites = ApiServer.data.getJSONObject("sites");
        // Removing site 18582 leaves the API without this app's site.
        Object site = sites.remove("18582");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(Phone.waitUntil(activity::isFinishing, 10000));
            // The activity finishes without ever creating the WebView.
            assertNull(activity.findViewById(R.id.webView));
        } finally {
            sites.put("18582", site);
        }
    }
}
