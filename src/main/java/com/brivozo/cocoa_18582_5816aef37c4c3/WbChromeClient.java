/*
 * Shows a WebView's fullscreen custom view on a black holder laid over the activity's decor view,
 * and removes it when the WebView asks. JavaScript alerts are confirmed at once, with no dialog.
 * The activity, the shown view, its callback, the holder and the saved orientation are all static,
 * so every instance shares them. onShowCustomView fills them, and onHideCustomView reads and
 * clears them, so only one custom view can be up at a time.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentActivity;

public class WbChromeClient extends WebChromeClient {
    public static View mCustomView;
    public TabWidget mTabWidget;
    public static FragmentActivity mActivity;
    public static WebChromeClient.CustomViewCallback mCustomViewCollback;

    // 网页全屏 WebView && FrameLayout
    public static FullscreenHolder mFullscreenContainer;
    // 进入全屏前的屏幕方向
    public static int mOriginalOrientation;


    /**
     * Writes the shared static activity, so the most recently built client decides which activity
     * every instance uses.
     */
    public WbChromeClient(FragmentActivity mActivity){
        super();
        this.mActivity = mActivity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        result.confirm();
        return true; // 확인 처리했으므로 기본 alert 창은 띄우지 않는다
    }

    // 视频全屏时，播放画面
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show request while one is already up is refused by telling its callback the
        // view is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Keep the current orientation
        mOriginalOrientation = mActivity.getRequestedOrientation();

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        mFullscreenContainer = new FullscreenHolder(mActivity);
        // addView(View, int) reads the int as a child index; MATCH_PARENT is -1, which appends the
        // child last.
        mFullscreenContainer.addView(view, LayoutParams.MATCH_PARENT);
        decor.addView(mFullscreenContainer, LayoutParams.MATCH_PARENT);
        mCustomView = view;
        mCustomViewCollback = callback;
        mActivity.setRequestedOrientation(mOriginalOrientation);
    }

    // 视频播放退出全屏
    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        mCustomViewCollback.onCustomViewHidden();
        mActivity.setRequestedOrientation(mOriginalOrientation);
    }



    // 视频播放全屏
    public class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
    }
}
