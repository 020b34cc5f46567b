// Stand-in for the phone around the app (the host's part only): the API server reachable, external storage mounted,
// the media store registered with the photos put in it, the app launched as a launcher would, the main looper run.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivozo.cocoa_18582_5816aef37c4c3.MainActivity;
import com.brivozo.cocoa_18582_5816aef37c4c3.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

public class Phone {

    private static float hue;

    public static void boot() throws Exception {
        ApiServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A photo taken into an album: a JPEG file under DCIM and its row in the media store. */
    public static Uri addPhoto(String album, String name, long dateTaken) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // one colour a photo, each far from the last one's, so that photos side by side tell apart
        hue = (hue + 0.382f) % 1;
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.5f, 0.95f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ImageIO.write(image, "jpg", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Taps the launcher icon and runs the main looper until the main screen's web view is there. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        waitUntil(() -> activity.isFinishing() || activity.findViewById(R.id.webView) != null, 10000);
        return controller;
    }

    public static ActivityController<MainActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Runs the main looper (and the time on it) until the condition holds or the time is up. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts that a person sees in a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
