/*
 * Wraps private SharedPreferences files, with each call naming the file (mapName) and the key.
 * Every method uses its ctx argument, not the stored referencesCon. Writes use apply(), so the
 * in-memory value changes at once and the disk write happens in the background.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsPreferences {

    /**
     * Stored here but not read by any method shown below.
     */
    private Context referencesCon = null;

    public ClsPreferences(Context ctx) {

        if(referencesCon == null) {
            referencesCon = ctx;
        }

    }

    // SharedPreferences 값 저장하기
    public void setPreferences(Context ctx, String mapName, String key, String data) {

        SharedPreferences pref = ctx.getSharedPreferences(mapName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, data);
        editor.apply();

    }

    // SharedPreferences 값 삭제하기
    public void delPreferences(Context ctx, String mapName, String key) {

        SharedPreferences pref = ctx.getSharedPreferences(mapName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();

    }

    // SharedPreferences 값 가져오기
    public String getPreferences(Context ctx, String mapName, String key, String data) {

        SharedPreferences pref = ctx.getSharedPreferences(mapName, Context.MODE_PRIVATE);

        // 해당  값이 없을 경우
        if(!pref.contains(key)){
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, data);
            editor.apply();
        }

        // Returns the stored value, or the default that was just written.
        return pref.getString(key, data);

    }

    // SharedPreferences 값 유무 확인하기
    public Boolean isPreferences(Context ctx, String mapName, String key) {

        SharedPreferences pref = ctx.getSharedPreferences(mapName, Context.MODE_PRIVATE);

        return pref.contains(key);

    }

}
