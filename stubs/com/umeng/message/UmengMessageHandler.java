package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengMessageHandler: what PushAgent hands each delivered message to
 * (PushAgent.deliver). An app overrides dealWithNotificationMessage to show the message its own way.
 */
public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
