/*
 * Prepares photos for upload. resizeImg decodes a picture from a content URI and shrinks it so its
 * longer side is at most MAX_SIZE. saveBitmapToImg writes a bitmap as a JPEG under a time-based
 * name in a given folder and returns its path. copyImg copies a content URI into a folder and
 * leaves plain file paths untouched. The constructor's context supplies the content resolver for
 * both URI reads. In all three methods an IOException is logged through ClsCommon, and the method
 * then returns null or the target path instead of throwing.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 업로드용 이미지 처리 (리사이즈, 저장, 복사)
public class ClsImageUtil {

    private static final int MAX_SIZE = 1280;         // 리사이즈 최대 가로/세로

    /**
     * Supplies getContentResolver() for resizeImg and copyImg.
     */
    private Context imageUtilCon = null;
    /**
     * Used only for the error logging in the three catch blocks.
     */
    private ClsCommon clsCommon = null;

    public ClsImageUtil(Context ctx) {
        if (imageUtilCon == null) {
            imageUtilCon = ctx;
        }
        if (clsCommon == null) {
            clsCommon = new ClsCommon(imageUtilCon);
        }
    }

    // 사진을 MAX_SIZE 안으로 줄여서 가져온다
    public Bitmap resizeImg(Uri uri) {
        try {
            InputStream is = imageUtilCon.getContentResolver().openInputStream(uri);
            Bitmap src = BitmapFactory.decodeStream(is);
            is.close();
            if (src == null) {
                return null;
            }
            // Ratio that brings the longer side down to MAX_SIZE: a 4000x3000 photo gives 1280 /
            // 4000 = 0.32.
            float scale = (float) MAX_SIZE / Math.max(src.getWidth(), src.getHeight());
            // A picture whose longer side is at most 1280 comes back as decoded, so nothing is
            // ever enlarged.
            if (scale >= 1f) {
                return src;
            }
            // Both sides scale by the same ratio and are rounded, so 4000x3000 becomes 1280x960
            // and the aspect ratio is kept; the last argument turns on filtering.
            Bitmap dst = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
            // The full-size source is freed as soon as the scaled copy exists; only the returned
            // bitmap stays usable.
            recycle(src);
            return dst;
        } catch (IOException e) {
            clsCommon.cmLog("e", "resizeImg : " + e.getMessage());
        }
        return null;
    }

    // 비트맵을 폴더에 jpg 로 저장하고 경로를 돌려준다
    public String saveBitmapToImg(Bitmap bitmap, String folder) {
        // The name is img_ followed by the current time in milliseconds and .jpg.
        File file = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            clsCommon.cmLog("e", "saveBitmapToImg : " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Null and already recycled bitmaps are skipped, so callers may pass either without checking.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // 앨범 사진(content uri)을 폴더에 dstName 으로 복사한다. 파일 경로(카메라)는 그대로 쓴다.
    public String copyImg(String src, String dstName, String folder) {
        // Only content: URIs, such as gallery picks, are copied; any other string, like a camera
        // file path, is returned unchanged and no file is written.
        if (!src.startsWith("content:")) {
            return src;
        }
        // Only the last path segment of dstName is kept, so "a/b/photo.jpg" becomes
        // folder/photo.jpg.
        File file = new File(folder, new File(dstName).getName());
        // try-with-resources closes both streams even when the copy stops partway.
        try (InputStream is = imageUtilCon.getContentResolver().openInputStream(Uri.parse(src));
             OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports no more data.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            clsCommon.cmLog("e", "copyImg : " + e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
