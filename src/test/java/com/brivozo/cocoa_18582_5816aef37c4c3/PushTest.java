/*
 * Follows a push from delivery to display. deliver() runs FcmMessagingService.onMessageReceived on
 * its own thread and then reads the notification it posted. The tests check that the badge count
 * is fetched and that the notification shortens the title and opens MainActivity with the push URL
 * and count. They also check that tapping it loads that URL, and that with the screen off a wake
 * lock is held and PushMsgOffScreen is shown. Setup waits for the device to be registered on the
 * server and marks it as member 7 before any push arrives.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.HashMap;

import norvaro.FcmMessagingService;
import norvaro.PushMsgOffScreen;
import phone.ApiServer;
import phone.Phone;

// Pushes received, counted, notified and opened
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Longer than 15 characters, so the notification title is cut to its first 15 characters plus
     * "...".
     */
    private static final String TITLE = "오늘의 새 글 알림이 도착했습니다 확인하세요";
    /**
     * Long enough for the off-screen to cut it to its first 25 characters plus "...".
     */
    private static final String MESSAGE = "회원님이 구독한 게시판에 새 글이 세 개 올라왔습니다. 지금 확인해 보세요.";
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Phone.boot();
        activity = Phone.launch().get();
        String token = new ClsSetting(activity).getFcmId();
        // Registration runs in the background after launch, so the setup waits for the token
        // before editing its record.
        Phone.waitUntil(() -> ApiServer.devices.containsKey(token), 5000);
        // 사이트에서 7번 회원으로 로그인한 단말
        ApiServer.devices.get(token).put("member_no", "7");
    }

    /** FCM hands the push to the service off the main thread. */
    private static Notification deliver() {
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", TITLE);
        data.putString("message", MESSAGE);
        data.putString("img", "");
        // The &amp; entity in the url arrives as a plain & in pushData.
        data.putString("url", "http://test.service.example/site/board?idx=5&amp;page=2");
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        fcm.start();
        // Fails if the service hasn't returned within 10 seconds; the following 100 ms lets
        // main-thread work such as the badge update run.
        assertTrue(Phone.waitUntil(() -> !fcm.isAlive(), 10000));
        Phone.waitUntil(() -> false, 100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted under id 444.
        return shadowOf(nm).getNotification(444);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushIsCountedAndNotified() {
        Notification notification = deliver();

        // The badge shows the count the server reported for member 7.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tabBarTextPushCount)).getText().toString());
        // The title is cut after 15 characters. The collapsed text is a fixed hint, and the full
        // message sits in the big-text style under a fixed summary.
        assertEquals("오늘의 새 글 알림이 도착했...", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("알림을 아래로 당겨 내용을 확인하세요.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MESSAGE, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("더보기", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // pushData is a HashMap extra that holds the decoded URL and the count as strings.
        HashMap<?, ?> pushData = (HashMap<?, ?>) open.getSerializableExtra("pushData");
        assertEquals("http://test.service.example/site/board?idx=5&page=2", pushData.get("pushMsgUrl"));
        assertEquals("3", pushData.get("pushCount"));
        // 화면이 켜져 있으면 오프스크린은 없다
        assertNull(started());

        // the push count can't be had: the push is still notified, with no count
        ApiServer.stop();
        open = shadowOf(deliver().contentIntent).getSavedIntent();
        assertEquals("0", ((HashMap<?, ?>) open.getSerializableExtra("pushData")).get("pushCount"));
    }

    @Test
    public void tappingNotificationOpensPushUrl() {
        Intent open = shadowOf(deliver().contentIntent).getSavedIntent();
        // Launching MainActivity with the notification's intent loads the push URL instead of the
        // home page.
        WebView webView = Phone.launch(open).get().findViewById(R.id.webView);
        assertEquals("http://test.service.example/site/board?idx=5&page=2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void screenOffShowsOffScreen() {
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // Marks the screen as off before delivery.
        shadowOf(pm).setIsInteractive(false);
        deliver();
        // The latest wake lock is still held after delivery.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // With the screen off, the service also starts PushMsgOffScreen.
        Intent offScreen = started();
        assertEquals(PushMsgOffScreen.class.getName(), offScreen.getComponent().getClassName());

        // After recreate() the screen still shows the title, the shortened message and its two
        // buttons.
        PushMsgOffScreen screen = Robolectric.buildActivity(PushMsgOffScreen.class, offScreen).setup().recreate().get();
        assertEquals(Arrays.asList(TITLE, "회원님이 구독한 게시판에 새 글이 세 개 올라...", "열기", "닫기"),
                Phone.texts(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.pushMsgOpenBtn).performClick();
        Intent open = started();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Open passes the same pushData on to MainActivity and finishes.
        assertEquals(offScreen.getSerializableExtra("pushData"), open.getSerializableExtra("pushData"));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(PushMsgOffScreen.class, offScreen).setup().get();
        // Close only finishes the screen.
        screen.findViewById(R.id.pushMsgCloseBtn).performClick();
        assertTrue(screen.isFinishing());

        PushMsgOffScreen left = Robolectric.buildActivity(PushMsgOffScreen.class, offScreen).setup().get();
        // Left alone, the screen closes itself within 16 seconds.
        assertTrue(Phone.waitUntil(left::isFinishing, 16000));
    }
}
