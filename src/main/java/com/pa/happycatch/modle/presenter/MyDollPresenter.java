/*
 * Pages through the user's own dolls, ten per request. pageIndex is the next page to fetch
 * (1-based), and hasMorePages records whether the last reply said more pages exist. loadMyDolls
 * resets both and fetches page 1; loadMore fetches the next page or tells the view there is
 * nothing more.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;

import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.MyDollContract;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyDollPresenter extends BaseMvpPresenter<MyDollContract.MyDollView> implements MyDollContract.MyDollPresenter {
    private int pageIndex = 1;
    private boolean hasMorePages;
    protected static String TAG;
    public Activity activity;

    public MyDollPresenter(Activity activity) {
        TAG = this.getClass().getSimpleName();
        this.activity = activity;
    }

    @Override
    public void loadMyDolls() {
        pageIndex = 1;
        hasMorePages = true;
        requestDollPage();
    }

    @Override
    public void loadMore() {
        // When every page is loaded, no request is made and the view only gets showNoMore.
        if (hasMorePages) {requestDollPage();
        } else {if (isViewAttached()) getView().showNoMore();}
    }

    public void requestDollPage() {
        // The requested page is captured so the reply can be matched against pageIndex, which may
        // change before it arrives.
        final int page = pageIndex;
        ApiClient.getInstance().create(ApiService.class)
                .getMyDolls(UserManager.getInstance().getToken(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyDollInfoEntity>() {
                    @Override
                    protected void onSuccess(MyDollInfoEntity data) {
                        // An answer for a page other than the next one (a request made again, or
                        // one left from before loadMyDolls) is dropped.
                        if (isViewAttached() && page == pageIndex) {
                            getView().showDollInfo(pageIndex, data);
                            // For example, with a page count of 3, the reply for page 1 moves
                            // pageIndex to 2. The reply for page 3 fails 3 < 3, so pageIndex stays
                            // 3 and hasMorePages becomes false.
                            if (pageIndex < data.getPages().getPageCount()) {
                                hasMorePages = true;pageIndex++;
                            } else {hasMorePages = false;}
                        }
                    }

                    @Override
                    protected void onFailure(String error) {if (isViewAttached()) getView().showError(error);}
                });
    }
}
