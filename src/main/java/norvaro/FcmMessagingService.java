/*
 * Turns each Firebase data message into a notification and, when the screen is off, a lock-screen
 * activity. onMessageReceived passes a non-empty data map to showMessage. showMessage copies
 * title, message and url into fields, fetches the unread count, updates the launcher badge and
 * MainActivity, builds shortened texts and a pushData map, then calls setNotification.
 * setNotification reads those fields directly, so it must run after showMessage has set them. The
 * same pushData map goes as an extra to MainActivity through a notification tap and to
 * PushMsgOffScreen.
 */
package norvaro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.brivozo.cocoa_18582_5816aef37c4c3.ClsApi;
import com.brivozo.cocoa_18582_5816aef37c4c3.ClsCommon;
import com.brivozo.cocoa_18582_5816aef37c4c3.ClsLang;
import com.brivozo.cocoa_18582_5816aef37c4c3.ClsSetting;
import com.brivozo.cocoa_18582_5816aef37c4c3.MainActivity;
import com.brivozo.cocoa_18582_5816aef37c4c3.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Created with the service, so it is bound to the main thread's looper, and posts through it
     * touch MainActivity on the UI thread.
     */
    Handler mHandler = new Handler();

    private String pushMsgShortTitle = "";
    private String pushMsgLongTitle = "";
    private String pushMsgShortBody = "";
    private String pushMsgLongBody = "";
    private String pushImage = "";
    private String pushUrl = "";
    private int pushCnt = 0;
    /**
     * Static, so each screen-off message replaces the reference with a new wake lock;
     * acquire(15000) lets each one time out on its own after 15 seconds.
     */
    private static PowerManager.WakeLock sCpuWakeLock;



    public ClsSetting setting = null;
    public ClsCommon clsCommon = null;

    public FcmMessagingService() {
        clsCommon = new ClsCommon(this);
        setting = new ClsSetting(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

        // A null or empty data map produces no notification, badge update or off-screen view.
        if (data != null && data.size() > 0) {
            clsCommon.cmLog("d", "Message data payload: " + remoteMessage.getData());
            showMessage(FcmMessagingService.this, data);
        }
    }
    /**
     @foundation : 수신한 메시지 처리
     @parameter  : Context context, Map<String, String> data
     **/
    private void showMessage(Context context, Map<String, String> data) {
        // check Android alarm setting
        if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O ){
            // Below Android 8 the app's own alarm switch gates everything that follows; from 8 on
            // this check is skipped.
            if( !setting.getUseAlarm() )
                return;
        }
        // 푸시 메시지 내용 PASING
        pushMsgLongTitle	= ( data.get("title")   != null ) ? data.get("title")   : "";
        pushMsgLongBody		= ( data.get("message") != null ) ? data.get("message") : "";
        pushImage			= ( data.get("img") 	!= null ) ? data.get("img") 	: "";
        pushUrl				= ( data.get("url") 	!= null ) ? data.get("url") 	: "";
        // Undoes HTML escaping of ampersands, e.g. a?x=1&amp;y=2 becomes a?x=1&y=2.
        pushUrl				= (pushUrl).replace("&amp;", "&");
        pushCnt				= new ClsApi(FcmMessagingService.this).getPushCnt();



        // BadgeIcon update
        clsCommon.updateIconBadge(context,pushCnt);
        // Only a positive count is forwarded; the Runnable reads MainActivity's static instance
        // when it runs and does nothing when none is set.
        if( pushCnt > 0 ) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity ma = MainActivity.mainActivity;
                    if (ma != null) {
                        ma.setPushCount(pushCnt, false);
                    }
                }
            });
        }


        // ----- 상단 ticker 메시지로 표시될 영역
        if( !"".contentEquals(pushMsgLongTitle)  && pushMsgLongTitle.length() > 15 ){
            // Example: a 20-character title keeps its first 15 characters plus "...", 18 in all,
            // while a title of 15 or fewer stays whole; the body below works the same with a limit
            // of 25.
            pushMsgShortTitle      = pushMsgLongTitle.substring(0, 15) + "...";
        }else{
            pushMsgShortTitle      = pushMsgLongTitle;
        }
        if(!"".contentEquals(pushMsgLongBody)  && pushMsgLongBody.length() > 25 ){
            pushMsgShortBody       = pushMsgLongBody.substring(0, 25) + "...";
        }else{
            pushMsgShortBody       = pushMsgLongBody;
        }

        // ----- 푸시 내용 담기
        HashMap<String, String> pushData = new HashMap<String, String>();
        // The off-screen view and MainActivity receive the shortened body but the full title.
        pushData.put( "pushMsg", pushMsgShortBody );
        pushData.put( "pushMsgTitle", pushMsgLongTitle );
        pushData.put( "pushMsgUrl", pushUrl );
        pushData.put( "pushCount", String.valueOf(pushCnt) );
        setNotification(context, pushData);

        // 화면이 꺼져 있으면 화면을 켜고 오프스크린 알림을 띄운다
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only when the device is not interactive: the wake lock turns the screen on for up to 15
        // seconds, and the activity needs FLAG_ACTIVITY_NEW_TASK because it is started from a
        // service context.
        if (!pm.isInteractive()) {
            sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "cocoa:push");
            sCpuWakeLock.acquire(15000);
            Intent offScreen = new Intent(context, PushMsgOffScreen.class);
            offScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            offScreen.putExtra("pushData", pushData);
            startActivity(offScreen);
        }
    }



    /**
     @foundation : 수신한 메시지 푸시 알림으로 띄우기
     @parameter  : Context context, HashMap<String, String> pushData
     **/
     private void setNotification(Context context, HashMap<String, String> pushData) {

         ClsLang cLang = new ClsLang(context);

         android.app.Notification.Builder notiBuilder;
         Context  myContext = getApplicationContext();

         Intent viewIntent = new Intent(myContext, MainActivity.class);
         // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top, delivering the extras
         // through onNewIntent instead of stacking a new copy.
         viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                 Intent.FLAG_ACTIVITY_SINGLE_TOP |
                 Intent.FLAG_ACTIVITY_NEW_TASK);
         viewIntent.putExtra("isPushOn", true);
         viewIntent.putExtra("pushData", pushData);

         NotificationManager notiM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

         // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras each new
         // push overwrites, so a tap opens the latest pushData.
         PendingIntent pendingIntent = PendingIntent.getActivity(myContext, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);


         if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){        // Android ver 8.0 버전에서는 채널이라는 개념이 등장
             // From Android 8 the builder needs a channel id, and notifications posted to a
             // channel that was never created are not shown.
             notiBuilder = new android.app.Notification.Builder(FcmMessagingService.this, "notification_channel" );
         }else{
             notiBuilder = new android.app.Notification.Builder(FcmMessagingService.this );
         }

         notiBuilder.setSmallIcon( R.mipmap.ic_launcher );
         notiBuilder.setLargeIcon( BitmapFactory.decodeResource( getResources(), R.mipmap.ic_launcher ) );

         // 상단 상단 ticker 메시지
         notiBuilder.setTicker( pushMsgLongTitle );
         notiBuilder.setWhen( System.currentTimeMillis() );
         notiBuilder.setNumber( pushCnt );

         // 요약형 메시지
         notiBuilder.setContentTitle( pushMsgShortTitle );
         // The collapsed view shows a localized prompt instead of the body; the full body appears
         // only in the expanded big-text style set below.
         notiBuilder.setContentText( cLang.getLang("push_notification_pull") );

         if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O ){        // Android ver 7 버전까지 적용
             // Sound and vibration are set per notification only below Android 8; from 8 on the
             // channel's settings decide them.
             if( setting.getUseAlarmSound() ){
                 notiBuilder.setSound( RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION ) );
             }

             // Vibrate if vibrate is enabled   진동모드
             // 0:0ms 대기, 800: 0.8초 진동, 200: 0.2초 대기, 800: 0.8초 진동
             long[] vibrate = { 0, 800, 200, 800 };
             if( setting.getUseAlarmVibration() ){
                 notiBuilder.setVibrate( vibrate );
             }
         }

         notiBuilder.setContentIntent( pendingIntent );
         notiBuilder.setAutoCancel( true );

        Notification.BigTextStyle bigTextStyle;
        bigTextStyle = new Notification.BigTextStyle(notiBuilder);
        bigTextStyle.setSummaryText( cLang.getLang("push_notification_more") );
        bigTextStyle.setBigContentTitle( pushMsgShortTitle );
        bigTextStyle.bigText( pushMsgLongBody );
        notiBuilder.setStyle(bigTextStyle);

         // A fixed id of 444 means each new push replaces the previous notification instead of
         // adding another.
         notiM.notify( 444, notiBuilder.build() );
    }



}
