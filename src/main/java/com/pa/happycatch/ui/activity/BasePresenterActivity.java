/*
 * A base activity that lazily builds one presenter from createPresenter, attaches this activity to
 * it on first getPresenter call, and destroys and drops it in onDestroy.
 */
package com.pa.happycatch.ui.activity;

import android.support.annotation.NonNull;

import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.contract.BaseView;

public abstract class BasePresenterActivity<P extends MvpPresenter>
        extends BaseActivity implements BaseView {

    private P presenter;

    /**
     * Must not return null, since getPresenter calls attachView on the result at once.
     */
    @NonNull
    public abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers activities that never called getPresenter, so no presenter was
        // made.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    protected P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }
}
