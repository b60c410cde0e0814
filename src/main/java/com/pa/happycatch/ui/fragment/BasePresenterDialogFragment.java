/*
 * Adds a lazily created presenter on top of BaseFragment2. The first getPresenter call builds it
 * with createPresenter and attaches this fragment as its view. onDestroy destroys and drops it, so
 * one presenter lasts through view recreation until the fragment itself is destroyed.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;

import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.contract.BaseView;
import com.pa.happycatch.utils.LogUtils;

public abstract class BasePresenterDialogFragment<P extends MvpPresenter> extends BaseFragment2 implements BaseView {

    private P presenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debugDefaultTag("onDetach!!!!!!!!!!!!");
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
