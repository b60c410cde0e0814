package com.pa.happycatch.ui.activity;

import com.pa.happycatch.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计: the login screen starts it; it records the start of a session with the analytics service.
 */
public class StatisticsTracker {

    public static void init() {
        MobclickAgent.onEvent(MainApplication.getInstance(), "app_start");
    }
}
