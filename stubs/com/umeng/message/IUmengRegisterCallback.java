package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengRegisterCallback: told the device token when PushAgent.register
 * has registered the device.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
