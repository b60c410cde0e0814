package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's PayResp: WeChat's answer to a PayReq, naming the order it
 * answers (prepayId, extData). Here it always reports unpaid (see openapi.StandInWXAPI).
 */
public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wxstandin_pay_prepayid", prepayId);
        bundle.putString("wxstandin_pay_extdata", extData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("wxstandin_pay_prepayid");
        extData = bundle.getString("wxstandin_pay_extdata");
    }
}
