/*
 * Startup presenter for the switch contract. The constructor registers the application's
 * foreground listener, and connectWebSocket opens the shared socket. checkUpdate first checks the
 * storage permission, which also starts the version-check service when the permission is held. It
 * then either asks the view to install a pending update or refreshes the user info and moves on to
 * the next screen.
 */
package com.pa.happycatch.modle.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.modle.contract.SwitchContract;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.service.PandaCheckNewVersionService;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.UpdateUtils;

public class VersionCheckPresenter extends BaseMvpPresenter<SwitchContract.SwitchView> implements SwitchContract.SwitchPresenter {
    protected static String TAG;
    public Activity activity;
    public VersionCheckPresenter(Activity activity) {
        TAG = this.getClass().getSimpleName();
        this.activity = activity;
        MainApplication.getInstance().registerForegroundListener();
    }

    @Override
    public void connectWebSocket() {
        WebSocketManager.getInstance().connect();
    }

    @Override
    public void checkUpdate() {
        // If the permission is missing, a request is shown and checkUpdate does nothing more in
        // this call.
        if (checkStoragePermission()) {
            // With an update already pending, the view only gets installUpdate. User info is
            // refreshed only when none is pending.
            if (UpdateUtils.hasPendingUpdate()) {
                if (isViewAttached())
                    getView().installUpdate();
            } else {
                UserManager.getInstance().refreshUserInfo();
                if (isViewAttached())
                    getView().openNextScreen(true);
            }
        }
    }

    /**
     * Returns true when writing to external storage is allowed; on such devices it also starts the
     * version-check service as a side effect. On API levels below M the permission is granted at
     * install, so the service is always started and true is returned.
     */
    public boolean checkStoragePermission() {
        boolean ret = true;
        //验证是否有存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                LogUtils.debugDefaultTag("checkNewVersionAndPermission1");
                // 120 is passed as the request code that the activity's permission-result callback
                // receives.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
                ret = false;
            } else {
                //开启服务下载服务器版本信息
                LogUtils.debugDefaultTag("checkNewVersionAndPermission2");
                startVersionCheckService();
            }
        } else {
            //开启服务下载服务器版本信息
            startVersionCheckService();
        }
        return ret;
    }

    public void startVersionCheckService() {
        Intent intent = new Intent(activity, PandaCheckNewVersionService.class);
        activity.startService(intent);
    }
}
