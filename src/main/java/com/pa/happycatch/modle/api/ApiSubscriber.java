/*
 * Adapts a Retrofit Observable of BaseEntity to two callbacks: subclasses implement onSuccess and
 * may override onFailure, which does nothing by default. The code constants, errorMessage and
 * onTokenExpired are package-private statics so ApiSubscriber2 applies the same rules. onSubscribe
 * and onComplete do nothing, so every outcome arrives through onNext or onError.
 */
package com.pa.happycatch.modle.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.BaseEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaLoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 解包服务器返回的 BaseEntity：code 0 → onSuccess(data)；403 → 登录过期（退出登录并打开登录页）后
 * onFailure(info)；其他 code → onFailure(info)；网络或解析错误 → onFailure(message)。
 */
public abstract class ApiSubscriber<T> implements Observer<BaseEntity<T>> {

    static final int CODE_SUCCESS = 0;
    static final int CODE_TOKEN_EXPIRED = 403;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        if (entity.getCode() == CODE_SUCCESS) {
            onSuccess(entity.getData());
        } else {
            // Logout and redirect happen before onFailure, so a subclass's failure handler already
            // sees the user logged out; code 403 runs onTokenExpired then onFailure(info), while
            // code 500 only calls onFailure(info).
            if (entity.getCode() == CODE_TOKEN_EXPIRED) {
                onTokenExpired();
            }
            onFailure(entity.getInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(errorMessage(e));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T data);

    protected void onFailure(String msg) {
    }

    static String errorMessage(Throwable e) {
        // A timeout with message "timeout" yields "timeout"; an exception built without a message
        // yields toString, its class name, so onFailure gets no null from here.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * Token过期：与网页支付返回 403 时的处理相同。
     */
    static void onTokenExpired() {
        // Clears the session first so the login screen opens logged out. The application context
        // has no activity task, hence FLAG_ACTIVITY_NEW_TASK; the toast goes through the main
        // looper because onNext may arrive on a thread without one.
        UserManager.getInstance().logout();
        AppPreferences.getInstance().clearToken();
        final Context appContext = MainApplication.getInstance();
        Intent loginIntent = new Intent(appContext, PandaLoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //这样可以吐出异常提示信息
        new Handler(appContext.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, R.string.login_expired, Toast.LENGTH_SHORT).show();
                    }
                });
        appContext.startActivity(loginIntent);
    }
}
