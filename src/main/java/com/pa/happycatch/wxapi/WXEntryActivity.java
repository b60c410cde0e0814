/*
 * Receives the callbacks WeChat returns to the app after a login, share or payment request, and
 * turns them into toasts or EventBus events. onCreate hands the launching intent to the shared API
 * object, which calls back into onResp. onResp picks a branch by response class and result code,
 * and postEvent both broadcasts a WeixinEventEntity and closes the activity.
 */
package com.pa.happycatch.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.ResultCallback;
import com.pa.happycatch.modle.entity.WeixinEventEntity;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.pa.happycatch.modle.manager.WxLoginManager;
import com.pa.happycatch.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_activity_wx);
        // The API parses the WeChat result carried in the launching intent and calls onReq or
        // onResp on this activity; only the launching intent is handled, since there is no
        // onNewIntent override here.
        WxApiHolder.getWxApi(this).handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat into the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response has nothing to report, so the activity just closes.
        if (resp == null) {
            finish();
            return;
        }
        LogUtils.debugDefaultTag("resp==" + resp.errCode + "_" + resp.errStr);
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // On successful authorization the one-time code is exchanged through
                    // WxLoginManager; the activity stays open until one of the callbacks runs
                    // postEvent, which finishes it.
                    WxLoginManager.loginByWx( ((SendAuth.Resp) resp).code,
                            new ResultCallback() {
                                @Override
                                public void onResult(int result, String errMsg) {
                                    postEvent(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_LOGIN, WeixinEventEntity.RESULT_SUCCESS);
                                }

                                @Override
                                public void onError(int result, String errMsg) {
                                    postEvent(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_LOGIN, WeixinEventEntity.RESULT_FAIL);
                                    // The error message from the login exchange is shown to the
                                    // user in addition to the failure event.
                                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
                                }
                            });
                    break;
                default:
                    // Any non-OK code, such as a user cancel or denial, is reported as a login
                    // failure without calling the login exchange.
                    postEvent(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_LOGIN, WeixinEventEntity.RESULT_FAIL);
                    break;
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            LogUtils.debugDefaultTag("分享成功！！！！！！！！！" + resp.transaction);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The transaction tag set when the share was sent decides the route:
                    // "catch_result" posts a win-share event, "signin_suc" posts an event with
                    // that literal name, and any other or empty tag only shows a toast.
                    if(!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals("catch_result")){
                        postEvent(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_WIN_SHARE, WeixinEventEntity.RESULT_SUCCESS);
                    }else if(!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals("signin_suc")){
                        postEvent("signin_suc", WeixinEventEntity.RESULT_SUCCESS);
                    }else {
                        Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // Failures follow the same tag routing as success, with RESULT_FAIL instead.
                    if(!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals("catch_result")) {
                        postEvent(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_WIN_SHARE, WeixinEventEntity.RESULT_FAIL);
                    }else if(!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals("signin_suc")){
                        postEvent("signin_suc", WeixinEventEntity.RESULT_FAIL);
                    }else {
                        Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Closes the activity on the toast-only paths; the event paths have already called
            // finish inside postEvent.
            finish();
        } else if (resp instanceof PayResp) {
            // Payment results reaching this entry only show a toast; no event is posted.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(getApplicationContext(), getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
            finish();
        }
    }

    /**
     * Builds a WeixinEventEntity with the given name and result code, posts it on the default
     * EventBus for subscribers elsewhere in the app, then finishes the activity, so every event
     * post also ends this screen.
     */
    void postEvent(String event, int code) {
        WeixinEventEntity eventEntity = new WeixinEventEntity();
        eventEntity.setEventName(event);
        eventEntity.setCode(code);
        org.greenrobot.eventbus.EventBus.getDefault().post(eventEntity);
        finish();
    }

}
