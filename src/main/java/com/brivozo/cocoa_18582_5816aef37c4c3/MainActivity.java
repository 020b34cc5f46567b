/*
 * Hosts the app's main screen: a pager with a web view page and, in the plus version, a settings
 * page, under a four-tab bottom bar with a push-count badge. Startup runs in stages. onCreate
 * builds the helpers and views, shows a splash, checks connectivity, and then either asks clsApi
 * for app data or shows a retry dialog. initMainStep2 waits for the FCM token before it reads the
 * plan flag, builds the tab bar and pager, and asks for permissions. Tabs, the back key and the
 * upload callback all drive the static MainWebView.mainWb.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.Manifest.permission;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends FragmentActivity implements OnClickListener {

  /**
   * Static handle on the current instance, set in setInit; each new instance overwrites it.
   */
  public static MainActivity mainActivity;
  /**
   * Reassigned from the "plus_version" app data in initMainStep2 before the tab bar and pager are
   * built, and it decides the tab bar's visibility and the page count.
   */
  public Boolean isPlus = true;
  public int loginMember = 0;

  /**
   * Compared only in onActivityResult, a separate callback from onRequestPermissionsResult, so
   * reusing the value of MY_PERMISSION_REQUEST_CAMERA does not collide.
   */
  private int CAMERA = 100;

  public ClsCommon clsCommon = null;
  public ClsDialog clsDialog = null;
  public CustomViewPager mPager = null;

  private ImageView launchImage = null;
  private LinearLayout launchDialog = null;
  private Context context = null;
  public ClsLang clsLang = null;
  public ClsSetting clsSetting = null;
  public ClsApi clsApi = null;

  /**
   * Request codes handed to clsApi.showPermissionDialog; of these, only the storage code gets a
   * reaction in onRequestPermissionsResult.
   */
  public int MY_PERMISSION_REQUEST_STORAGE = 10;
  public int MY_PERMISSION_REQUEST_CAMERA = 100;
  public int MY_PERMISSION_REQUEST_LOCATION = 0;

  /**
   * Created lazily in setBackgroundNetworkStatus and unregistered in onDestroy only when non-null,
   * so it stays null if the token never arrives.
   */
  private NetworkStatusCheck receiver = null;

  /**
   * Time of the back press that showed the exit toast; a second press within 2000 ms finishes the
   * activity.
   */
  private long backKeyPressedTime = 0;
  private int pushCount = 0;
  private LinearLayout tabBarLayout = null;
  private LinearLayout[] tabBarLayoutList = null;
  /**
   * Ids are looked up by name at runtime, and the array index is the tab index used by
   * setTabBarStyle and onClick (0 home, 1 all articles, 2 alarm, 3 settings), so the three name
   * arrays must keep the same length and order.
   */
  private String[] tabBarLayoutResource = {
      "tabBarLayoutHome",
      "tabBarLayoutAllArticle",
      "tabBarLayoutAlarm",
      "tabBarLayoutSetting"
  };
  private TextView[] tabBarTextList = null;
  private String[] tabBarTextResource = {
      "tabBarTextHome",
      "tabBarTextAllArticle",
      "tabBarTextAlarm",
      "tabBarTextSetting"
  };

  private ImageView[] tabBarImageList = null;
  private String[] tabBarImageResource = {
      "tabBarImageHome",
      "tabBarImageAllArticle",
      "tabBarImageAlarm",
      "tabBarImageSetting"
  };

  private TextView tabBarTextPushCount = null;

  public HashMap<String, String> pushData = null;

  /**
   * Kept so setLaunchImage can tell a fresh start (null) from a re-creation and show the splash
   * only on a fresh start.
   */
  Bundle bundle = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bundle = savedInstanceState;

    setContentView(R.layout.main_activity);

    /* 초기 세팅 */
    /* 앱구동시 기본 구동을 위한 로직 */
    initStep1();
    // Must follow initStep1, because it reads clsSetting, which setInit creates.
    initNotification();
  }

  /* 알림 설정 -> 푸시수신 */
  public void initNotification() {
    // Channels exist only from API 26. After the first creation the system keeps the user-facing
    // sound and vibration of a channel ID, so later calls with the same ID do not change them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 앱 최초 실행 시 채널을 생성
      NotificationManager notificationManager = (NotificationManager) getSystemService(
          Context.NOTIFICATION_SERVICE);

      // 1. 첫번째 파라미터는 사용자가 인지할 수 있고, 이해하기 쉽도록 유니크한 ID 값을 설정
      // 2. 두번째 파라미터는 사용용자에게 보여질 채널명을 설정 -> 중요도
      NotificationChannel notificationChannel = new NotificationChannel(
          "notification_channel",
          "알림", NotificationManager.IMPORTANCE_DEFAULT);
      notificationChannel.setDescription("상세 설정");
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(Color.GREEN);
      // 소리 -> Uri로 알림음을 넣을 수 있게 함
      if (clsSetting.getUseAlarmSound()) {
        // Uses the default notification sound when enabled, otherwise a silent channel; null
        // passes no audio attributes.
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            null);
      } else {
        notificationChannel.setSound(null,null);
      }
      //진동
      if (clsSetting.getUseAlarmVibration()) {
        notificationChannel.enableVibration(true);
        // The pattern alternates off and on durations in ms: wait 100, vibrate 200, wait 100,
        // vibrate 200.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
      } else {
        notificationChannel.enableVibration(false);
      }
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  /**
   * setInit must run first, because the splash and the network check use the views and helpers it
   * creates. The retry button of the network dialog calls this method again, which rebuilds every
   * helper.
   */
  private void initStep1() {
    //객체 선언
    setInit();
    //런치 이미지 설정
    setLaunchImage();
    //인터넷 체크
    if (clsCommon.getNetworkConnectionStatus()) {
      clsCommon.cmLog("d", "networkOK" );
      //안드로이드 기본 데이터 가져옴.
      clsApi.getAndroidData();
    } else {
      showNetworkCheckDialog();
      clsCommon.cmLog("d", "showNetworkCheckDialogOK" );
    }
  }

  /**
   * The token arrives asynchronously, and all later setup runs inside the success listener. If no
   * token is delivered or it is empty, the tab bar, pager and permission requests are not set up.
   */
  public void initMainStep2() {
    //FCM토큰을 가져옴.
    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
          @SuppressWarnings("unchecked")
          @Override
          public void onSuccess(InstanceIdResult instanceIdResult) {
            String fcmId = instanceIdResult.getToken();
            if (!fcmId.equals("")) {
              //fcmId 값이 있을떄만 동작하는 처리
              //FCM ID 세팅
              clsApi.initFcmId(fcmId);
              clsCommon.cmLog("d", "fcmOK");
              // Registers the connectivity receiver only here, after a usable token, and only
              // while the activity is still alive.
              setBackgroundNetworkStatus();
              /* 요금제 버전 설정 */
              isPlus = ("Y".equals(clsCommon.getAppDataByName("plus_version"))) ? true : false;
              /* 푸시 정보 받기 */
              Intent intent = getIntent();
              // Null when the launching intent carries no "pushData" extra.
              pushData = (HashMap<String, String>) intent.getSerializableExtra("pushData");
              /* 하단바 Init -> pushData 를 다 받은이후에 작업을 할수 있도록 함.*/
              setTabBarInit();
              /* ViewPager 세팅 */
              setViewPager();

              //하드웨어 가속 사용
              MainActivity.this.getWindow().setFlags(
                  WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                  WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
              //안드로이드 마쉬멜로 이상버전은 권한체크해야함.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 마시멜로 이상버전이니까 권한 체크
                if ((checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(
                    permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                  clsApi.showPermissionDialog(new String[]{
                      permission.WRITE_EXTERNAL_STORAGE
                  }, MY_PERMISSION_REQUEST_STORAGE, "storage");
                }
                if ((checkSelfPermission(permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    || (checkSelfPermission(permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)) {
                  clsApi.showPermissionDialog(new String[]{
                      permission.CAMERA
                  }, MY_PERMISSION_REQUEST_CAMERA, "camera");
                }
                if ((checkSelfPermission(permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(
                    permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                  clsApi.showPermissionDialog(new String[]{
                      permission.ACCESS_FINE_LOCATION
                  }, MY_PERMISSION_REQUEST_LOCATION, "location");
                }
              }

            } else {
              clsCommon.cmLog("e", "fcmError");
            }
          }
        });

    /* FCM 자동 초기화 */
    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
  }

  // 설정 메인뷰 설정
  private void setViewPager() {
    // Reads isPlus at this moment, so the adapter's page count follows the plan flag set just
    // before.
    mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), isPlus));
  }

  // 뷰 변경
  public void changeViewPager(int position) {
    mPager.setCurrentItem(position);
  }

  // 화면 방향 변경시
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  // 객체 선언
  private void setInit() {

    mainActivity = this;

    context = MainActivity.this;
    this.clsCommon = new ClsCommon(context);
    clsLang = new ClsLang(context);
    clsSetting = new ClsSetting(context);
    clsApi = new ClsApi(context);
    mPager = findViewById(R.id.mainFragLayout);
    tabBarLayout = findViewById(R.id.tabBarLayout);
    clsDialog = new ClsDialog(context);
    launchImage = findViewById(R.id.main_launch_image);
    launchDialog = findViewById(R.id.progress_layout);
  }

  // 프로그래스 설정
  private void setLaunchImage() {
    // 리스콘  화면 판별
    if (bundle == null) {
      String launchKey = "launch";
      // getIdentifier returns 0 when there is no drawable named "launch", and then the progress
      // layout is shown instead of an image.
      int launchImgResource = getResources().getIdentifier(launchKey, "drawable", getPackageName());

      boolean isLaunch = (launchImgResource != 0) ? true : false;
      if (isLaunch) {
        launchImage.setVisibility(View.VISIBLE);
        launchImage.setImageResource(launchImgResource);
      } else {
        launchDialog.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Hides whichever splash view is visible. The null checks let it run even when a view was not
   * found in the layout.
   */
  public void hideLaunch() {
    if (launchImage != null && launchImage.getVisibility() == View.VISIBLE) {
      launchImage.setVisibility(View.GONE);
    }
    if (launchDialog != null && launchDialog.getVisibility() == View.VISIBLE) {
      launchDialog.setVisibility(View.GONE);
    }
  }

  /**
   * The arrays are allocated once, but their views are looked up again on every call. Each tab
   * layout sends its clicks to onClick, and tab 0 starts highlighted. The badge is reset to 0 even
   * when the tab bar is hidden.
   */
  private void setTabBarInit() {
    if (isPlus) {
      tabBarLayout.setVisibility(View.VISIBLE);
      if (tabBarLayoutList == null) {
        tabBarLayoutList = new LinearLayout[tabBarLayoutResource.length];
      }
      for (int i = 0; i < tabBarLayoutResource.length; i++) {
        // Each name must exist as an id in main_activity, because a missing name gives id 0 and a
        // null view here.
        tabBarLayoutList[i] = (LinearLayout) findViewById(getResources().getIdentifier(tabBarLayoutResource[i], "id", getPackageName()));
        tabBarLayoutList[i].setOnClickListener(this);
      }
      if (tabBarTextList == null) {
        tabBarTextList = new TextView[tabBarTextResource.length];
      }
      for (int i = 0; i < tabBarTextResource.length; i++) {
        tabBarTextList[i] = (TextView) findViewById(getResources().getIdentifier(tabBarTextResource[i], "id", getPackageName()));
      }
      if (tabBarImageList == null) {
        tabBarImageList = new ImageView[tabBarImageResource.length];
      }
      for (int i = 0; i < tabBarImageResource.length; i++) {
        tabBarImageList[i] = (ImageView) findViewById(getResources().getIdentifier(tabBarImageResource[i], "id", getPackageName()));
      }
      setTabBarStyle(0);
    } else {
      tabBarLayout.setVisibility(View.GONE);
    }
    setPushCount(0, false);
  }

  /* 푸시 알림 count */
  public void setPushCount(int pushCount, Boolean shouldHide) {
    tabBarTextPushCount = (TextView) findViewById(R.id.tabBarTextPushCount);
    this.pushCount = pushCount;

    String pushCountText = String.valueOf(this.pushCount);

    if (this.pushCount > 0 && this.pushCount < 10) {
      tabBarTextPushCount.setText(pushCountText);
      tabBarTextPushCount.setPadding(15, 5, 15, 5);
      tabBarTextPushCount.setVisibility(View.VISIBLE);
    } else if (this.pushCount >= 10 && this.pushCount < 100) {
      tabBarTextPushCount.setText(pushCountText);
      tabBarTextPushCount.setPadding(10, 7, 10, 7);
      tabBarTextPushCount.setVisibility(View.VISIBLE);
    } else if (this.pushCount >= 100) {
      tabBarTextPushCount.setText("99+");
      tabBarTextPushCount.setPadding(9, 12, 9, 12);
      tabBarTextPushCount.setVisibility(View.VISIBLE);
    } else {
      tabBarTextPushCount.setVisibility(View.GONE);
    }
    //앱아이콘 숫자배지처리
    clsCommon.updateIconBadge(context, this.pushCount);
    if (shouldHide) {
      tabBarTextPushCount.setVisibility(View.GONE);
    }
  }

  // 하단바 변경
  private void setTabBarStyle(int curIndex) {
    // Uses the app's "color_top_point" value, or red when it is empty. Color.parseColor throws
    // IllegalArgumentException on a malformed value.
    int color_top_point = (!"".contentEquals(clsCommon.getAppDataByName("color_top_point"))) ? Color
        .parseColor(clsCommon.getAppDataByName("color_top_point")) : Color.parseColor("#ff0000");
    int color_tab_not_now = Color.parseColor("#929292");
    // Both loops use the same rule: the selected index gets the point color and every other tab
    // gets gray #929292.
    for (int i = 0; i < tabBarImageList.length; i++) {
      int color = (i == curIndex) ? color_top_point : color_tab_not_now;
      // The same color serves as both the multiply and the add term of the filter, which tints the
      // icon toward it.
      tabBarImageList[i].getDrawable().setColorFilter(new LightingColorFilter(color, color));
    }
    for (int i = 0; i < tabBarTextList.length; i++) {
      int color = (i == curIndex) ? color_top_point : color_tab_not_now;
      tabBarTextList[i].setTextColor(color);
    }
  }

  //인터넷 설정 체크
  private void showNetworkCheckDialog() {
    // Builds a title-less dialog with two buttons, restart and quit, which is closed only through
    // those buttons.
    final Dialog dialog = new Dialog(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popupView = inflater.inflate(R.layout.network_check, new RelativeLayout(context), false);
    TextView pushMsgTitle = (TextView) popupView.findViewById(R.id.pushMsgTitle);
    TextView networkStatusRestartBtn = (TextView) popupView.findViewById(R.id.networkStatusRestartBtn);
    TextView networkStatusEndBtn = (TextView) popupView.findViewById(R.id.networkStatusEndBtn);

    pushMsgTitle.setText(clsLang.getLang("network_status_check"));
    networkStatusRestartBtn.setText(clsLang.getLang("network_status_restart"));
    networkStatusEndBtn.setText(clsLang.getLang("network_status_end"));

    /* 앱 재시작 */
    networkStatusRestartBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // Re-runs the whole first stage, including the connectivity check, so the dialog reappears
        // if there is still no connection.
        initStep1();
      }
    });
    /* 앱 종료 */
    networkStatusEndBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        finish();
      }
    });

    // 타이틀바 제거
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // 바깥영역 터치시 닫냐 마냐 설정
    dialog.setCanceledOnTouchOutside(false);
    // back 버튼으로 닫는것을 막음
    dialog.setCancelable(false);
    dialog.setContentView(popupView);
    dialog.show();
  }

  private void setBackgroundNetworkStatus() {
    if (isDestroyed()) return; // 토큰이 화면이 닫힌 뒤에 오면 등록하지 않는다 (onDestroy 에서 해제할 수 없음)
    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    if (receiver == null) {
      receiver = new NetworkStatusCheck();
    }
    registerReceiver(receiver, filter);
  }

  /* 업로드 완료 후 다시 콜백 메서드*/
  public void PostImageUploadComplete(String seq, String deleteUrl) {
    // 값을 JS 문자열 리터럴로 이스케이프
    String callBackUrl = "javascript:board_upload_image_complete(" + JSONObject.quote(String.valueOf(seq))
        + "," + JSONObject.quote(String.valueOf(deleteUrl)) + ")";
    MainWebView.mainWb.loadUrl(callBackUrl);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The receiver is non-null only if setBackgroundNetworkStatus got past its isDestroyed check,
    // which is the case in which it was registered.
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
  }

  /**
   * 어플리케이션에 따른 동작을 결정한다.
   *
   * @param keyCode 키 코드
   */
  @Override
  //백버튼 처리
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    //Back Key
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      //홈화면이 WebView라서 WebView처리. 웹뷰가 아직 생성되지 않았을 때 예외처리
      if( MainWebView.mainWb == null ) return true;
      // Web history is walked back before the app is closed.
      if (MainWebView.mainWb.canGoBack()) {
        MainWebView.mainWb.goBack();
        return true;
      } else {
        // backKeyPressedTime starts at 0, so the first press always shows the toast. For example,
        // a press at t sets the time, and a press at t+1500 finishes the activity, while a press
        // at t+2500 shows the toast again.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
          backKeyPressedTime = System.currentTimeMillis();
          clsCommon.showToast(context, clsLang.getLang("back_finsh_msg"));
          return true;//종료 메시지 띄운데 return하여 종료 안함
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
          finish();
        }
      }
    }

    // Keys other than back, and the finishing back press, reach the default handling.
    return super.onKeyDown(keyCode, event);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    //카메라 리턴값
    if (requestCode == CAMERA) {//사진 촬영
      // Any result other than a cancel is processed, and the photo is read from
      // clsCommon.mImageCaptureUri, not from the returned intent.
      if (resultCode != RESULT_CANCELED) {

        Uri photoUri = clsCommon.mImageCaptureUri;

        ClsImageUtil clsImageUtil = new ClsImageUtil(context);
        Bitmap photo = clsImageUtil.resizeImg(photoUri);
        if (photo != null) {
          String path = clsImageUtil.saveBitmapToImg(photo, clsCommon.getCacheFolder());
          ArrayList<String> tmpData = new ArrayList<>();
          tmpData.add(path);
          // The same one-path list is passed for both arguments. The bitmap is recycled only after
          // it has been saved to the cache folder, because saving reads its pixels.
          clsApi.postImgeMultUpload(tmpData, tmpData);
          ClsImageUtil.recycle(photo);
        }
      }
    }
  }

  //마쉬멜로용 권한 설정 콜백
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only a storage denial produces a toast; camera and location results are ignored here.
    if (requestCode == MY_PERMISSION_REQUEST_STORAGE) {
      //권한이 거부되었을경우
      if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        clsCommon.showToast(context, "사진 저장기능을 사용하기 위해서는 외부저장소 접근 권한이 필요합니다.");
      }
    }
  }

  // 탭바 처리
  @Override
  public void onClick(View view) {
    // Home, all articles and alarm load a URL into the shared web view and show page 0. Settings
    // switches to page 1 without loading anything.
    switch (view.getId()) {
      case R.id.tabBarLayoutHome:
        //메인화면
      {
        // 하단바 설정
        this.setTabBarStyle(0);
        // 웹뷰 변경
        MainWebView.mainWb.loadUrl(MainWebView.mainUrl);
        // 대표화면 변경
        this.changeViewPager(0);
      }
      break;
      case R.id.tabBarLayoutAllArticle:
        //전체게시물
      {
        // 하단바 설정
        this.setTabBarStyle(1);
        // 웹뷰 변경
        MainWebView.mainWb.loadUrl(MainWebView.allArticleUrl);
        // 대표화면 변경
        this.changeViewPager(0);
      }
      break;
      case R.id.tabBarLayoutAlarm:
        //알림 받은 푸쉬  리스트
      {
        // 하단바 설정
        this.setTabBarStyle(2);
        // 대표화면 변경
        this.changeViewPager(0);
        // 푸시 Count 설정
        if (pushCount > 0) {
          // Opening the alarm tab with pending pushes resets the count, the tab badge and the app
          // icon badge to 0.
          this.setPushCount(0, true); // 알람을 눌렀을때 0으로 자동설정.
        }
        // 웹뷰 변경
        MainWebView.mainWb.loadUrl(MainWebView.alarmUrl);
      }
      break;
      case R.id.tabBarLayoutSetting:
        //All 설정 뷰
      {
        // 하단바 설정
        this.setTabBarStyle(3);
        // 대표화면 변경 - 설정 화면으로 이동
        this.changeViewPager(1);
      }
      break;
      default:
        break;
    }
  }


}
