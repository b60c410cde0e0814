package com.pa.happycatch.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.modle.manager.AppPreferences;

import java.io.File;
import java.util.List;

/**
 * 版本更新: the version saved by PandaCheckNewVersionService (pref new_version_info) and the APK
 * it downloaded to {@link #getNewApkPath()}.
 */
public class UpdateUtils {
    private static final String TAG = UpdateUtils.class.getSimpleName();
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * versionCode of the installed app, 0 if it can't be read.
     */
    public static int getVersionCode() {
        Context context = MainApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Where the new APK is downloaded: the app's external files dir (the app's internal files dir
     * when no external storage is mounted), file update/happycatch.apk.
     */
    public static String getNewApkPath() {
        Context context = MainApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(new File(dir, "update"), "happycatch.apk").getAbsolutePath();
    }

    /**
     * A newer version than the installed one is saved, its download finished and passed the
     * service's check (mNeedDownload false), and the APK is still on disk.
     */
    private static boolean isNewApkReady(NewVersionInfoEntity info) {
        return info != null
                && info.code > getVersionCode()
                && !info.mNeedDownload
                && new File(getNewApkPath()).exists();
    }

    /**
     * A forced update (must_update) is downloaded and must be installed before the app is used.
     */
    public static boolean hasPendingUpdate() {
        NewVersionInfoEntity info = AppPreferences.getNewVersionInfo();
        return isNewApkReady(info) && info.mMustUpdate;
    }

    /**
     * An optional update is downloaded and the update dialog has not been shown today.
     * shouldShowUpdateDialog is asked last, because it records the time when it answers true.
     */
    public static boolean isOptionalUpdateReady() {
        NewVersionInfoEntity info = AppPreferences.getNewVersionInfo();
        return isNewApkReady(info) && !info.mMustUpdate && AppPreferences.shouldShowUpdateDialog();
    }

    /**
     * Opens the system package installer for the downloaded APK. It passes a file Uri; on Android 7
     * and later with targetSdk 24+ the platform refuses file Uris in intents, which would need a
     * FileProvider (a &lt;provider&gt; in the manifest and a paths xml) instead.
     */
    public static void installApk(Context context) {
        File apk = new File(getNewApkPath());
        if (!apk.exists()) {
            LogUtils.error(TAG, "No apk at " + apk.getAbsolutePath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when this app's process is the foreground process.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
