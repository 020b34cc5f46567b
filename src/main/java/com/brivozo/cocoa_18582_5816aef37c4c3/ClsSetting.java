package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

// 핸드폰 데이터 클래스
public class ClsSetting {

    private Context settingCon = null;                  // context
    private ClsPreferences preferences = null;          // preferences 클래스

    public ClsSetting(Context ctx) {

        if(settingCon == null) {
            settingCon = ctx;
        }

        if(preferences == null) {
            preferences = new ClsPreferences(settingCon);
        }

    }

    // 알림 설정 데이터 저장
    public void setUseAlarm(Boolean bol) {

        // Flags are kept as "Y" or "N". Any stored value other than "Y" reads as false.
        String data = "N";
        if(bol) { data = "Y"; }

        preferences.setPreferences(settingCon, "setting", "useAlarm", data);

    }

    // 알림 사용 유무 데이터 가져오기
    public Boolean getUseAlarm() {

        // Defaults to "Y", so alarms are on until turned off. The first read also saves "Y".
        String data = preferences.getPreferences(settingCon, "setting", "useAlarm", "Y");

        Boolean res = false;
        if("Y".contentEquals(data)) { res = true; }

        return res;

    }

    // 알림 소리 사용 유무 데이터 저장
    public void setUseAlarmSound(Boolean bol) {

        String data = "N";
        if(bol) { data = "Y"; }

        preferences.setPreferences(settingCon, "setting", "useAlarmSound", data);

    }

    // 알림 소리 데이터 가져오기
    public Boolean getUseAlarmSound() {

        // Sound is on by default, the same as the alarm flag.
        String data = preferences.getPreferences(settingCon, "setting", "useAlarmSound", "Y");

        Boolean res = false;
        if("Y".contentEquals(data)) { res = true; }

        return res;

    }

    // 알림 진동 사용 유무 데이터 저장
    public void setUseAlarmVibration(Boolean bol) {

        String data = "N";
        if(bol) { data = "Y"; }

        preferences.setPreferences(settingCon, "setting", "useAlarmVibration", data);

    }

    // 알리미 진동 유무 데이터 가져오기
    public Boolean getUseAlarmVibration() {

        // Vibration is on by default, the same as the alarm flag.
        String data = preferences.getPreferences(settingCon, "setting", "useAlarmVibration", "Y");

        Boolean res = false;
        if("Y".contentEquals(data)) { res = true; }

        return res;

    }

    // appData json 데이터 저장
    public void setAppData(String appData) {

        // appData lives in the "data" file, apart from the "setting" file used by the other
        // values.
        preferences.setPreferences(settingCon, "data", "appData", appData);

    }

    // appData json 데이터 가져오기
    public JSONObject getAppData() {

        JSONObject data = null;

        try {

            // With nothing saved, new JSONObject("") throws and null is returned. A stored "{}"
            // also gives null, so callers get null for missing, unparsable or empty data.
            String res = preferences.getPreferences(settingCon, "data", "appData", "");
            data = new JSONObject(res);

            if(data.length() <= 0) {
                data = null;
            }

        } catch (JSONException e) {}

        return data;

    }

    // FCM code 데이터 저장
    public void setFcmId(String fcm_id) {
        preferences.setPreferences(settingCon, "setting", "fcmId", fcm_id);
    }

    // FCM code 데이터 가져오기
    public String getFcmId() {

        // Returns "" until an id is saved. This value goes straight to the page through
        // getDeviceCode.
        return preferences.getPreferences(settingCon, "setting", "fcmId", "");

    }

    // 앨범 설정 데이터 저장
    public void setAlbumType(String albumType) {
        preferences.setPreferences(settingCon, "setting", "albumType", albumType);
    }

    // 앨범 설정 데이터 가져오기
    public String getAlbumType() {
        // "" until an album type has been saved.
        return preferences.getPreferences(settingCon, "setting", "albumType", "");
    }

}
