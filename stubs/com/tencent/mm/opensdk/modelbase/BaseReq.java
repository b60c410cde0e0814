package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq: the common part of a request the app hands to
 * IWXAPI.sendReq. The WeChat stand-in (openapi.StandInWXAPI) copies transaction and openId into
 * its answer.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    /** Whether the request carries what WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
