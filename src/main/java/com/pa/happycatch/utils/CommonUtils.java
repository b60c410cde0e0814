package com.pa.happycatch.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.manager.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具: settings from the manifest, sizes, times, broadcasts and reminder times.
 */
public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * Two back presses within this time (ms) exit the app.
     */
    private static final long BACK_PRESS_TIMEOUT = 2000;

    /**
     * Reads a manifest &lt;meta-data&gt; value of the application (API_BASE_URL, WX_API_BASE_URL,
     * WEB_SOCKET_URL, WX_APP_ID, WX_APP_SECRET, UMENG_CHANNEL ...). Null when it is not declared.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // A value that looks like a number is stored as a number, so it is read as an object.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Same as {@link #getMetaData(Context, String)} with the application context.
     */
    public static String getMetaData(String key) {
        return getMetaData(MainApplication.getInstance(), key);
    }

    /**
     * True when more than {@link #BACK_PRESS_TIMEOUT} ms have passed since lastTime.
     */
    public static boolean isTimeout(long lastTime) {
        return System.currentTimeMillis() - lastTime > BACK_PRESS_TIMEOUT;
    }

    /**
     * 两位数编号: 1 gives "01", 12 gives "12".
     */
    public static String formatTwoDigits(int number) {
        return String.format(Locale.getDefault(), "%02d", number);
    }

    /**
     * Formats a server time in seconds (as the other lists read created_at) as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxApp(float dp) {
        return dpToPx(MainApplication.getInstance(), dp);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Sends the action to this app's own receivers only. The package makes the broadcast explicit,
     * so it also reaches the manifest receiver on Android 8 and later.
     */
    public static void sendBroadcastAction(String action) {
        Context context = MainApplication.getInstance();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Saves the next remind time of the action: now + 48 h for the "come back" notification,
     * now + 10 min for others (the same spans AppPreferences.getRemindTime uses as defaults). The
     * alarm itself is set by PandaPushReceiver.scheduleTask, which reads this time.
     */
    public static void scheduleNotification(String action) {
        long now = System.currentTimeMillis();
        long next = now + 10 * 60 * 1000L;
        if ("com.panda.catchtoy.COME_NI_NOTIFICATION".equals(action)) {
            next = now + 48 * 60 * 60 * 1000L;
        }
        AppPreferences.saveRemindTime(action, next);
    }

    /**
     * File path of a picked file's Uri: file Uris, KitKat document Uris (external storage,
     * downloads, media) and MediaStore content Uris. Null when no path can be found.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                return queryDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
