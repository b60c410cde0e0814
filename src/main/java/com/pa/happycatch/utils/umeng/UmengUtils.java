/*
 * Sends analytics to the Umeng agent (MobclickAgent) and reads the app's distribution channel from
 * the manifest meta-data UMENG_CHANNEL. Plain events go straight to the agent. Activity resumes
 * and pauses, and page starts and ends, are sent as named events whose only attribute is "name",
 * holding the screen's simple class name or the given page name.
 */
package com.pa.happycatch.utils.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计: channel and events. Screen and page visits are recorded as events too
 * ("activity_resume"/"activity_pause", "page_start"/"page_end", with the screen's name).
 */
public class UmengUtils {
    private static final String DEFAULT_CHANNEL = "default";

    /**
     * The manifest meta-data UMENG_CHANNEL, or "default" when it is not set.
     */
    public static String getChannel() {
        String channel = CommonUtils.getMetaData(MainApplication.getInstance(), "UMENG_CHANNEL");
        // TextUtils.isEmpty is true for both null and "", so a missing or blank meta-data value
        // yields "default".
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static void recordEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onEvent(activity, "activity_resume", nameOf(activity.getClass().getSimpleName()));
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onEvent(activity, "activity_pause", nameOf(activity.getClass().getSimpleName()));
    }

    public static void startPage(String pageName) {
        // No activity is passed in here, so the application instance serves as the context for the
        // event.
        MobclickAgent.onEvent(MainApplication.getInstance(), "page_start", nameOf(pageName));
    }

    public static void endPage(String pageName) {
        MobclickAgent.onEvent(MainApplication.getInstance(), "page_end", nameOf(pageName));
    }

    /**
     * A new single-entry map is built on every call, so no attribute map is shared between events.
     */
    private static Map<String, String> nameOf(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        return map;
    }
}
