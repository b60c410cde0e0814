package com.pa.happycatch.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.pa.happycatch.MainApplication;

/**
 * 日志工具: one tag per caller, or the app's default tag. A null message is logged as "null"
 * (android.util.Log refuses null messages).
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "HappyCatch";

    /**
     * True when the app is built debuggable (android:debuggable in the manifest).
     */
    public static boolean isDebug() {
        MainApplication app = MainApplication.getInstance();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugDefaultTag(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
