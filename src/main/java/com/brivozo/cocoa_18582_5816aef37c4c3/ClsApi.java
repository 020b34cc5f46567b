/*
 * Wraps the app's calls to its server: the constructor resolves a base URL from a string resource,
 * and each request method posts form parameters keyed by the site number. Most of these calls go
 * through the shared Volley queue from DnVolleySingleton. Asynchronous replies update ClsSetting
 * or the static MainActivity.mainActivity reference, which must already be set when those
 * callbacks run. getPushCnt is the exception: it blocks its caller on a RequestFuture. Image
 * uploads run on an AsyncTask that copies each picture into the cache folder, posts it as
 * multipart, hands the reply to MainActivity on the UI thread, and then closes the album screens.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import volley.DnVolleyRequest;
import volley.DnVolleySingleton;

public class ClsApi {
    private Context clsApiCon = null;
    private ClsCommon clsCommon = null;
    /**
     * An empty string means the base URL has not been resolved yet; the constructor fills it from
     * the app_server resource.
     */
    private String ApiUrl = "";
    private ClsSetting clsSetting = null;
    private  ClsImageUtil imageUtil = null;

    /**
     * On a new instance the null and empty checks always pass, because the field initialisers have
     * just run. The order still matters: clsCommon must exist before ApiUrl can be computed
     * through it.
     */
    public ClsApi(Context context) {
        if ( clsApiCon == null ) {
            clsApiCon = context;
        }
        if ( clsCommon == null ) {
            clsCommon = new ClsCommon(clsApiCon);
        }
        if ( "".contentEquals(ApiUrl) ) {
            ApiUrl = clsCommon.getApiUrl(clsApiCon.getString(R.string.app_server));
        }
        if ( imageUtil == null ) {
            imageUtil = new ClsImageUtil(clsApiCon);
        }
        if ( clsSetting == null ) clsSetting = new ClsSetting(clsApiCon);

    }
    /**
     * type picks the explanatory message ("storage", "camera" or "location"); any other value
     * shows an empty message. The dialog cannot be cancelled, and its only button triggers the
     * system permission request, so the request always follows once the user taps it. The result
     * arrives in MainActivity's permission callback with requsetCode.
     */
    public void showPermissionDialog(final String[] permission, final int requsetCode, String type){

        String dialogMsg = "";
        if ( type.equals("storage")) {
            dialogMsg = "저장공간 접근권한 안내(선택권한)\n첨부 파일을 저장하거나 게시판 등에서 파일을 업로드 할 때 필요합니다.";
        } else if ( type.equals("camera") ) {
            dialogMsg = "카메라 접근권한 안내(선택권한)\n게시판에서 카메라에 접근하여 사진을 업로드 할 때 필요합니다.";
        }   else if ( type.equals("location") ) {
            dialogMsg = "위치 접근권한 안내(선택권한)\n지도에서 접근하여 위치를 확인 할 때 필요합니다.";
        }
        // Builds on MainActivity.mainActivity rather than clsApiCon, so that static reference must
        // be non-null when this is called.
        new AlertDialog.Builder(MainActivity.mainActivity)
                .setMessage(dialogMsg)
                .setCancelable(false)
                .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(MainActivity.mainActivity, permission, requsetCode);
                    }
                })
                .show();
    }


    /**
     * Startup step: it posts site_no, and a non-empty JSON reply is stored as app data before
     * MainActivity moves on to initMainStep2. An empty object ends the app, and a network failure
     * shows a toast and closes the screen held in clsApiCon.
     */
    public void getAndroidData() {
        clsCommon.cmLog("d","start");
        String dataUrl = ApiUrl + "/get_app_data.cm";
        HashMap<String,String>parms = new HashMap<>();
        parms.put("site_no", clsApiCon.getString(R.string.site_no));
        DnVolleyRequest jsonObjectRequest = new DnVolleyRequest(
                Request.Method.POST,
                dataUrl,
                parms,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            MainActivity mainActivity = MainActivity.mainActivity;

                            if (jsonObject.length() > 0) {
                                clsCommon.cmLog("d",jsonObject.toString());
                                // The data is saved before the null check on mainActivity, so it
                                // is kept even when there is no activity to continue the startup.
                                clsSetting.setAppData(jsonObject.toString());

                                if (mainActivity != null) {
                                    mainActivity.initMainStep2();
                                }
                            } else {
                                clsCommon.finshApp();
                            }


                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clsCommon.cmLog("d","ErrorListener : " + error);

                        ClsLang lang = new ClsLang(clsApiCon);
                        clsCommon.showToast(clsApiCon, lang.getLang("network_error"));
                        ((Activity)clsApiCon).finish();
                    }
                }
        );
        DnVolleySingleton.getInstance(clsApiCon).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * The token is stored locally before the request is sent, so setLogin and getPushCnt read it
     * even if this post fails. The server's reply is ignored, and errors are only logged.
     */
    public void initFcmId(String fcmId) {
        clsSetting.setFcmId(fcmId);

        String dataUrl = ApiUrl + "/set_fcm_id.cm";
        // Raw map types: the device values are taken by the keys model, version, version_code and
        // version_name and copied into the request as is.
        HashMap deviceMap = clsCommon.getDeviceInfo();

        HashMap parms = new HashMap<>();
        parms.put("site_no", clsApiCon.getString(R.string.site_no));
        parms.put("fcm_id", fcmId);
        parms.put("device_model", deviceMap.get("model"));
        parms.put("device_version", deviceMap.get("version"));
        parms.put("version_code", deviceMap.get("version_code"));
        parms.put("version_name", deviceMap.get("version_name"));

        clsCommon.cmLog("d",parms.toString());

        DnVolleyRequest jsonObjectRequest = new DnVolleyRequest(Request.Method.POST, dataUrl, parms,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clsCommon.cmLog("d",error.toString());

                    }
                });
        DnVolleySingleton.getInstance(clsApiCon).getRequestQueue().add(jsonObjectRequest);
    }
    /**
     * Links the member number to the stored push token. The reply's member_no and push_cnt are
     * pushed into MainActivity. A missing key throws JSONException and resets both to 0. For
     * example, if member_no is read but push_cnt is missing, loginMember is first set and then
     * reset to 0 in the catch. A network error also resets both.
     */
    public void setLogin(int memberId) {
        String dataUrl = ApiUrl + "/set_login.cm";

        HashMap<String,String> parms = new HashMap<>();
        parms.put("site_no", clsApiCon.getString(R.string.site_no));
        parms.put("fcm_id", clsSetting.getFcmId());
        parms.put("member_no", String.valueOf(memberId));


        DnVolleyRequest jsonObjectRequest = new DnVolleyRequest(Request.Method.POST, dataUrl, parms,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int pushCnt = 0;
                        try {
                            // An empty reply leaves MainActivity's login state and push count
                            // untouched.
                            if ( response.length() > 0 ) {
                                MainActivity mainActivity = MainActivity.mainActivity;
                                mainActivity.loginMember = response.getInt("member_no");
                                pushCnt = response.getInt("push_cnt");
                                mainActivity.setPushCount(pushCnt, false);
                            }
                        } catch ( JSONException jsonException) {
                            pushCnt = 0;
                            MainActivity mainActivity = MainActivity.mainActivity;
                            mainActivity.loginMember = 0;
                            mainActivity.setPushCount(pushCnt, false);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MainActivity mainActivity = MainActivity.mainActivity;
                        mainActivity.loginMember = 0;
                        mainActivity.setPushCount(0, false);
                        clsCommon.cmLog("e",error.toString());
                    }
                });

        DnVolleySingleton.getInstance(clsApiCon).getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Synchronous: it returns only after the server answers or the request fails. The result is 0
     * for an empty reply, a missing push_cnt key, an interrupt or a request error.
     */
    public int getPushCnt() {
        String dataUrl = ApiUrl + "/get_push_cnt.cm";
        int pushCnt = 0;
        JSONObject retObj = new JSONObject();

        HashMap<String,String> parms = new HashMap<>();
        parms.put("site_no", clsApiCon.getString(R.string.site_no));
        parms.put("fcm_id", clsSetting.getFcmId());

        RequestFuture<JSONObject> requestFuture = RequestFuture.newFuture();
        DnVolleyRequest jsonObjectRequest = new DnVolleyRequest(Request.Method.POST, dataUrl, parms,
                        requestFuture, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clsCommon.cmLog("e",error.toString());
                        requestFuture.onErrorResponse(error); // get() 이 기다리지 않도록 실패를 알린다
                    }
                });
        // Linking the queued request to the future lets a cancel on the future cancel the Volley
        // request as well.
        requestFuture.setRequest(DnVolleySingleton.getInstance(clsApiCon).getRequestQueue().add(jsonObjectRequest));


        // Block until the response arrives.
        try {
            // get() has no timeout, so it waits until either the listener or the error forwarding
            // above completes the future. An error surfaces here as ExecutionException.
            retObj = requestFuture.get();
            if (retObj.length() > 0) {
                pushCnt = retObj.getInt("push_cnt");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch ( NumberFormatException e) {
            e.printStackTrace();
        } catch ( JSONException e) {
            e.printStackTrace();
        }


        clsCommon.cmLog("d","pushCnt : " + String.valueOf(pushCnt));
        return pushCnt;
    }

    /**
     * The two lists are paired by index, so the destination list must have at least as many
     * entries as the source list. An empty source list starts no task.
     */
    public void postImgeMultUpload(ArrayList<String> srcImagePathArray, ArrayList<String> dstImagePathArray) {
        if ( srcImagePathArray.size() > 0 ) new postImgeMultUploadTask().execute(srcImagePathArray, dstImagePathArray);
    }
    /**
     * The raw ArrayList parameters carry the source list as params[0] and the destination list as
     * params[1]. The fields are filled in onPreExecute, which runs on the UI thread before the
     * background work starts.
     */
    private class postImgeMultUploadTask extends AsyncTask<ArrayList, Void, String> {
        String unitCode = "";
        MainActivity mainAct = null;
        ActAlbumListSub albumListSub = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if( mainAct == null ) mainAct = MainActivity.mainActivity;
            if ( albumListSub == null ) albumListSub = ActAlbumListSub.albumListSubAct;
        }
        protected String doInBackground(ArrayList... params){
            ArrayList<String> srcImagePathArray = params[0];
            ArrayList<String> dstImagePathArray = params[1];
            String srcImagePath = "";
            String dstImagePath = "";
            String realPath = "";
            String result = "";
            if ( srcImagePathArray.size() > 0 ) {
                for(int idx=0; idx < srcImagePathArray.size(); idx++){
                    srcImagePath = srcImagePathArray.get(idx);
                    dstImagePath = dstImagePathArray.get(idx);
                    // copyImg returns the path of a copy made in the cache folder; that copy, not
                    // the source image, is what gets uploaded.
                    realPath = imageUtil.copyImg(srcImagePath, dstImagePath, clsCommon.getCacheFolder());
                    clsCommon.cmLog("e",realPath);
                    String urlString = ApiUrl + "/image_upload.cm";
                    File sourceFile = new File(realPath); // File to upload
                    // The multipart boundary is made unique per upload by appending the current
                    // time in milliseconds.
                    String boundary = "-------------" + System.currentTimeMillis();

            /******************** MultipartEntityBuilder **********************/
                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create(); multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            /***************지정한 파일을 멀티파트에 추가할 수 있음 ****************/
                    multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));
                    multipartEntityBuilder.setBoundary(boundary);
                    // The server receives the image as a multipart field named "file".
                    multipartEntityBuilder.addPart("file", new FileBody(sourceFile));

            /******************** DefaultHttpClient **********************/
                    try {

                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(urlString);
                        httpPost.setEntity(multipartEntityBuilder.build());
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        InputStream is = httpResponse.getEntity().getContent();
                        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuilder builder = new StringBuilder();
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            builder.append(line + "\n");
                        }
                        is.close();
                        result = builder.toString();
                        // The reply is trimmed and split on commas, and only its first two fields
                        // are passed on. For example, "a,b\n" becomes ["a","b"], and
                        // PostImageUploadComplete("a","b") is called.
                        if ( !"".contentEquals(result) ) {
                            String[] imgDataArray = result.trim().split(",");
                            clsCommon.cmLog("d", "result : " + result);

                            if ( mainAct != null ) {
                                // doInBackground runs on a worker thread, so the callback is sent
                                // to mainAct's UI thread. Each image that gets a non-empty reply
                                // triggers one callback.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mainAct.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                clsCommon.cmLog("d", "ok");
                                                mainAct.PostImageUploadComplete(imgDataArray[0], imgDataArray[1]);
                                            }
                                        });
                                    }
                                }).start();
                            }

                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            // result is overwritten on every pass, so only the last non-failing upload's reply is
            // returned. A failed last upload leaves the previous value in place.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ActAlbumList albumListAct = (ActAlbumList) ActAlbumList.albumListAct;
            ActAlbumListSub albumListSubAct = ActAlbumListSub.albumListSubAct;
            if ( albumListAct != null ) {
                albumListAct.finish();
            }
            if ( albumListSubAct != null ) {
                albumListSubAct.finish();
            }
        }
    }

}
