/*
 * A single request-and-callback presenter: loadDolls issues the request on the io scheduler and
 * delivers the result on the main thread, skipping the view if it is gone by then.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;

import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.DollListContract;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.manager.UserManager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the dolls of one category for the current token and hands them to the view.
 */
public class DollListPresenter extends BaseMvpPresenter<DollListContract.DollListView> implements DollListContract.DollListPresenter {
    /**
     * Static and overwritten by each constructor, so it holds the simple name of the most recently
     * built presenter of this class.
     */
    protected static String tag;
    public Activity activity;

    public DollListPresenter(Activity activity) {
        tag = getClass().getSimpleName();
        this.activity = activity;
    }

    /**
     * The token is read at call time, so a request made while logged out sends whatever
     * AppPreferences holds, which defaults to an empty string.
     */
    @Override
    public void loadDolls(int categoryId) {
        ApiClient.getInstance().create(ApiService.class)
                .getDolls(UserManager.getInstance().getToken(), categoryId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<DollItemEntity>>() {
                    @Override
                    protected void onSuccess(List<DollItemEntity> data) {
                        if (isViewAttached()) {
                            getView().showDolls(data);
                        }
                    }

                    // On failure only hideLoading is called, and the success path calls only
                    // showDolls.
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });

    }
}
