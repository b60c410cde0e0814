/*
 * Signs the user in through WeChat. Tapping the login button sends an authorization request
 * through the API object from WxApiHolder, but only when the WeChat app is installed. The outcome
 * comes back later as an event on the event bus, which useEventBus enables. handleWeixinRsp
 * receives it on the main thread, shows a result toast and hides the loading state started in
 * startWechatLogin. On success it opens the main screen and closes this one. The rules text opens
 * the terms page in a web screen.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.WeixinEventEntity;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PandaLoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.login)
    ImageView mLogin;

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_login;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setListeners();
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeixinRsp(WeixinEventEntity eventEntity) {
        // Events for other WeChat actions are ignored; only login results are handled.
        if (eventEntity.getEventName().equals(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_LOGIN)) {
            int result = eventEntity.getCode();
            // If the activity was destroyed before the reply arrived, nothing is shown.
            if (isDestroyed()) {
                return;
            }
            switch (result) {
                case WeixinEventEntity.RESULT_SUCCESS:
                    showToastResId(R.string.login_success);
                    hideLoading();
                    openActivityAndFinish(PandaMainActivity.class);
                    break;
                // Every code other than success counts as a failure, and the loading state is
                // dropped so the user can try again.
                default:
                    showToastResId(R.string.login_fail);
                    hideLoading();
                    break;
            }
        }
    }

    private void setListeners() {
        mLogin.setOnClickListener(this);
        mRules.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Without the WeChat app no request is sent and a toast says so, so the loading
                // state is never started.
                if (WxApiHolder.getWxApi(this).isWXAppInstalled()) {
                    startWechatLogin();
                } else {
                    showToastResId(R.string.no_we_chat);
                }
                break;
            case R.id.rules:
                PandaWebActivity.start(this, 0, "协议条款", "http://app.example/wap/yinsi.html");
                break;
            default:
                onBackPressed();
                break;
        }
    }

    private void startWechatLogin() {
        // The loading state stays up until handleWeixinRsp receives a login event.
        showLoading();
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for access to the user's profile information in the authorization
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "reg_with_wechat";
        WxApiHolder.getWxApi(this).sendReq(req);
    }

    @Override
    public void onData(int type, String data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsTracker.init();
    }
}
