/*
 * Keeps the app's persisted settings and session data in one private SharedPreferences file,
 * opened by init and held in the static preferences field that both the instance methods and the
 * static helpers use. init must run before getInstance or any other member, because until then
 * both the instance and preferences are null. Every write goes through apply, which updates the
 * in-memory values at once and writes to disk in the background, so a read right after a write
 * already sees the new value. Most string reads default to an empty string rather than null.
 */
package com.pa.happycatch.modle.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppPreferences {
    private static final String tag = AppPreferences.class.getSimpleName();
    /**
     * Set only by init and shared by every instance and static method.
     */
    private static SharedPreferences preferences;
    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("las_vegas_sp", Context.MODE_PRIVATE);
        instance = new AppPreferences();
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public void saveUserInfo(String info) {
        preferences.edit().putString("user_info", info).apply();
    }

    /**
     * Blanks the user record and also the token, which is the only thing isLoggedIn reads, so
     * afterwards isLoggedIn returns false.
     */
    public void clearUserInfo() {
        preferences.edit().putString("user_info", "").apply();
        clearToken();
    }

    public String getUserInfo() {
        return preferences.getString("user_info", "");
    }

    /**
     * Logged-in state depends only on a non-empty token, not on whether user_info holds anything.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(preferences.getString("app_token", ""));
    }

    public String getAddress() {
        return preferences.getString("address", "");
    }

    public void setAddress(String address) {
        preferences.edit().putString("address", address).apply();
    }

    public void setShareInfo(String info) {
        preferences.edit().putString("user_info_url_new", info).apply();
    }

    public String getShareInfo() {
        return preferences.getString("user_info_url_new", "");
    }

    public void clearToken() {
        preferences.edit().putString("app_token", "").apply();
    }

    public void setToken(String token) {
        preferences.edit().putString("app_token", token).apply();
    }

    public String getToken() {
        return preferences.getString("app_token", "");
    }

    public String getCachedBanner() {
        return preferences.getString("cached_banner", "");
    }

    public void setCachedBanner(String banner) {
        preferences.edit().putString("cached_banner", banner).apply();
    }

    /**
     * These generic accessors share the key space of the named keys above, so a key such as
     * app_token passed here reads or overwrites that same value.
     */
    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }


    /**
     * Written with the entity's own toJson and read back with Gson, so the two formats have to
     * stay compatible.
     */
    public static void saveNewVersionInfo(NewVersionInfoEntity entity) {
        preferences.edit().putString("new_version_info", entity.toJson()).apply();
    }

    public static NewVersionInfoEntity getNewVersionInfo() {
        String entity = preferences.getString("new_version_info", "");
        return new Gson().fromJson(entity, NewVersionInfoEntity.class);
    }

    // True at most once a day; records the time when it returns true
    public static boolean shouldShowUpdateDialog() {
        long now = System.currentTimeMillis();
        // A missing key reads as 0, so the first call returns true. The window is 1000*60*60*24 =
        // 86,400,000 ms, and because the time is written only on a true result, calls inside that
        // window keep returning false.
        boolean dayPassed =  now - preferences.getLong("last_pop_update_dialog_time", 0) > 1000 * 60 * 60 * 24;
        if (dayPassed) {
            preferences.edit().putLong("last_pop_update_dialog_time", now).apply();
        }
        return dayPassed;
    }

    public static long getRemindTime(String action) {
        long now = System.currentTimeMillis();
        // The default is now plus 600,000 ms (10 minutes), or plus 172,800,000 ms (48 hours) for
        // the one matching action. Both products fit in an int before they are added to the long.
        long defaultValue = now + 10 * 60 * 1000;
        if (action.equals("com.panda.catchtoy.COME_NI_NOTIFICATION")) {
            defaultValue = now + 48 * 60 * 60 * 1000;
        }

        // The action string itself is the preference key, so each action keeps its own time.
        long remindTime = preferences.getLong(action, defaultValue);
        // Nothing stored yet: persist the default as the next time
        if (remindTime == defaultValue) {
            saveRemindTime(action, defaultValue);
            LogUtils.error(tag, "First run " + action + ",so set next time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(defaultValue));
        }
        LogUtils.error(tag, "Get " + action + ":" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(remindTime));
        return remindTime;
    }

    public static void saveRemindTime(String action, long time) {
        LogUtils.error(tag, "Save " + action + ":" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time));
        preferences.edit().putLong(action, time).apply();
    }

    public static String getWxAppId() {
        // A stored wx_app_id takes precedence. Otherwise the WX_APP_ID meta-data value is returned
        // without being stored.
        String wxAppId = preferences.getString("wx_app_id", CommonUtils.getMetaData("WX_APP_ID"));
        LogUtils.debug(tag, "Get wx_app_id--->" + wxAppId);
        return wxAppId;
    }

    public static String getWxSecret() {
        return preferences.getString("wx_secret", CommonUtils.getMetaData("WX_APP_SECRET"));
    }

    /**
     * The counter starts at 11 and is incremented on every call. It returns go2 when the value
     * read ends in 5: reads of 11 to 14 give go, the fifth call reads 15 and gives go2, and go2
     * comes again at 25, 35 and so on.
     */
    public String nextGoControl() {
        int shareCount = preferences.getInt("wx_share_count", 11);
        preferences.edit().putInt("wx_share_count", shareCount + 1).apply();
        if (shareCount % 10 == 5) {
            return "go2";
        } else {
            return "go";
        }
    }

    /**
     * Writes the inverse and then reads it back; apply has already updated memory, so the return
     * value is the new state. Both flags default to true, so the first toggle returns false.
     */
    public boolean toggleGameEffect() {
        preferences.edit().putBoolean("game_effect", !isGameEffectOn()).apply();
        return isGameEffectOn();
    }

    public boolean isGameEffectOn() {
        return preferences.getBoolean("game_effect", true);
    }

    public boolean toggleGameMusic() {
        preferences.edit().putBoolean("game_music", !isGameMusicOn()).apply();
        return isGameMusicOn();
    }

    public boolean isGameMusicOn() {
        return preferences.getBoolean("game_music", true);
    }

    public String getLastSuccessGameToken() {
        return preferences.getString("LastSuccessGameToken", "");
    }

    public void setLastSuccessGameToken(String id) {
        preferences.edit().putString("LastSuccessGameToken", id).apply();
    }

}
