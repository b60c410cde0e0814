/*
 * Runs once per process at launch: onCreate stores the instance for getInstance, loads
 * preferences, hands the WeChat app id and secret read from them to the share SDK's
 * PlatformConfig, then registers for push, whose notification messages go to NotificationHelper.
 * registerForegroundListener is separate and ties the WebSocket to app visibility, reconnecting on
 * foreground and disconnecting on background. Code that calls getInstance, such as ApiClient and
 * ApiSubscriber, must run after onCreate.
 */
package com.pa.happycatch;

import android.app.Application;
import android.content.Context;

import com.pa.happycatch.modle.callback.ForegroundTracker;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.NotificationHelper;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.utils.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

/**
 * 应用入口: 初始化偏好设置, 前后台切换时连接或断开WebSocket
 */
public class MainApplication extends Application {
    /**
     * Null until onCreate sets it; any static initializer or background code that reads
     * getInstance earlier gets null.
     */
    private static MainApplication instance;
    private ForegroundTracker.ForegroundListener foregroundListener;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the getWxAppId and getWxSecret calls on the next line, which read their
        // values through AppPreferences.
        AppPreferences.init(this);
        PlatformConfig.setWeixin(AppPreferences.getWxAppId(), AppPreferences.getWxSecret());
        initPush();
    }

    /**
     * 推送消息交给 NotificationHelper 显示
     */
    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                NotificationHelper.getInstance(context).showNotification(0, msg);
            }
        });
        // The device token and any failure are only logged; nothing here stores or sends the
        // token.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.info("Push", "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.error("Push", "register failed: " + s + " " + s1);
            }
        });
    }

    /**
     * Called by every new presenter; only the first call adds the listener.
     */
    public void registerForegroundListener() {
        if (foregroundListener != null) {
            return;
        }
        // The same listener instance stays in the field for the life of the process; nothing in
        // this class removes it from the tracker.
        foregroundListener = new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                WebSocketManager.getInstance().reconnect();
            }

            @Override
            public void onBackground() {
                WebSocketManager.getInstance().disconnect();
            }
        };
        ForegroundTracker.getInstance(this).addListener(foregroundListener);
    }
}
