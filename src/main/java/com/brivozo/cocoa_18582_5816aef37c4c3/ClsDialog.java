/*
 * Wraps the custom_dialog layout in a titleless, non-cancelable dialog that fills the screen
 * width. The constructor builds the whole view once, loads the button labels through ClsLang, and
 * keeps the title, body and button views in fields. Callers set the text, attach click listeners
 * to the public button fields, then call showDialog and later closeDialog. Setters work before or
 * after showing, since they change the views that are already placed in the dialog.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClsDialog {

    private Dialog dialog;
    private TextView txtTitle = null;
    private TextView txtBody = null;
    /**
     * Public so callers can attach their own click listeners; the class sets none.
     */
    public TextView btnCancel = null;
    public TextView btnConfirm = null;

    private Context dialogCon = null;

    public ClsDialog(Context paramContext)
    {
        //클래스 변수 할당
        if( dialogCon == null )
            dialogCon = paramContext;

        // 화면 객체 선언
        dialog = new Dialog(dialogCon);
        LayoutInflater inflater = (LayoutInflater) dialogCon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A throwaway parent is passed so the layout's root layout parameters are kept without
        // attaching it.
        View dialogLayout = inflater.inflate(R.layout.custom_dialog, new LinearLayout(dialogCon), false);

        if( txtTitle == null )
            txtTitle = (TextView) dialogLayout.findViewById(R.id.txt_title);

        if( txtBody == null )
            txtBody = (TextView) dialogLayout.findViewById(R.id.txt_body);

        if( btnCancel == null )
            btnCancel = (TextView) dialogLayout.findViewById(R.id.btn_cancel);

        if( btnConfirm == null )
            btnConfirm = (TextView) dialogLayout.findViewById(R.id.btn_confirm);


        // 다국어 처리
        ClsLang clsLang = new ClsLang(dialogCon);
        // Default labels come from the language table; setBtnConfirmText and setBtnCancelText can
        // override them later.
        btnCancel.setText( clsLang.getLang("dialog_cancel") );
        btnConfirm.setText( clsLang.getLang("dialog_confirm") );

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀 바 제거
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        // Must come after setContentView so the window keeps full width and wraps its content
        // height.
        dialog.getWindow().setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        );

    }

    // 확인 버튼 문구 설정
    public void setBtnConfirmText(String paramStr) {
        btnConfirm.setText(paramStr);
    }


    // 취소 버튼 문구 설정
    public void setBtnCancelText(String paramStr) {
        btnCancel.setText(paramStr);
    }

    // 제목 문구 삽입
    public void setTitle(String paramStr) {
        txtTitle.setText(paramStr);
    }

    // 본문 문구 삽입
    public void setBody(String paramStr) {
        txtBody.setText(paramStr);
    }

    // 화면 표출
    public void showDialog() {
        dialog.show();
    }

    // 화면 닫기
    public void closeDialog() {
        // Dismisses only a showing dialog, so calling it twice or before showDialog does nothing.
        if( dialog != null ) {
            if ( dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
    }

    public void setCancelable(boolean paramFlag) {
        // Passing true lets the back button close the dialog; a touch outside still won't close
        // it.
        dialog.setCancelable(paramFlag);
    }

    public void hideCancelBtn() {
        // GONE removes the button from the layout, so the remaining views take its space.
        btnCancel.setVisibility(View.GONE);
    }

    public void hideTitle() {
        txtTitle.setVisibility(View.GONE);
    }
}
