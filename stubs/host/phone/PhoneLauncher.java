// Starts the app as a phone's launcher would, under Robolectric (the host here), against the API stand-in, and
// prints what the main screen shows. Run: mvn -q test -Dtest=PhoneLauncher
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivozo.cocoa_18582_5816aef37c4c3.MainActivity;
import com.brivozo.cocoa_18582_5816aef37c4c3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() throws Exception {
        Phone.boot();
        Phone.addPhoto("Camera", "IMG_0001.jpg", 1000);
        Phone.addPhoto("Camera", "IMG_0002.jpg", 2000);
        Phone.addPhoto("Download", "DL_0001.jpg", 3000);
        MainActivity activity = Phone.launch().get();

        System.out.println("== main screen ==");
        System.out.println("finishing     : " + activity.isFinishing());
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("web view url  : " + (webView == null ? null : shadowOf(webView).getLastLoadedUrl()));
        View tabBar = activity.findViewById(R.id.tabBarLayout);
        System.out.println("tab bar       : " + (tabBar.getVisibility() == View.VISIBLE ? Phone.texts(tabBar) : "hidden"));
        System.out.println("pager pages   : " + (activity.mPager.getAdapter() == null ? 0 : activity.mPager.getAdapter().getCount()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog        : " + Phone.texts(dialog.getWindow().getDecorView()));
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("toast         : " + (toast == null ? null : Phone.texts(toast.getView())));
    }
}
