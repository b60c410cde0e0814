/*
 * The lifecycle contract a presenter offers its view: attach, detach and destroy.
 */
package com.pa.happycatch.modle.presenter;

import com.pa.happycatch.modle.contract.BaseView;

public interface MvpPresenter<V extends BaseView> {
    void detachView();

    void attachView(V view);
    void destroy();
}
