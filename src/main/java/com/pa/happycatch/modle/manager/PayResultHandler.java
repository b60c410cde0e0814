/*
 * Handles the Alipay result map sent by AlipayHelper. A resultStatus of "9000" shows the
 * pay_success string; any other status shows the result's memo text, both as long toasts.
 */
package com.pa.happycatch.modle.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pa.happycatch.R;

import java.util.Map;

/**
 * 支付宝充值结果接收
 */

public class PayResultHandler extends Handler {
    private Context context;

    public PayResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) msg.obj;
       String payStatus = result.get("resultStatus");
        if (payStatus.equals("9000")) {
            Toast.makeText(context,R.string.pay_success,Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, result.get("memo"),Toast.LENGTH_LONG).show();
        }
    }
}
