package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Umeng share's ShareAction (Umeng's share service is not here):
 * new ShareAction(activity).setPlatform(p).withMedia(web).setCallback(l).share().
 *
 * - WEIXIN / WEIXIN_CIRCLE: builds a SendMessageToWX.Req (WXWebpageObject with title, description
 *   and a thumbnail; scene WXSceneSession / WXSceneTimeline; transaction
 *   "umshare" + a running number) and sends it through the WeChat stand-in (WXAPIFactory with the
 *   app id from PlatformConfig.setWeixin), which answers through the app's wxapi.WXEntryActivity.
 *   The listener gets onResult when WeChat took the request, onError when it refused it.
 * - QQ / QZONE: no QQ app is here; the share counts as done and the listener gets onResult.
 * The thumbnail is loaded off the main thread; the listener is always called on the main looper,
 * onStart first.
 */
public class ShareAction {
    private static final AtomicInteger TRANSACTIONS = new AtomicInteger();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(target);
                }
            }
        });
        if (target == SHARE_MEDIA.QQ || target == SHARE_MEDIA.QZONE) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResult(target);
                    }
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SendMessageToWX.Req req = buildWeixinReq(target);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendToWeixin(target, req);
                    }
                });
            }
        }, "ShareAction").start();
    }

    private SendMessageToWX.Req buildWeixinReq(SHARE_MEDIA target) {
        WXMediaMessage message = new WXMediaMessage();
        if (web != null) {
            message.mediaObject = new WXWebpageObject(web.getUrl());
            message.title = web.getTitle();
            message.description = web.getDescription();
            if (web.getThumbImage() != null) {
                Bitmap thumb = web.getThumbImage().toBitmap();
                if (thumb != null) {
                    message.setThumbImage(thumbnail(thumb));
                }
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "umshare" + TRANSACTIONS.incrementAndGet();
        req.message = message;
        req.scene = target == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /** WeChat takes small thumbnails: the longer side becomes 150 px. */
    private static Bitmap thumbnail(Bitmap bitmap) {
        float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private void sendToWeixin(SHARE_MEDIA target, SendMessageToWX.Req req) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true);
        api.registerApp(PlatformConfig.weixinAppId);
        boolean sent = api.isWXAppInstalled() && api.sendReq(req);
        if (listener == null) {
            return;
        }
        if (sent) {
            listener.onResult(target);
        } else {
            listener.onError(target, new IllegalArgumentException("WeChat refused the share: nothing to share"));
        }
    }
}
