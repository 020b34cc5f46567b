package com.brivozo.cocoa_18582_5816aef37c4c3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import phone.ApiServer;
import phone.Phone;

// Photo uploads from the albums and the camera
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private MainActivity activity;
    private WebView webView;
    private List<Uri> camera;
    /**
     * Set by albums(), so that an upload test can check that the album list finished as well.
     */
    private ActAlbumList albumList;

    @Before
    public void start() throws Exception {
        Phone.boot();
        // Dates taken rise with the number, so IMG_4 is the newest; camera keeps the media store
        // URIs in order, IMG_1 first, for reading their bytes back later.
        camera = Arrays.asList(Phone.addPhoto("Camera", "IMG_1.jpg", 1000), Phone.addPhoto("Camera", "IMG_2.jpg", 2000),
                Phone.addPhoto("Camera", "IMG_3.jpg", 3000), Phone.addPhoto("Camera", "IMG_4.jpg", 4000));
        Phone.addPhoto("Download", "DL_1.jpg", 5000);
        activity = Phone.launch().get();
        webView = activity.findViewById(R.id.webView);
    }

    private static Intent started() {
        // Each call pops one intent off the started-activity queue; the album screens are then
        // built by hand from these intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void choose(int chooserItem) {
        // The client must claim the link by returning true; that claim is what shows the chooser
        // dialog clicked next.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "photo://upload"));
        ShadowDialog.getLatestDialog().findViewById(chooserItem).performClick();
    }

    private ListView albums() {
        choose(R.id.custom_select_album);
        albumList = Robolectric.buildActivity(ActAlbumList.class, started()).setup().get();
        return albumList.findViewById(R.id.album_list);
    }

    private ActAlbumListSub openAlbum(int row) {
        ListView list = albums();
        list.getAdapter().getView(row, null, list).findViewById(R.id.album_list_btn).performClick();
        ActAlbumListSub album = Robolectric.buildActivity(ActAlbumListSub.class, started()).setup().get();
        // The condition never holds, so this only runs the main looper for about 100 ms, letting
        // the grid load before a test reads it.
        Phone.waitUntil(() -> false, 100);
        return album;
    }

    private static View cell(ActAlbumListSub album, int row, int id) {
        // getChildAt counts laid-out rows, so row is an on-screen position; it equals the adapter
        // position only while the list is scrolled to the top.
        return ((ListView) album.findViewById(R.id.album_list_sub_list_grid)).getChildAt(row).findViewById(id);
    }

    private static String number(ActAlbumListSub album, int row, int id) {
        return ((TextView) cell(album, row, id)).getText().toString();
    }

    @Test
    public void albumListShowsAlbumsAndOpensOne() {
        ListView list = albums();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("Camera", "4"), Phone.texts(row));
        ImageView thumbnail = row.findViewById(R.id.album_list_img);
        // The thumbnail loads later, so this polls for up to 5 s until its bitmap is wider than 8
        // pixels (the test photos are 64 wide).
        assertTrue(Phone.waitUntil(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 8, 5000));

        row.findViewById(R.id.album_list_btn).performClick();
        assertEquals("Camera", started().getStringExtra("listPath"));
    }

    @Test
    public void albumShowsPhotosThreeToARowNewestFirstAndNumbersChecks() {
        ActAlbumListSub album = openAlbum(0);
        ListAdapter grid = ((ListView) album.findViewById(R.id.album_list_sub_list_grid)).getAdapter();
        // Four photos at three to a row give two rows, ordered newest first by date taken.
        assertEquals(2, grid.getCount());
        ClsAlbumListSubData first = (ClsAlbumListSubData) grid.getItem(0);
        assertEquals(Arrays.asList("IMG_4.jpg", "IMG_3.jpg", "IMG_2.jpg"),
                Arrays.asList(first.getLeftImageName(), first.getCenterImageName(), first.getRightImageName()));
        assertEquals("IMG_1.jpg", ((ClsAlbumListSubData) grid.getItem(1)).getLeftImageName());
        View uploadButton = album.findViewById(R.id.album_list_sub_upload_bnt);
        assertEquals(View.GONE, uploadButton.getVisibility());

        // Checks IMG_2, IMG_1 and IMG_4 in that order; each badge shows the photo's place in the
        // checking order, not in the grid.
        cell(album, 0, R.id.album_list_sub_item_check_right).performClick();
        cell(album, 1, R.id.album_list_sub_item_check_left).performClick();
        cell(album, 0, R.id.album_list_sub_item_check_left).performClick();
        assertEquals("1", number(album, 0, R.id.album_list_sub_upload_cnt_right));
        assertEquals("2", number(album, 1, R.id.album_list_sub_upload_cnt_left));
        assertEquals("3", number(album, 0, R.id.album_list_sub_upload_cnt_left));
        assertEquals(View.VISIBLE, uploadButton.getVisibility());
        assertEquals("3", ((TextView) album.findViewById(R.id.album_list_sub_upload_cnt)).getText().toString());

        // Unchecking IMG_2, the first checked, moves each later number down by one (IMG_1 from 2
        // to 1, IMG_4 from 3 to 2) and hides IMG_2's badge.
        cell(album, 0, R.id.album_list_sub_item_check_right).performClick();
        assertEquals("1", number(album, 1, R.id.album_list_sub_upload_cnt_left));
        assertEquals("2", number(album, 0, R.id.album_list_sub_upload_cnt_left));
        assertEquals(View.GONE, cell(album, 0, R.id.album_list_sub_upload_cnt_back_right).getVisibility());

        cell(album, 1, R.id.album_list_sub_item_check_left).performClick();
        cell(album, 0, R.id.album_list_sub_item_check_left).performClick();
        assertEquals(View.GONE, uploadButton.getVisibility());
    }

    @Test
    public void joinAlbumTakesOnePhoto() {
        ActAlbumListSub album = openAlbum(0);
        // The activity is rebuilt from the same intent because the album type is read when the
        // screen is set up.
        new ClsSetting(album).setAlbumType("join");
        album = Robolectric.buildActivity(ActAlbumListSub.class, album.getIntent()).setup().get();
        Phone.waitUntil(() -> false, 100);

        cell(album, 0, R.id.album_list_sub_item_check_left).performClick();
        // The second check would exceed the one-photo limit, so the box is cleared again and a
        // toast states the limit.
        cell(album, 0, R.id.album_list_sub_item_check_center).performClick();
        assertFalse(((CheckBox) cell(album, 0, R.id.album_list_sub_item_check_center)).isChecked());
        assertEquals(Collections.singletonList("1장까지 업로드할 수 있습니다."), Phone.texts(ShadowToast.getLatestToast().getView()));
        assertEquals("1", ((TextView) album.findViewById(R.id.album_list_sub_upload_cnt)).getText().toString());
    }

    @Test
    public void albumUploadReachesApiAndPage() throws Exception {
        ActAlbumListSub album = openAlbum(0);
        cell(album, 0, R.id.album_list_sub_item_check_center).performClick();
        cell(album, 1, R.id.album_list_sub_item_check_left).performClick();
        album.findViewById(R.id.album_list_sub_upload_bnt).performClick();

        // Both screens must finish once the uploads are done.
        assertTrue(Phone.waitUntil(() -> album.isFinishing() && albumList.isFinishing(), 10000));
        // Slashes arrive JSON-escaped and are undone before matching.
        String url = shadowOf(webView).getLastLoadedUrl().replace("\\/", "/");
        // The page is expected to be told of IMG_1, the second photo checked, with a number and
        // the /uploads/ URL that the server answered.
        assertTrue(url, url.matches("javascript:board_upload_image_complete\\(\"\\d+\",\"http://test.service.example/uploads/\\d+_IMG_1.jpg\"\\)"));
        // The stored name is the URL's last path part, so the kept bytes can be compared with the
        // IMG_1 source.
        File uploaded = new File(ApiServer.uploadDir, url.replaceAll(".*/uploads/([^\"]+)\".*", "$1"));
        assertArrayEquals(read(camera.get(0)), Files.readAllBytes(uploaded.toPath()));
        assertEquals(1, ApiServer.uploadDir.list((dir, name) -> name.endsWith("_IMG_3.jpg")).length);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void photoRefusedOverTheLimitIsNotUploaded() throws Exception {
        // The 22 Trip photos, newest first (TRIP_22), fill seven full rows plus an eighth row
        // holding only TRIP_1.
        for (int i = 1; i <= 22; i++) {
            Phone.addPhoto("Trip", "TRIP_" + i + ".jpg", 10000 + i);
        }
        ActAlbumListSub album = openAlbum(2);
        int[] checks = {R.id.album_list_sub_item_check_left, R.id.album_list_sub_item_check_center, R.id.album_list_sub_item_check_right};
        // Clicks 21 boxes; rows 0 to 6 hold TRIP_22 down to TRIP_2, so the 21st click, TRIP_2 at
        // row 6 right, is refused at the limit of 20.
        for (int row = 0; row < 7; row++) {
            for (int check : checks) {
                cell(album, row, check).performClick();
            }
        }
        assertFalse(((CheckBox) cell(album, 6, R.id.album_list_sub_item_check_right)).isChecked());
        assertEquals("20", ((TextView) album.findViewById(R.id.album_list_sub_upload_cnt)).getText().toString());

        album.findViewById(R.id.album_list_sub_upload_bnt).performClick();
        assertTrue(Phone.waitUntil(() -> album.isFinishing(), 20000));
        assertEquals(20, ApiServer.uploadDir.list((dir, name) -> name.contains("_TRIP_")).length);
        assertEquals(0, ApiServer.uploadDir.list((dir, name) -> name.endsWith("_TRIP_2.jpg")).length);
    }

    private static byte[] read(Uri photo) throws Exception {
        // Reads a photo's whole content through the content resolver, for comparison with what the
        // server stored.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(photo)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        // Uploads are counted from here because the upload folder may already hold files.
        int before = ApiServer.uploadDir.list().length;
        choose(R.id.custom_select_camera);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing the camera starts an image capture for a result, with the output set to a
        // content URI of the app's own provider.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());

        // The test plays the camera: it writes IMG_4's bytes to that URI and then returns
        // RESULT_OK.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(read(camera.get(3)));
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(Phone.waitUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:board_upload_image_complete("), 10000));
        assertEquals(before + 1, ApiServer.uploadDir.list().length);

        // A cancelled capture must upload nothing; the looper runs for 500 ms so that any upload
        // would have time to appear.
        choose(R.id.custom_select_camera);
        capture = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        Phone.waitUntil(() -> false, 500);
        assertEquals(before + 1, ApiServer.uploadDir.list().length);
    }
}
