package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the WeChat app behind the WeChat OpenSDK (not part of the real SDK's API; the real
 * SDK hands requests to the signed WeChat app, which is not here). WXAPIFactory returns it.
 *
 * - isWXAppInstalled() and registerApp() answer true: the stand-in is always "installed".
 * - sendReq(req) answers as WeChat would: it builds the answer and, on the main looper, starts the
 *   calling app's own <appPackage>.wxapi.WXEntryActivity (WXPayEntryActivity for a PayReq) with the
 *   answer in the Intent's extras (BaseResp.toBundle, this stand-in's own extra names).
 *   * SendAuth.Req (sign-in): ERR_OK, SendAuth.Resp.code = "wxcode_" + a running number + "_" + the
 *     time in base 36, state = the request's state. The stand-in game server's WeChat OAuth side
 *     (under WX_API_BASE_URL) accepts any code that starts with "wxcode_" and refuses others.
 *   * SendMessageToWX.Req (share): ERR_OK with the request's transaction.
 *   * PayReq (WeChat Pay): billing is not available here, so always unpaid: ERR_USER_CANCEL (-2),
 *     with the order's prepayId and extData. The answer comes from answerPay(PayReq), which a test
 *     may override in a subclass of its own; the test puts its instance where the app keeps its
 *     IWXAPI (WxApiHolder's field, by reflection from the test). Nothing in main code switches
 *     pay to paid.
 * - handleIntent(intent, handler) reads such an answer back from the Intent and calls
 *   handler.onResp(resp); it returns false for an Intent that carries none.
 */
public class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_COMMAND = "wxstandin_command";
    private static final AtomicInteger AUTH_COUNTER = new AtomicInteger();

    private final Context context;
    private String appId;

    public StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        BaseResp resp;
        String activity;
        if (req instanceof SendAuth.Req) {
            resp = answerAuth((SendAuth.Req) req);
            activity = ".wxapi.WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = answerShare((SendMessageToWX.Req) req);
            activity = ".wxapi.WXEntryActivity";
        } else if (req instanceof PayReq) {
            resp = answerPay((PayReq) req);
            activity = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        resp.openId = req.openId;

        Bundle extras = new Bundle();
        extras.putInt(EXTRA_COMMAND, resp.getType());
        resp.toBundle(extras);
        final Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + activity);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // WeChat answers later, from its own process: the answer arrives after sendReq has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        Bundle extras = intent.getExtras();
        BaseResp resp;
        switch (extras.getInt(EXTRA_COMMAND)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }

    private SendAuth.Resp answerAuth(SendAuth.Req req) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode_" + AUTH_COUNTER.incrementAndGet() + "_"
                + Long.toString(System.currentTimeMillis(), 36);
        resp.state = req.state;
        return resp;
    }

    private SendMessageToWX.Resp answerShare(SendMessageToWX.Req req) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return resp;
    }

    /**
     * WeChat Pay's answer to an order. Billing is not available here: always unpaid
     * (ERR_USER_CANCEL). A test may override this in its own subclass.
     */
    protected PayResp answerPay(PayReq req) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "user cancelled";
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        return resp;
    }
}
