/*
 * Lazy presenter on BaseFragment, torn down in onDestroyView. After the view is recreated, the
 * next getPresenter call builds and attaches a fresh one from createPresenter.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;

import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.contract.BaseView;

public abstract class BasePresenterFragment<P extends MvpPresenter> extends BaseFragment implements BaseView {

    private P presenter;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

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



    @NonNull
    public abstract P createPresenter();
}
