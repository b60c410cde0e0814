/*
 * Base for presenters that holds its view by WeakReference, so a presenter never keeps a view
 * alive. Subclasses check isViewAttached before using getView, which returns null after detachView
 * or once the view has been collected.
 */
package com.pa.happycatch.modle.presenter;

import com.pa.happycatch.modle.contract.BaseView;

import java.lang.ref.WeakReference;

public class BaseMvpPresenter<T extends BaseView> implements MvpPresenter<T> {

    private WeakReference<T> viewRef;

    @Override
    public void attachView(T mvpView) {
        viewRef = new WeakReference<T>(mvpView);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Detaches only when a live view is still held.
     */
    @Override
    public void destroy() {
        if(isViewAttached()){
            detachView();
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call BasePresenter.attachView(MvpView) before" +
                    " requesting data to the BasePresenter");
        }
    }
}
