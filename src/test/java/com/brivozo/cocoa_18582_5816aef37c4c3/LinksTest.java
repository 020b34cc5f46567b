package com.brivozo.cocoa_18582_5816aef37c4c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import kcp.PayAcntActivity;
import kcp.PayCardActivity;
import phone.Phone;

// Links from the page, new window, payment screens, photo chooser
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Base URL of the site; links under it count as its own domain.
     */
    private static final String SITE = "http://test.service.example/site";
    private WebView webView;
    private WebViewClient client;

    @Before
    public void start() throws Exception {
        Phone.boot();
        webView = Phone.launch().get().findViewById(R.id.webView);
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Pops the next started intent, or null when none is queued, so each call consumes one launch.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent follow(String url) {
        // Fails unless the client took over the link instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return started();
    }

    private static WebView contentWebView(Activity activity) {
        // Expects the activity's WebView to be the only content view, as PayCardActivity sets it
        // with setContentView.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void ownDomainStaysOtherDomainsOpenBrowser() {
        // A page under the site's own path returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, SITE + "/board?idx=3"));
        assertNull(started());
        Intent browser = follow("https://other.example.com/news");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example.com/news", browser.getDataString());
        // a host that only holds the site's domain as text is another domain
        assertEquals("http://test.service.example.other.com/site", follow("http://test.service.example.other.com/site").getDataString());
        // Likewise, the domain appearing only in the query string doesn't make the link local.
        assertEquals("https://other.example.com/?r=test.service.example", follow("https://other.example.com/?r=test.service.example").getDataString());
    }

    @Test
    public void appSchemesOpenTheirApps() {
        // sms: and mailto: become ACTION_SENDTO with the URL as data; tel: becomes ACTION_DIAL.
        Intent sms = follow("sms:01012345678");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:01012345678", sms.getDataString());
        assertEquals(Intent.ACTION_DIAL, follow("tel:0212345678").getAction());
        Intent mail = follow("mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // A newwin: link to file_down.cm opens as a plain view with the scheme swapped for http,
        // not in a new window.
        assertEquals("http://test.service.example/file_down.cm?idx=9", follow("newwin://test.service.example/file_down.cm?idx=9").getDataString());
        assertEquals("market://details?id=com.example.app", follow("market://details?id=com.example.app").getDataString());
        Intent app = follow("intent://pay?tid=1#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end");
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("ispmobile://pay?tid=1", app.getDataString());
    }

    @Test
    public void intentWithoutAppGoesToMarket() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Store";
        // Only the store intent for this package resolves. checkActivities(true) makes starting
        // any unresolved intent throw ActivityNotFoundException, as on a phone without the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // The app intent fails, so the started intent is the store page for the package named in
        // the link.
        assertEquals(market.getDataString(), follow("intent://pay#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end").getDataString());
    }

    @Test
    public void newWindowShowsPageAndBackLeaves() {
        Intent intent = follow("newwin://test.service.example/site/popup");
        // A newwin: link to any other page opens NewWebView, which loads the http version of the
        // address.
        assertEquals(NewWebView.class.getName(), intent.getComponent().getClassName());
        NewWebView window = Robolectric.buildActivity(NewWebView.class, intent).setup().get();
        assertEquals("http://test.service.example/site/popup", shadowOf(contentWebView(window)).getLastLoadedUrl());
        window.onBackPressed();
        // Back in the new window closes it.
        assertTrue(window.isFinishing());
    }

    @Test
    public void paymentLinksOpenPayScreens() {
        // Card, phone and virtual order pages all open PayCardActivity with the whole order URL as
        // the order_url extra.
        for (String type : Arrays.asList("card", "phone", "virtual")) {
            Intent pay = follow(SITE + "/order_pay_kcp.cm?type=" + type);
            assertEquals(PayCardActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(SITE + "/order_pay_kcp.cm?type=" + type, pay.getStringExtra("order_url"));
        }
        // send_sns.cm is routed to the same payment screen.
        assertEquals(PayCardActivity.class.getName(), follow(SITE + "/send_sns.cm?type=kakao").getComponent().getClassName());
        Intent acnt = follow(SITE + "/order_pay_kcp.cm?type=real");
        // Only type=real selects PayAcntActivity.
        assertEquals(PayAcntActivity.class.getName(), acnt.getComponent().getClassName());

        PayAcntActivity payScreen = Robolectric.buildActivity(PayAcntActivity.class, acnt).setup().get();
        WebView payWeb = contentWebView(payScreen);
        assertEquals(SITE + "/order_pay_kcp.cm?type=real", shadowOf(payWeb).getLastLoadedUrl());
        WebViewClient payClient = shadowOf(payWeb).getWebViewClient();
        // Inside the payment screen, web pages stay in its WebView, while a bank-app scheme is
        // started as a view of the same URL.
        assertFalse(payClient.shouldOverrideUrlLoading(payWeb, "https://pay.example.com/step2"));
        assertTrue(payClient.shouldOverrideUrlLoading(payWeb, "kftc-bankpay://eftpay?tid=7"));
        assertEquals("kftc-bankpay://eftpay?tid=7", started().getDataString());
        // an intent: link reaches only browsable activities, not a component that it names
        assertTrue(payClient.shouldOverrideUrlLoading(payWeb, "intent://pay#Intent;scheme=ispmobile;component=" + payScreen.getPackageName() + "/.MainActivity;SEL;component=com.other/.Secret;end"));
        // Both the component and the SEL selector named in the link are gone from the started
        // intent, which carries only the browsable category added.
        Intent app = started();
        assertEquals("ispmobile://pay", app.getDataString());
        assertNull(app.getComponent());
        assertNull(app.getSelector());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void photoLinkOpensChooser() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "photo://upload"));
        assertEquals(Arrays.asList("앨범에서 선택", "카메라로 촬영"), Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Opening the chooser from a page link stores album type post in the settings.
        assertEquals("post", new ClsSetting(webView.getContext()).getAlbumType());
    }
}
