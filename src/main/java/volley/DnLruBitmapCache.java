/*
 * Keeps bitmaps in memory by key and drops the least recently used ones once their total size
 * passes an eighth of the maximum heap.
 */
package volley;

import android.graphics.Bitmap;
import android.util.LruCache;

// 이미지 메모리 캐시 (가용 메모리의 1/8, KB 단위)
public class DnLruBitmapCache extends LruCache<String, Bitmap> {

    public DnLruBitmapCache() {
        // For example, a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
