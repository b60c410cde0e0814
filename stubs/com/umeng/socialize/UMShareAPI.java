package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share's UMShareAPI. For real, onActivityResult passes a share target app's
 * answer (QQ's) back to the waiting share. Here no share waits on another app's activity result:
 * ShareAction hands WeChat shares to the WeChat stand-in, which answers through the app's own
 * wxapi.WXEntryActivity, and answers QQ/Qzone shares itself. So onActivityResult has nothing to
 * pass on.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
