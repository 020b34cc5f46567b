/*
 * Opens a full-screen web view with JavaScript on, loads the URL from the intent extra "url", and
 * uses the back key to step back through page history before it closes.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 새 창 (newwin: 링크, ClsCommon.showNewWebView) : extra "url" 을 웹뷰로 보여준다
public class NewWebView extends Activity {

    private WebView newWb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newWb = new WebView(this);
        newWb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of passing them to a
        // browser.
        newWb.setWebViewClient(new WebViewClient());
        setContentView(newWb);

        newWb.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (newWb.canGoBack()) {
            newWb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
