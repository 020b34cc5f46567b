/*
 * Holds one RequestQueue for the whole process. The queue is built on the first getInstance call
 * from the application context, so it does not keep an activity alive. Later calls ignore their
 * context argument.
 */
package volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// 앱 전체에서 하나의 RequestQueue 를 쓴다
public class DnVolleySingleton {

    private static DnVolleySingleton instance = null;
    private RequestQueue requestQueue = null;

    private DnVolleySingleton(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * The method is synchronized so that two threads calling at once cannot each build a queue.
     */
    public static synchronized DnVolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new DnVolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
