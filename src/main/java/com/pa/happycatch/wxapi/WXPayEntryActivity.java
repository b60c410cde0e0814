/*
 * Receives WeChat payment results, records each outcome as an analytics event and shows a success
 * or failure toast before closing. onCreate stores the shared API object in wxApi and hands it the
 * launching intent; onNewIntent reuses that field for later intents. Both routes end in onResp,
 * which only acts on pay-type responses.
 */
package com.pa.happycatch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.umeng.UmengUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Kept in a field because onNewIntent needs it, and Android always calls onCreate before
        // onNewIntent on an instance.
        wxApi = WxApiHolder.getWxApi(this);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the result now being
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.debug("WXPayEntryActivity", "baseResp=" + baseResp.getType() + "_" + baseResp.errCode);
        // Responses of any other command type are only logged above and do not finish the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                // Each known error code is recorded under its own event name before the shared
                // failure path; for example a cancel in WeChat records "ERR_USER_CANCEL" and then
                // shows the pay-failed toast.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_AUTH_DENIED");
                    showPayFailed();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_SENT_FAILED");
                    showPayFailed();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_UNSUPPORT");
                    showPayFailed();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_USER_CANCEL");
                    showPayFailed();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_COMM");
                    showPayFailed();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    UmengUtils.recordEvent(getApplicationContext(), "OK");
                    // The application instance is the toast context, so the toast is not tied to
                    // this activity, which finishes right after.
                    Toast.makeText(MainApplication.getInstance(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    UmengUtils.recordEvent(getApplicationContext(), "ERR_BAN");
                    showPayFailed();
                    break;
                // Codes not listed show the failure toast but record no analytics event.
                default:
                    showPayFailed();
                    break;

            }
        }
    }

    /**
     * Shows the failure toast with the application context and closes the activity; every non-OK
     * branch of onResp ends here.
     */
    public void showPayFailed() {
        Toast.makeText(MainApplication.getInstance(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
        finish();
    }
}
