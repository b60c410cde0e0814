package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live SDK's TXLiveBase (the real SDK's native libraries are built for
 * Android devices only). Keeps the log settings; the stand-in player logs through android.util.Log
 * when the console is enabled.
 */
public class TXLiveBase {
    private static volatile boolean consoleEnabled;
    private static volatile int logLevel = 1;

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    static int getLogLevel() {
        return logLevel;
    }
}
