package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer to a request, delivered to the app's
 * wxapi activities. Here the WeChat stand-in (openapi.StandInWXAPI) writes the answer into the
 * launching Intent's extras with toBundle and IWXAPI.handleIntent reads it back with fromBundle
 * (the extra names are this stand-in's own).
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
        int ERR_BAN = -6;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxstandin_resp_errcode", errCode);
        bundle.putString("wxstandin_resp_errstr", errStr);
        bundle.putString("wxstandin_resp_transaction", transaction);
        bundle.putString("wxstandin_resp_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxstandin_resp_errcode");
        errStr = bundle.getString("wxstandin_resp_errstr");
        transaction = bundle.getString("wxstandin_resp_transaction");
        openId = bundle.getString("wxstandin_resp_openid");
    }
}
