/*
 * Checks the server for a newer build of this package and downloads it ahead of time.
 * onHandleIntent sends the installed version code and package name, then decides whether a
 * download is needed by comparing the reply with the version info saved earlier, and saves the
 * merged result. When the server's code is higher than the installed one, downloadApk fetches the
 * APK to UpdateUtils' path. It keeps the file only if its package name and signatures match the
 * installed app, and then marks the download done in preferences.
 */
package com.pa.happycatch.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.UpdateUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * @Description 做版本更新检测
 */
public class PandaCheckNewVersionService extends IntentService {
    private static final String TAG = PandaCheckNewVersionService.class.getSimpleName();
    /**
     * Refreshed on every handled intent from the installed version and the application package.
     */
    public static String versionCode;
    public static String packageName;

    public PandaCheckNewVersionService() {
        super("com.panda.catchtoy.checkversion");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.info(TAG, "onHandleIntent=");
        versionCode = String.valueOf(UpdateUtils.getVersionCode());
        packageName = MainApplication.getInstance().getPackageName();
        // Both schedulers are io, so onHandleIntent returns before the reply arrives, and the
        // callbacks and downloadApk run on an RxJava io thread.
        ApiClient.getInstance().create(InviteApi.class)
                .checkVersion("android", versionCode, packageName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<NewVersionInfoEntity>() {
                    @Override
                    protected void onSuccess(NewVersionInfoEntity data) {
                        LogUtils.info(TAG, "Versioninfo=" + data.toString());
                        //RxJava回调
                        data.mMustUpdate = data.must_update == 1;
                        // If the saved info has the same code and the APK file still exists, the
                        // saved flag is kept, e.g. false after an earlier verified download, so
                        // nothing is fetched again. A missing file, a different code or no saved
                        // info all force mNeedDownload to true.
                        if (AppPreferences.getNewVersionInfo() != null && AppPreferences.getNewVersionInfo().code == data.code) {//如果已经保存的新版本一致
                            File file = new File(UpdateUtils.getNewApkPath());
                            if (file.exists())
                                data.mNeedDownload = AppPreferences.getNewVersionInfo().mNeedDownload;
                            else {
                                data.mNeedDownload = true;
                            }
                        } else {//有新版本
                            data.mNeedDownload = true;
                        }
                        // This is saved before any download, so a download that fails or is
                        // rejected leaves mNeedDownload true and the next run tries again.
                        AppPreferences.saveNewVersionInfo(data);

                        // If the server reports a code equal to or below the installed one, the
                        // info is still saved but nothing is downloaded.
                        if (data.code > UpdateUtils.getVersionCode()) {
                            downloadApk(data, getApplicationContext());
                        }

                    }

                    @Override
                    protected void onFailure(String error) {

                    }
                });
    }

    public static void downloadApk(NewVersionInfoEntity latestVersionInfo, Context context) {
        InputStream ins = null;
        HttpURLConnection urlCon = null;
        FileOutputStream fos = null;
        try {
            // Nothing is done when the merged info says the file on disk is already current.
            if (latestVersionInfo.mNeedDownload) {
                URL url = new URL(latestVersionInfo.path);
                urlCon = (HttpURLConnection) url.openConnection();
                String filePath = UpdateUtils.getNewApkPath();
                File file = new File(filePath);
                ins = urlCon.getInputStream();
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                int byteSum = 0;
                int byteRead = 0;
                byte[] buf = new byte[1024];
                // The body is copied in 1 KB chunks until read returns -1 at end of stream.
                while ((byteRead = ins.read(buf)) != -1) {
                    byteSum += byteRead;
                    fos.write(buf, 0, byteRead);
                }
                fos.flush();
                fos.close();
                ins.close();
                urlCon.disconnect();
                // The streams are closed first so that the package manager parses the complete
                // file on disk.
                if (!hasSameSignature(context, filePath)) {
                    file.delete();
                    LogUtils.error(TAG, "apk signature mismatch: " + filePath);
                    return;
                }
                // Only a download that passed the signature check is marked done and saved.
                latestVersionInfo.mNeedDownload = false;
                LogUtils.debug("NewVersion", "save apk to " + filePath);
                AppPreferences.saveNewVersionInfo(latestVersionInfo);
            }
        } catch (MalformedURLException e) {
            LogUtils.error(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            LogUtils.error(TAG, e.getMessage());
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
        } finally {
            try {
                if (ins != null)
                    ins.close();
                if (urlCon != null)
                    urlCon.disconnect();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    private static boolean hasSameSignature(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An archive the package manager cannot parse, or one without signatures, counts as a
        // mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both the package name and the full signature arrays must match; Arrays.equals
            // compares them element by element in order.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
