/*
 * Wraps one private SharedPreferences file named "user" behind an eagerly created singleton and
 * offers typed reads and writes over it. Missing keys fall back to fixed defaults ("", 0, false)
 * unless the caller passes one. Some writes use commit and others apply, so some are on disk when
 * the call returns and others are not. Room passwords are saved with a companion "_time" key so
 * reads can expire them after a day. User info is kept as JSON under "USERINFO" and parsed with
 * Gson.
 */
package com.nortarex.app.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.bean.UserBean;

public final class PreferencesUtils {
    /**
     * 86,400,000 milliseconds, compared with differences of System.currentTimeMillis values.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Built when the class loads, so MyApplication.getContext() must already return a context the
     * first time this class is used.
     */
    private static PreferencesUtils utils = new PreferencesUtils();
    private SharedPreferences sharedPreferences;

    private PreferencesUtils() {
        sharedPreferences = MyApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance() {
        return utils;
    }

    /**
     * 使用SharedPreferences获取存取的字符串
     **/
    public String getPreferenceStr(String key) {
        // A missing key gives the empty string, not null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 使用SharedPreferences获取存取的boolean型数据
     **/
    boolean getPreferenceFillInBoolean() {
        return sharedPreferences.getBoolean("FILL_IN", false);
    }

    /**
     * 使用SharedPreferences获取存取的long型数据
     **/
    long getPreferenceTokenOutTimeLong( ) {
        // 0 when never saved, which makes any elapsed-time check against it very large.
        return sharedPreferences.getLong("ACCESS_TOKEN_OUT_TIME",0);
    }

    /**
     * 使用SharedPreferences获取存取的int型数据
     **/
    public int getPreferenceInt(String key ) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * 使用SharedPreferences获取存取的boolean型数据
     **/
    public boolean getPreferenceBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * 使用SharedPreferences获取存取的int型数据
     **/
    public int getPreferenceEnvInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 使用SharedPreferences保存数据
     **/
    public void savePreferencesStr(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the disk write ends, while the apply used
        // by savePreferencesBoolean returns at once.
        editor.commit();
    }

    /**
     * 使用SharedPreferences保存数据
     **/
    public void savePreferencesBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * 使用SharedPreferences保存数据
     **/
    public void savePreferencesInt(String key, int value ) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 使用SharedPreferences保存数据
     **/
    public void savePreferencesIntCommit(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 使用SharedPreferences保存数据
     **/
    public void savePreferencesLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Sets the token to "" and its saved time to 0; with FILL_IN unset, TokenUtils then sees far
     * more than 30 days elapsed and reports code 2.
     */
    public void clear() {
        PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN","");
        PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME",0);
    }

    public String getPreferenceRoomPwd(String key) {
        long time=sharedPreferences.getLong(key+"_time",0);
            // Example: saved at t and read at t plus 23 hours gives less than 86,400,000, so the
            // value is returned; at t plus 25 hours, or with no "_time" key (read as 0), "" is
            // returned.
            if((System.currentTimeMillis()-time)<ONE_DAY) {
                return sharedPreferences.getString(key, "");
            } else {
                return "";
            }
    }
    public void savePreferenceRoomPwd(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Timestamp and value go through one editor, so a single apply writes them together.
        editor.putLong(key+"_time", System.currentTimeMillis());
        editor.putString(key, value);
        editor.apply();
    }
    public UserBean getPreferenceUserBean (){
        String userStr = PreferencesUtils.getInstance().getPreferenceStr("USERINFO");
        // getPreferenceStr never yields null, so an absent key arrives here as "" and the method
        // returns null.
        if(userStr!=null&&userStr.length()>0){
            Gson gson = new Gson();
            return gson.fromJson(userStr, UserBean.class);
        } else {
            return null;
        }
    }

    public void clearPreferenceUserBean() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Putting null removes the key in SharedPreferences, so getPreferenceUserBean then reads
        // "" and returns null.
        editor.putString("USERINFO", null);
        editor.apply();
    }
}
