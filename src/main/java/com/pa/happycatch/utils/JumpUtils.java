package com.pa.happycatch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.ResultCallback;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.ShareEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaDollsRoomActivity;
import com.pa.happycatch.ui.activity.PandaGameHistoryActivity;
import com.pa.happycatch.ui.activity.PandaInputInviteCodeActivity;
import com.pa.happycatch.ui.activity.PandaMyCoinHistoryActivity;
import com.pa.happycatch.ui.activity.PandaMyCouponActivity;
import com.pa.happycatch.ui.activity.PandaMyInviteCodeActivity;
import com.pa.happycatch.ui.activity.PandaMyRechargeHistoryActivity;
import com.pa.happycatch.ui.activity.PandaWebActivity;
import com.pa.happycatch.utils.umeng.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 页面跳转: routes of banners, pop-ups, pushes and the web bridge, recharge, shares, images and the
 * soft keyboard.
 */
public class JumpUtils {
    private static final String TAG = JumpUtils.class.getSimpleName();

    /**
     * toCode of an ActivityInfoEntity and what its toData holds.
     */
    public static final int CODE_NONE = 0;              // no jump
    public static final int CODE_WEB = 1;               // toData: page URL
    public static final int CODE_RECHARGE = 2;          // recharge page
    public static final int CODE_DOLL_ROOMS = 3;        // toData: doll (goods) id, shows its rooms
    public static final int CODE_MY_INVITE_CODE = 4;    // my invite code and invitation share
    public static final int CODE_BIND_INVITE_CODE = 5;  // enter a friend's invite code
    public static final int CODE_COIN_HISTORY = 6;      // coin records
    public static final int CODE_MY_COUPON = 7;         // toData: "2" express coupons, otherwise coupons
    public static final int CODE_RECHARGE_HISTORY = 8;  // recharge records
    public static final int CODE_GAME_HISTORY = 9;      // grab records

    /**
     * Recharge page path under the game server's API_BASE_URL (manifest meta-data). The page asks
     * for WeChat Pay or Alipay through the JS bridge.
     */
    private static final String RECHARGE_PATH = "wap/recharge.html";

    /**
     * WeChat scenes of shareSuccess: 0 chat (friend), 1 moments.
     */
    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;

    public static void jumpByCode(Context context, ActivityInfoEntity info) {
        if (info == null) {
            return;
        }
        String data = info.getToData();
        LogUtils.debug(TAG, "jumpByCode " + info.getToCode() + ";" + data);
        switch (info.getToCode()) {
            case CODE_NONE:
                break;
            case CODE_WEB:
                if (!TextUtils.isEmpty(data)) {
                    PandaWebActivity.start(context, 0, "", data);
                }
                break;
            case CODE_RECHARGE:
                openRecharge(context);
                break;
            case CODE_DOLL_ROOMS:
                if (!TextUtils.isEmpty(data)) {
                    // The rooms screen reads the doll from extra "data" and loads its rooms by id.
                    DollItemEntity doll = new DollItemEntity();
                    doll.id = data;
                    Intent intent = new Intent(context, PandaDollsRoomActivity.class);
                    intent.putExtra("data", doll);
                    startActivity(context, intent);
                }
                break;
            case CODE_MY_INVITE_CODE:
                startActivity(context, new Intent(context, PandaMyInviteCodeActivity.class));
                break;
            case CODE_BIND_INVITE_CODE:
                startActivity(context, new Intent(context, PandaInputInviteCodeActivity.class));
                break;
            case CODE_COIN_HISTORY:
                startActivity(context, new Intent(context, PandaMyCoinHistoryActivity.class));
                break;
            case CODE_MY_COUPON:
                Intent couponIntent = new Intent(context, PandaMyCouponActivity.class);
                couponIntent.putExtra(PandaMyCouponActivity.EXTRA_COUPON_TYPE,
                        "2".equals(data) ? PandaMyCouponActivity.TYPE_EXPRESS : PandaMyCouponActivity.TYPE_COUPON);
                startActivity(context, couponIntent);
                break;
            case CODE_RECHARGE_HISTORY:
                startActivity(context, new Intent(context, PandaMyRechargeHistoryActivity.class));
                break;
            case CODE_GAME_HISTORY:
                startActivity(context, new Intent(context, PandaGameHistoryActivity.class));
                break;
            default:
                LogUtils.error(TAG, "Unknown jump code " + info.getToCode());
                break;
        }
    }

    /**
     * Opens the recharge web page (logic type 5: its title bar links the recharge history). The
     * URL is the API_BASE_URL setting + "wap/recharge.html"; PandaWebActivity adds the token.
     */
    public static void openRecharge(Context context) {
        String url = CommonUtils.getMetaData(context, "API_BASE_URL") + RECHARGE_PATH;
        PandaWebActivity.start(context, 5, context.getString(R.string.title_recharge), url);
    }

    /**
     * Readies in-app payment when the main screen starts: registers the app id with WeChat, whose
     * pay the recharge page asks for. It opens no screen (the caller passes the application
     * context).
     */
    public static void openPayPage(Context context) {
        String appId = AppPreferences.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Shares the invitation (ShareEntity.invite) to a platform: 103 WeChat, 104 WeChat moments,
     * 107 QQ, 102 Qzone. The share info is fetched first when none is cached.
     */
    public static void shareInvite(final Activity activity, final int platformCode) {
        ShareEntity shareEntity = UserManager.getInstance().getShareEntity();
        if (shareEntity == null) {
            UserManager.getInstance().fetchShareInfo(new ResultCallback() {
                @Override
                public void onResult(int action, String jsonResult) {
                    if (!activity.isFinishing() && UserManager.getInstance().getShareEntity() != null) {
                        shareInvite(activity, platformCode);
                    }
                }

                @Override
                public void onError(int action, String errorCause) {
                }
            });
            return;
        }
        ShareUtils.share(activity, ShareUtils.getPlatform(platformCode), shareEntity.getInvite());
    }

    /**
     * Shares the success (catch result) page, ShareEntity.seccuss, to WeChat: scene 0 a chat, 1
     * moments. transaction names what is shared ("catch_result", "signin_suc"); the share goes
     * through the Umeng share, whose result comes back to its listener, not as a WeChat
     * transaction.
     */
    public static void shareSuccess(final Activity activity, final int scene, final String transaction) {
        ShareEntity shareEntity = UserManager.getInstance().getShareEntity();
        if (shareEntity == null) {
            UserManager.getInstance().fetchShareInfo(new ResultCallback() {
                @Override
                public void onResult(int action, String jsonResult) {
                    if (!activity.isFinishing() && UserManager.getInstance().getShareEntity() != null) {
                        shareSuccess(activity, scene, transaction);
                    }
                }

                @Override
                public void onError(int action, String errorCause) {
                }
            });
            return;
        }
        LogUtils.debug(TAG, "shareSuccess " + transaction + " scene " + scene);
        SHARE_MEDIA platform = scene == SCENE_TIMELINE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        ShareUtils.share(activity, platform, shareEntity.getSeccuss());
    }

    /**
     * Loads the image into the view with its corners rounded by radius px.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts the screen; from a context that is not an activity it starts it in a new task.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
