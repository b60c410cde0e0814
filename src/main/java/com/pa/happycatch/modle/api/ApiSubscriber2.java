/*
 * Same unwrapping as ApiSubscriber for calls whose data is ignored; it reuses ApiSubscriber's code
 * constants, errorMessage and onTokenExpired, so both classes treat codes 0 and 403 alike.
 */
package com.pa.happycatch.modle.api;

import com.pa.happycatch.modle.entity.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只关心成功与否、不读 data 的请求：code 0 → onSuccess()；其余与 ApiSubscriber 相同
 * （403 → 登录过期后 onFailure(info)；其他 code → onFailure(info)；网络或解析错误 → onFailure(message)）。
 */
public abstract class ApiSubscriber2 implements Observer<BaseEntity<?>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Accepts a BaseEntity of any data type, so one subscriber serves Object, list or bean
     * responses.
     */
    @Override
    public void onNext(BaseEntity<?> entity) {
        if (entity.getCode() == ApiSubscriber.CODE_SUCCESS) {
            onSuccess();
        } else {
            if (entity.getCode() == ApiSubscriber.CODE_TOKEN_EXPIRED) {
                ApiSubscriber.onTokenExpired();
            }
            onFailure(entity.getInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ApiSubscriber.errorMessage(e));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess();

    protected void onFailure(String msg) {
    }
}
