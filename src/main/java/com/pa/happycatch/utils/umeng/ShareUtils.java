package com.pa.happycatch.utils.umeng;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ShareInfo;
import com.pa.happycatch.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享: a web page (link, title, description, thumbnail) to WeChat, WeChat moments, QQ or Qzone.
 * The result is shown as a toast (share_success / share_failed): WeChat's by wxapi.WXEntryActivity,
 * the others' and a failed start here; a cancel shows nothing.
 */
public class ShareUtils {
    private static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * Platform codes, as the invite screen's share buttons pass them.
     */
    public static final int PLATFORM_QZONE = 102;
    public static final int PLATFORM_WEIXIN = 103;
    public static final int PLATFORM_WEIXIN_CIRCLE = 104;
    public static final int PLATFORM_QQ = 107;

    /**
     * The platform of a code; an unknown code shares to WeChat.
     */
    public static SHARE_MEDIA getPlatform(int code) {
        switch (code) {
            case PLATFORM_QZONE:
                return SHARE_MEDIA.QZONE;
            case PLATFORM_WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case PLATFORM_QQ:
                return SHARE_MEDIA.QQ;
            case PLATFORM_WEIXIN:
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }

    /**
     * Shares what the web page asks for (JS type 10015) to WeChat: the page's JSON names no
     * platform.
     */
    public static void share2(ShareInfo info, Activity activity) {
        share(activity, SHARE_MEDIA.WEIXIN, info);
    }

    /**
     * Shares the info's page (url, title, content, thumbnail img) to the platform.
     */
    public static void share(final Activity activity, SHARE_MEDIA platform, ShareInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            LogUtils.error(TAG, "Nothing to share");
            return;
        }
        UMWeb web = new UMWeb(info.getUrl());
        web.setTitle(info.getTitle());
        web.setDescription(info.getContent());
        if (!TextUtils.isEmpty(info.getImg())) {
            web.setThumb(new UMImage(activity, info.getImg()));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // WeChat's own answer comes to wxapi.WXEntryActivity, which shows it.
                        if (media != SHARE_MEDIA.WEIXIN && media != SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Toast.makeText(activity.getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        LogUtils.error(TAG, media + " share error: " + (throwable == null ? "" : throwable.getMessage()));
                        Toast.makeText(activity.getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                })
                .share();
    }
}
