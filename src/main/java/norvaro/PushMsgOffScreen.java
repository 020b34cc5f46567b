/*
 * Shows a received push over the lock screen when it arrives with the screen off.
 * FcmMessagingService starts it with a pushData extra, and initSet shows that map's title and
 * shortened body with localized open and close buttons. Open relaunches MainActivity with the same
 * pushData, close finishes, and a Timer finishes the activity by itself after 15 seconds unless
 * onDestroy cancels it first.
 */
package norvaro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivozo.cocoa_18582_5816aef37c4c3.ClsLang;
import com.brivozo.cocoa_18582_5816aef37c4c3.MainActivity;
import com.brivozo.cocoa_18582_5816aef37c4c3.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PushMsgOffScreen extends Activity implements View.OnClickListener {

    private TextView pushMsgTitleView;
    private TextView pushMsgBodyView;
    private Button pushMsgOpenBtn;
    private Button pushMsgCloseBtn;
    private HashMap<String, String> pushData = new HashMap<String, String>();

    private Context PushMsgOffScreenCon = null;
    private Timer timer = null;
    /**
     * Runs once, on the Timer's own background thread, and only closes this activity.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            finish();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The layout must be set before initSet, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.pushmsg_offscreen);

        if( PushMsgOffScreenCon == null){
            PushMsgOffScreenCon = PushMsgOffScreen.this;
        }

        initSet();

        timer = new Timer();
        // 15000 ms, the same span as the wake lock FcmMessagingService takes before starting this
        // activity.
        timer.schedule(timerTask, 15000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending auto-close when the activity ends first through a button.
        timer.cancel();
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 화면이 출력될 때 잠금화면 표시의 플래그를 추가

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |                // 화면이 계속 켜져있는 상태로 유지
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |              // 잠금화면 해제 요청
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |              // 잠금화면이 걸려있다면 그것위로 activity를 활성화를 요청하는 플래그
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON                  // 잠금화면이 걸려있다면 화면을 켜줌
        );
    }

    /**
     *  오프스크린 셋팅
     */
    private void initSet() {
        ClsLang cLang = new ClsLang(PushMsgOffScreenCon);

        Intent extras = getIntent();
        // Expects the HashMap from FcmMessagingService with keys pushMsg (shortened body) and
        // pushMsgTitle (full title); without that extra pushData becomes null.
        pushData = (HashMap<String, String>) extras.getSerializableExtra("pushData");

        String pushMsg = pushData.get("pushMsg");
        String pushMsgTitle = pushData.get("pushMsgTitle");

        pushMsgTitleView = (TextView) findViewById(R.id.pushMsgTitle);
        pushMsgBodyView = (TextView) findViewById(R.id.pushMsgBody);

        pushMsgTitleView.setText(pushMsgTitle);
        pushMsgBodyView.setText(pushMsg);

        pushMsgOpenBtn  = (Button) findViewById( R.id.pushMsgOpenBtn );
        pushMsgCloseBtn = (Button) findViewById( R.id.pushMsgCloseBtn );

        pushMsgOpenBtn.setText(cLang.getLang("push_offscreen_open"));
        pushMsgCloseBtn.setText(cLang.getLang("push_offscreen_close"));
        pushMsgOpenBtn.setOnClickListener(this);
        pushMsgCloseBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Open starts MainActivity in a new task from over the lock screen and hands it pushData
        // as a notification tap would; any other view, the close button here, just finishes.
        if (v.getId() == pushMsgOpenBtn.getId()) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
            i.putExtra("pushData", pushData);
            startActivity(i);
            finish();
        }
        else {
            finish();
        }
    }
}
