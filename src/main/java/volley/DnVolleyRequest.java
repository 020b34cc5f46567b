/*
 * Sends form parameters with a Volley request and passes the parsed JSON body to the listener.
 * Volley calls getParams to build the body, then parseNetworkResponse to decode the bytes, then
 * deliverResponse with the parsed object. A bad charset or bad JSON reaches the error listener as
 * a ParseError.
 */
package volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

// 폼(POST) 파라미터를 보내고 응답을 JSONObject 로 받는 요청
public class DnVolleyRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener = null;
    private Map<String, String> params = null;

    public DnVolleyRequest(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        if (this.listener == null) {
            this.listener = listener;
        }
        if (this.params == null) {
            this.params = params;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // If this map is null or empty, Volley sends no request body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The response's cache headers decide how long Volley may serve this entry from its
            // cache.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // This runs only for a successful parse; failures go to the errorListener given to the
        // constructor.
        listener.onResponse(response);
    }
}
