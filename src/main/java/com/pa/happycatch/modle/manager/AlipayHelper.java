/*
 * Starts an Alipay payment for a signed order string and hands the result back to the caller's
 * Handler. payV2 blocks until the Alipay flow ends, so it runs on a new thread.
 */
package com.pa.happycatch.modle.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pa.happycatch.utils.LogUtils;

import java.util.Map;

/**
 * 支付宝客户端充值
 */
public class AlipayHelper {
    public static void pay(final Activity activity, final String orderInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtils.debug("AlipayHelper", "Payment-result------>" + result);
                // The raw result map goes out with what = 1, which PayResultHandler reads through
                // its resultStatus and memo keys.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        // 在子线程中调用支付接口
        new Thread(payRunnable).start();
    }
}
