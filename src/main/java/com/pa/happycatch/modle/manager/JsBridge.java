/*
 * Exposes callAndroid to JavaScript in a WebView. Android runs such methods on a WebView
 * background thread. Each call becomes a WebJsDataEntity posted on the default EventBus, so
 * subscribers decide what each type means.
 */
package com.pa.happycatch.modle.manager;

import android.webkit.JavascriptInterface;

import com.pa.happycatch.modle.entity.WebJsDataEntity;
import com.pa.happycatch.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *为webview和原生交互提供桥接方法的工具类
 */
public class JsBridge {
    /**
     * 提供给js调用的方法需要添加@JavascriptInterface注解
     */
    @JavascriptInterface
    public void callAndroid(int type, String data) {
        LogUtils.debugDefaultTag("callAndroid------"+type + "_"+ data);
        //model封装
        WebJsDataEntity entity = new WebJsDataEntity();
        entity.setType(type);
        entity.setMessage(data);

        // EventBus  直接发通知
        EventBus.getDefault().post(entity);
    }
}
