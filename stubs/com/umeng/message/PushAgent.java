package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng push's PushAgent (the real one needs Umeng's servers and native libraries).
 * register(callback) gives the device a token (made once and kept in the preferences file
 * "umeng_push_standin") and reports it to the callback; setMessageHandler sets the handler that
 * messages go to.
 *
 * deliver(UMessage) is the push service's part, which Umeng's servers play for real: whoever plays
 * the push server here (a stand-in server or a test) calls it to deliver one message. It hands the
 * message to the registered handler's dealWithNotificationMessage on the main looper (at once
 * when called there). Nothing happens without a handler or before register.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PushAgent(app != null ? app : context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        registrationId = deviceToken;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceToken);
                }
            });
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void deliver(final UMessage msg) {
        Runnable hand = new Runnable() {
            @Override
            public void run() {
                UmengMessageHandler handler = messageHandler;
                if (handler != null && registrationId != null) {
                    handler.dealWithNotificationMessage(context, msg);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hand.run();
        } else {
            mainHandler.post(hand);
        }
    }
}
