package com.pa.happycatch;

import android.app.Application;

import com.pa.happycatch.modle.callback.ForegroundTracker;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.WebSocketManager;

/**
 * 应用入口: 初始化偏好设置, 前后台切换时连接或断开WebSocket
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    private ForegroundTracker.ForegroundListener foregroundListener;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPreferences.init(this);
    }

    /**
     * Called by every new presenter; only the first call adds the listener.
     */
    public void registerForegroundListener() {
        if (foregroundListener != null) {
            return;
        }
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
