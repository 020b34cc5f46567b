/*
 * Bridges a WebView page's JavaScript to native code through @JavascriptInterface methods: syncing
 * the logged-in member, returning the stored FCM id, and asking before saving an image. The
 * constructor builds the helper objects once per instance, and all bridge methods share them.
 * setLoginMember reads and writes the static MainActivity.mainActivity, so that activity must
 * exist before the page calls it.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

public class ClsJavascript {

    private ClsCommon clsCommon = null;                                   // 공통 클래스
    private Context mContext = null;                                      // context
    private ClsSetting clsSetting = null;                                 // 설정 클래스
    private ClsApi clsApi = null;                                         // api data class
    private ClsLang clsLang = null;                                       // lang data class
    private ClsDialog clsDialog = null;                                   // 팝업 클래스

    /**
     * Hold the last downloadImage arguments; the confirm listener reads these fields at click
     * time, so a second call before the click changes which image is saved.
     */
    String imgUrl = "";
    String fileName = "";

    // 생성자
    ClsJavascript(Context ctx) {

        mContext = ctx;

        // 공통 클래스
        if(clsCommon == null) {
            clsCommon = new ClsCommon(mContext);
        }

        if(clsSetting == null) {
            clsSetting = new ClsSetting(mContext);
        }

        if(clsApi == null) {
            clsApi = new ClsApi(mContext);
        }

        if(clsLang == null) {
            clsLang = new ClsLang(mContext);
        }

    }

    // 회원 정보 등록
    @JavascriptInterface
    public void setLoginMember(int member) {

        final MainActivity ma = MainActivity.mainActivity;

        int loginMember = ma.loginMember;
        // Acts only on a change: stored 5 and page sends 5 does nothing; a positive value logs in;
        // 0 or any negative value resets to 0 and clears web data.
        if(loginMember != member) {

            if(member > 0) {
                ma.loginMember = member;
                clsApi.setLogin(member);
            } else {
                ma.loginMember = 0;
                clsCommon.clearWebData();
            }

        }

    }

    /**
     * Returns the saved FCM id, or an empty string when none was saved.
     */
    @JavascriptInterface
    public String getDeviceCode() {
        return clsSetting.getFcmId();
    }

    // 이미지 다운
    @JavascriptInterface
    public void downloadImage(String imgUrl, String fileName) {

        this.imgUrl = imgUrl;
        this.fileName = fileName;

        // post runs the dialog work on the looper of the thread that created this Handler, not
        // inline in the bridge call.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // A fresh dialog is made for each call and kept in the field, so both buttons
                // close whichever dialog the field holds when clicked.
                clsDialog = new ClsDialog(mContext);

                clsDialog.hideTitle();
                clsDialog.setBody(clsLang.getLang("is_photo_save"));

                clsDialog.setCancelable(true);

                // 확인 버튼
                clsDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 해당 이미지 다운
                        clsCommon.imgDownload(ClsJavascript.this.imgUrl, ClsJavascript.this.fileName);

                        clsDialog.closeDialog();

                    }
                });

                // 취소 버튼
                clsDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clsDialog.closeDialog();

                    }
                });

                clsDialog.showDialog();

            }
        });

    }

}
