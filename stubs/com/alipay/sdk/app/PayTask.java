package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the real one needs Alipay's app or servers, which are not
 * here). Billing is not available, so payV2 always answers unpaid: resultStatus "6001" (the user
 * cancelled), a memo saying so, and an empty result. The order string is not sent anywhere.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as with the real SDK; returns at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成：用户取消了支付");
        result.put("result", "");
        return result;
    }
}
