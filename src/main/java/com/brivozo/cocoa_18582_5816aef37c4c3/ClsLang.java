/*
 * Supplies localized UI strings by key. The strings come from string resources named with the
 * uppercased R.string.lang prefix and are cached as one JSON string in the "langData"
 * SharedPreferences file. setLang loads that cache or rebuilds it from resources. getLang parses
 * the cache and rebuilds it when it is empty or has fewer entries than langArray.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsLang {

    /**
     * Name of the preferences file; the entry inside it also uses the key "langData".
     */
    private String sharedPre = "langData";              // 환경설정 명
    private Context langCon = null;                     // context
    private JSONObject langData = null;                 // lang json Data
    private String data = "";                           // lang data
    private String[] langArray = null;                  // lang 항목

    // 생성자
    public ClsLang(Context ctx) {

        if(langCon == null) {
            langCon = ctx;
        }

        setLang(false);

    }

    /**
     * When re is true, the cache is skipped and the data is rebuilt from resources.
     */
    private void setLang(Boolean re) {

        ClsPreferences preferences = new ClsPreferences(langCon);

        // 초기화 될 경우
        if(re) {
            data = "";
        } else {
            // getPreferences stores "" when the key is absent, so the first run reads an empty
            // string and falls through to the rebuild below.
            data = preferences.getPreferences(langCon, sharedPre, "langData", "");
        }

        // lang array 에 명을 가져오고 string json 에 있는 명을 가져온다.
        langArray      = new String[]{
                "back_finsh_msg",
                "frag_btn_text_home",
                "frag_btn_text_real_article",
                "frag_btn_text_board_list",
                "frag_btn_text_alarm",
                "dialog_cancel",
                "dialog_confirm",
                "network_error",
                "network_status_check",
                "network_status_restart",
                "network_status_end",
                "push_notification_pull",
                "push_offscreen_open",
                "push_offscreen_close",
                "push_notification_more",
                "album_list_camera_roll",
                "album_list_sub_back",
                "custom_select_album_text",
                "custom_select_camera_text",
                "max_upload_cnt",
                "is_photo_save",
                "photo_save_complete",
                "album_list_sub_upload_bnt",
        };

        // 저장된 data 가 없으면 리소스에서 새로 만들어 저장한다.
        try {

            if("".contentEquals(data)) {

                langData = new JSONObject();
                // The prefix is uppercased. For example, "en" with key "is_photo_save" looks up
                // the resource EN_is_photo_save.
                String lang = langCon.getString(R.string.lang).toUpperCase(Locale.getDefault());

                // lang Data 를 셋팅한다.
                for(int i = 0; i < langArray.length; i++) {
                    String langItem = langArray[i];
                    // Every key in langArray needs a resource for the current prefix. Otherwise
                    // getIdentifier returns 0, and getString(0) throws a NotFoundException that
                    // the JSONException catch does not handle.
                    int langId = langCon.getResources().getIdentifier(lang+"_"+langItem, "string", langCon.getPackageName());
                    String text = langCon.getString(langId);
                    langData.put(langItem, text);
                }

                data = langData.toString();
                // Persists the rebuilt JSON so later instances skip the resource lookups.
                preferences.setPreferences(langCon, sharedPre, "langData", data);

            }

        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

    public String getLang(String langItem) {

        String lang = "";

        try {

            if("".contentEquals(data)) {
                setLang(true);
            }

            langData = new JSONObject(data);
            // Only counts are compared. For example, a cache of 22 entries against 23 keys
            // triggers a rebuild, but a cache with the same count and different keys does not.
            if(langArray.length > langData.length()) {  // 수정된 lang 데이터가 다를 경우 새롭게 셋팅
                setLang(true);
            }

            // A missing key throws JSONException, which is caught, and then the empty string is
            // returned.
            lang = langData.getString(langItem);

        } catch(JSONException e) {
            e.printStackTrace();
        }

        return lang;

    }

}
