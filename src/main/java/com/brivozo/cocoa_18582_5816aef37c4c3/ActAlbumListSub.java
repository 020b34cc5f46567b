/*
 * Shows the images of one device album as a list of three-image rows and lets the user send a
 * chosen set of them onward. onCreate sets up the helpers and runs initSetting. initSetting fills
 * the labels, queries MediaStore through getAlbumList, groups the results into rows for
 * ClsAlbumListSubAdapter, and wires the close and upload buttons. The adapter keeps the chosen
 * images in two keyed maps that the upload click reads, and updateUploadCnt shows or hides the
 * count badge and the upload button. The static albumListSubAct and listGridView expose the live
 * screen and its list to other code until onDestroy clears them, and both finish and fling
 * scrolling empty the adapter's three image lists.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActAlbumListSub extends Activity {
    /**
     * Holds a task that hides the pre-upload progress overlay when run; it is created in setEvent.
     */
    private Runnable mRunnable = null;

    /** 객제 선언 */
    private TextView[]          setLangText                     = null; // 언어 배열 변수
    private ClsLang             lang                            = null; // ClsLang
    private LinearLayout        albumListSubNavigationBar       = null; // navigation Bar
    private TextView            albumListSubUploadCnt           = null; // 업로드 수량
    private FrameLayout         albumListSubUploadCntBack       = null; // 업로드 수량 Background
    private TextView            albumListSubUploadBnt           = null; // 업로드 Button
    private ImageView           albumListSubBack                = null; // navigation Bar close button

    private Context                         albumListSubCon     = null; // Context
    /**
     * Static so other classes can reach the current screen; onDestroy clears it only while it
     * still points at this instance.
     */
    public  static ActAlbumListSub          albumListSubAct     = null; // Activity
    /**
     * Row data built by setAlbumListSub, where each entry holds up to three images (left, center,
     * right); the adapter is constructed over this same list.
     */
    private List<ClsAlbumListSubData>       albumSubDataList    = new ArrayList<>(); // 앨범 리스트
    private ClsAlbumListSubAdapter          adapter             = null; // 앨범 Adapter
    /**
     * Static like albumListSubAct and reset together with it in onDestroy.
     */
    public  static ListView                 listGridView        = null; // 앨범 List View
    private LinearLayout                    photoProgress       = null; // 업로드전 디비처리 Progress

    private ClsCommon                       clsCommon           = null;
    private ClsApi                          clsApi              = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the system recreated this screen, so it closes at once
        // instead of rebuilding the album.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // The layout must be set before any findViewById call made by the steps below or by
        // initSetting.
        setContentView(R.layout.act_album_list_sub);

        try {
            if (albumListSubCon == null) {
                albumListSubCon = this; // context
            }

            // Assigned on every create so the static always names the newest screen.
            albumListSubAct = this; // activity

            if (lang == null) {
                lang = new ClsLang(albumListSubCon); // lang 클래스
            }

            if (photoProgress == null) {
                photoProgress = (LinearLayout) findViewById(R.id.photo_progress);//업로드전 디비처리 Progress
            }

            if (clsCommon == null)
                clsCommon = new ClsCommon(albumListSubCon);

            if (clsApi == null)
                clsApi = new ClsApi(albumListSubCon);

            // Needs lang, clsCommon and clsApi from above; exceptions inside each step are caught
            // there and shown as a toast.
            initSetting();
        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub onCreate NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub onCreate Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activity 종료
     */
    @Override
    public void finish() {
        // Calls super first, then tears down; the slide-out transition is applied right after
        // finish, where Android expects it.
        super.finish();

        try {
            overridePendingTransition(R.anim.anim_hold, R.anim.anim_slide_out_left);
            // Frees the drawables held by the list rows before the adapter's three image lists are
            // emptied below.
            unbindDrawables(listGridView);
            System.gc();

            if (adapter.leftImgArray.size() > 0) {
                adapter.leftImgArray.clear();
            }

            if (adapter.centerImgArray.size() > 0) {
                adapter.centerImgArray.clear();
            }

            if (adapter.rightImgArray.size() > 0) {
                adapter.rightImgArray.clear();
            }

        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub finish NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub finish Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activity Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbindDrawables(listGridView);
        System.gc();

        // A newer instance may have replaced the statics; clearing only our own reference leaves
        // that screen's statics intact.
        if (albumListSubAct == this) { // 닫힌 화면을 static 으로 잡아두지 않는다
            albumListSubAct = null;
            listGridView = null;
        }
    }

    /**
     * View 및 하위 View 의 Drawable 해제
     *
     * @param view
     */
    private void unbindDrawables(View view) {
        // listGridView is null if setAlbumListSub failed before finding it, or after onDestroy of
        // this screen has cleared it.
        if (view == null) {
            return;
        }

        try {
            // Walks the view tree depth-first: it clears image drawables, detaches background
            // callbacks so the drawables stop referencing the view, and for groups recurses into
            // each child before removing the group's own background.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }

            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                view.setBackgroundResource(0);
            }
        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub unbindDrawables NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub unbindDrawables Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** ///////////////////////////////////////////////////////////////////////////////
     * Activity 세팅 초기화
     */
    private void initSetting() {
        // Order matters, because setAlbumListSub creates the adapter that the upload click wired
        // in setEvent reads.
        setLang();           // 언어 설정
        setAlbumListSub();
        setEvent();          // Click Event 처리
    }

    /**
     * 이벤트 처리
     */
    private void setEvent() {
        try {
            if (albumListSubUploadCnt == null) {
                albumListSubUploadCnt = (TextView) findViewById(R.id.album_list_sub_upload_cnt);// 업로드 수량
            }

            if (albumListSubUploadCntBack == null) {
                albumListSubUploadCntBack = (FrameLayout) findViewById(R.id.album_list_sub_upload_cnt_back); // 업로드 수량 Background
            }

            if (albumListSubUploadBnt == null) {
                albumListSubUploadBnt = (TextView) findViewById(R.id.album_list_sub_upload_bnt); // 업로드 Button
            }

            // Read each time the upload button is clicked, to check whether the album type is
            // "post".
            final ClsSetting clsSetting = new ClsSetting(albumListSubCon);

            // 네비게이션 바 백그라운드 색상
            String navScolor = "#ff0000";
            // Uses the app-data colour "color_top_point" when it is non-empty and otherwise keeps
            // the default; Color.parseColor throws IllegalArgumentException on a malformed string,
            // which ends in the generic toast.
            if (!"".contentEquals(clsCommon.getAppDataByName("color_top_point"))) {
                navScolor = clsCommon.getAppDataByName("color_top_point");
            }

            if (albumListSubNavigationBar == null) {
                albumListSubNavigationBar = (LinearLayout) findViewById(R.id.album_list_sub_back_navigation_bar);
            }
            albumListSubNavigationBar.setBackgroundColor(Color.parseColor(navScolor));

            // x 버튼 색상
            if (albumListSubBack == null) {
                albumListSubBack = (ImageView) findViewById(R.id.album_list_sub_back_close);
            }
            // Tints the close button's background white through a lighting filter that multiplies
            // by white and adds white.
            albumListSubBack.getBackground().setColorFilter(new LightingColorFilter(Color.parseColor("#ffffff"), Color.parseColor("#ffffff")));

            // x 버튼 클릭 이벤트
            albumListSubBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            albumListSubUploadBnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    photoProgress.setVisibility(View.VISIBLE); // 업로드전 디비처리 Progress

                    // The keys of the adapter's two selection maps are copied into lists so that
                    // values can be read by index; the loop runs over the size of paths, so names
                    // must have at least as many keys.
                    ArrayList<String> paths = new ArrayList<>(adapter.uploadCntLinkedListImagePath.keySet());
                    ArrayList<String>  names = new ArrayList<>(adapter.uploadCntLinkedListImageName.keySet());

                    String  path = ""; // 이미지 경로
                    String  name = ""; // 이미지 섬네일 이름
                    // post 파일 배열
                    ArrayList<String> postImageFilePath =  new ArrayList<>();
                    ArrayList<String> postImageName     =  new ArrayList<>();
                    for(int i=0; i<paths.size(); i++) {
                        path = adapter.uploadCntLinkedListImagePath.get(paths.get(i));
                        name = adapter.uploadCntLinkedListImageName.get(names.get(i));

                        // Every selected file is media-scanned, whatever the album type.
                        clsCommon.mediaScan(new File(path));

                        if ("post".contentEquals(clsSetting.getAlbumType())) { // post 인경우

                             postImageFilePath.add(path);
                             postImageName.add(name);
                        }
                    }

                    // For "post", a single call sends all the collected paths and names together;
                    // other album types only get the scans.
                    if ("post".contentEquals(clsSetting.getAlbumType())) { // post 인경우

                        clsApi.postImgeMultUpload( postImageFilePath, postImageName );
                    }


                    // 캐시 폴더 미디어 스캔
                    File file_total = new File(clsCommon.getCacheFolder());
                    clsCommon.mediaScan(file_total);
                }
            });

            // When run, hides the progress overlay that the upload click shows.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    photoProgress.setVisibility(View.GONE);
                }
            };

        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setEvent NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setEvent Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 앨범 리스트 설정
     */
    private void setAlbumListSub() {
        try {
            // getAlbumList returns an empty array when no album title was passed or nothing
            // matched, so the loop below then runs zero times.
            JSONArray listObj = getAlbumList(albumListSubCon); // 이미지들
            JSONObject imgObj = null; // 한개의 이미지 정보

            int listCnt = listObj.length(); // 리스트 수량

            String leftImageFileId      = "";
            String leftImageName        = "";
            String leftImageFilePath    = "";

            String centerImageFileId    = "";
            String centerImageName      = "";
            String centerImageFilePath  = "";

            String rightImageFileId     = "";
            String rightImageName       = "";
            String rightImageFilePath   = "";

            // These are the 1-based positions the next left, center and right slots will take;
            // each one advances by 3 once it is filled, so left takes 1, 4, 7, center takes 2, 5,
            // 8 and right takes 3, 6, 9.
            int leftCnt                 = 1; // for문 왼쪽 숫자

            int centerCnt               = 2; // for문 가운데 숫자

            int rightCnt                = 3; // for문 오른쪽 숫자


            for (int i = 0; i < listObj.length(); i++) {
                try {

                    imgObj = listObj.getJSONObject(i);

                    int nowPosition = i  + 1; // for문 현재 숫자

                    if(leftCnt == nowPosition) { // 왼쪽

                        leftImageName       = imgObj.getString("imageName");
                        leftImageFilePath   = imgObj.getString("imageFilePath");
                        leftImageFileId     = imgObj.getString("imageFileId");

                    } else if (centerCnt == nowPosition) { // 가운데

                        centerImageName         = imgObj.getString("imageName");
                        centerImageFilePath     = imgObj.getString("imageFilePath");
                        centerImageFileId       = imgObj.getString("imageFileId");

                    } else if (rightCnt == nowPosition) { // 오른쪽

                        rightImageName      = imgObj.getString("imageName");
                        rightImageFilePath  = imgObj.getString("imageFilePath");
                        rightImageFileId    = imgObj.getString("imageFileId");

                    }

                    // A row is closed at every third image or at the last one. With 7 images, rows
                    // close at positions 3 and 6 with all three slots filled, and at 7 with only
                    // the left slot set.
                    if( nowPosition == listCnt || rightCnt == nowPosition ) { // 마지막이거나, 세번째 값인경우

                        ClsAlbumListSubData data = new ClsAlbumListSubData();

                        // A slot is copied into the row only if its name, path and id are all
                        // non-empty; otherwise that side of the row stays unset.
                        if ( !"".contentEquals(leftImageName) && !"".contentEquals(leftImageFilePath) && !"".contentEquals(leftImageFileId) ) {
                            data.setLeftImageName(leftImageName);
                            data.setLeftImageFilePath(leftImageFilePath);
                            data.setLeftImageFileId(leftImageFileId);
                        }

                        if ( !"".contentEquals(centerImageName) && !"".contentEquals(centerImageFilePath) && !"".contentEquals(centerImageFileId) ) {
                            data.setCenterImageName(centerImageName);
                            data.setCenterImageFilePath(centerImageFilePath);
                            data.setCenterImageFileId(centerImageFileId);
                        }

                        if ( !"".contentEquals(rightImageName) && !"".contentEquals(rightImageFilePath) && !"".contentEquals(rightImageFileId) ) {
                            data.setRightImageName(rightImageName);
                            data.setRightImageFilePath(rightImageFilePath);
                            data.setRightImageFileId(rightImageFileId);
                        }

                        // ListViewItem 데이터 변수값 초기화
                        leftImageName           = "";
                        leftImageFilePath       = "";
                        leftImageFileId         = "";

                        centerImageName         = "";
                        centerImageFilePath     = "";
                        centerImageFileId       = "";

                        rightImageName          = "";
                        rightImageFilePath      = "";
                        rightImageFileId        = "";

                        albumSubDataList.add(data);

                    }

                    // 왼쪽 번호 증가
                    if (nowPosition == leftCnt) {
                        leftCnt = leftCnt + 3;  // +3 씩 + 처리
                    }

                    // 가운데 번호 증가
                    if (nowPosition == centerCnt) {
                        centerCnt = centerCnt + 3; // +3 씩 + 처리
                    }

                    // 오른쪽 번호 증가
                    if (nowPosition == rightCnt) {
                        rightCnt = rightCnt + 3; // +3 씩 + 처리
                    }

                } catch (JSONException e) {
                    // A malformed entry is logged, and the loop moves on to the next one.
                    e.printStackTrace();
                }
            }


            // 앨범 데이터
            listGridView = (ListView) findViewById(R.id.album_list_sub_list_grid);// 앨범 List View
            if (adapter == null) {
                adapter = new ClsAlbumListSubAdapter(
                        ActAlbumListSub.this
                        , albumSubDataList
                );
            }

            // 앨범 어뎁터 연결
            listGridView.setAdapter(adapter);
            listGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                        case SCROLL_STATE_TOUCH_SCROLL:
                            // ignore
                            break;

                        // During a fling, the adapter's three image lists are emptied while the
                        // rows scroll fast.
                        case SCROLL_STATE_FLING:
                            if (adapter.leftImgArray.size() > 0) {
                                adapter.leftImgArray.clear();
                            }

                            if (adapter.centerImgArray.size() > 0) {
                                adapter.centerImgArray.clear();
                            }

                            if (adapter.rightImgArray.size() > 0) {
                                adapter.rightImgArray.clear();
                            }
                            break;

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setAlbumListSub NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setAlbumListSub Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 업로드 수량 표시
     */
    public void updateUploadCnt(int uploadCnt) {
        try {
            // A count of zero or less hides the badge and the button without changing the badge
            // text. The views are found in setEvent, so a call made before it has run ends in the
            // null-pointer toast.
            if (uploadCnt > 0) {
                albumListSubUploadCntBack.setVisibility(View.VISIBLE);
                albumListSubUploadCnt.setText(String.valueOf(uploadCnt));
                albumListSubUploadBnt.setVisibility(View.VISIBLE); // 업로드 Button
            } else {
                albumListSubUploadCntBack.setVisibility(View.GONE);
                albumListSubUploadBnt.setVisibility(View.GONE); // 업로드 Button
            }
        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub updateUploadCnt NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub updateUploadCnt Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 앨범 리스트 리턴
     *
     * @param context
     * @return JSONArray
     */
    public JSONArray getAlbumList(Context context) {
        // The projection order fixes the column indexes read below: index 1 is the display name
        // and index 2 is the row id.
        final String[]  data = {
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME // 앨범 이름
                , MediaStore.Images.ImageColumns.DISPLAY_NAME // imageName
                , MediaStore.Images.ImageColumns._ID // imageFileId
        };

        JSONArray imageFilePathArrays = null;
        String  listPath = "";

        try {
            listPath = getIntent().getStringExtra("listPath"); // 앨범 title (ClsAlbumListAdapter 에서 set)
            imageFilePathArrays = new JSONArray();



            // Only the album title from the "listPath" extra, put there by ClsAlbumListAdapter,
            // selects the images; an empty title yields an empty array.
            if (!"".contentEquals(listPath)) {

                // Matches the bucket name case-insensitively by lowercasing both sides, and sorts
                // the newest photos first by date taken.
                Cursor c = context.getContentResolver()   // ContentResolver의 Query를 이용하여 DB의 내용을(Cursor) 불러옴
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                , data
                                , "lower(bucket_display_name)=?"
                                , new String[]{ listPath.toLowerCase() }
                                , "datetaken DESC");

                if (c != null) {
                    if (c.getCount() > 0) {   // 데이터가 있는지 확인

                        c.moveToFirst();        // 디비 젤 처음 부터 읽기위해서

                        String fileName             = "";
                        String fileFullPath         = "";
                        String fileFullPathID       = "";

                        while (!c.isAfterLast()) {

                            fileName = c.getString(1);  // 파일 이름

                            fileFullPathID = c.getString(2);  // 파일 ID

                            // Builds a content URI from the id rather than a file path, so id 42
                            // gives the external images URI ending in "/42"; this URI is what gets
                            // stored as imageFilePath.
                            Uri uri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileFullPathID );
                            fileFullPath = uri.toString();

                            try {
                                JSONObject imaeFilesPathToJson = new JSONObject();
                                imaeFilesPathToJson.put("imageName"         , fileName);
                                imaeFilesPathToJson.put("imageFilePath"     , fileFullPath);
                                imaeFilesPathToJson.put("imageFileId"       , fileFullPathID);

                                imageFilePathArrays.put(imaeFilesPathToJson);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Advancing is what lets isAfterLast end the loop.
                            c.moveToNext(); // 다음 디비 정보 읽기 위해서
                        }
                    }

                    // Closed whenever the query returned a cursor, including when that cursor had
                    // no rows.
                    c.close();
                }
            }


        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub getAlbumList NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub getAlbumList Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Null only if an exception occurred before the array was created.
        return imageFilePathArrays; // JSONArray
    }

    /**
     * Looks up each label view by its resource id name, resolved at run time with getIdentifier,
     * and sets its text from ClsLang using that same name as the key.
     */
    private void setLang() {
        try {
            String[] retStrArr = new String[]{
                    "album_list_sub_back" // x (닫기 버튼)
                    , "album_list_sub_upload_bnt" // 업로드 버튼
            };

            setLangText = new TextView[retStrArr.length];
            for (int i = 0; i < retStrArr.length; i++) {
                setLangText[i] = (TextView) findViewById(getResources().getIdentifier(retStrArr[i], "id", albumListSubCon.getPackageName()));
                setLangText[i].setText(lang.getLang(retStrArr[i]));
            }
        } catch (NullPointerException e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setLang NullPointerException => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(albumListSubCon, "ActAlbumListSub setLang Exception => " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
