/*
 * Shows the user's recharge records in a list one page at a time. The first page loads at setup,
 * the next page loads when the list is scrolled to its last item, and pull-to-refresh loads page
 * one again. loadHistory asks the API for page mPage with the user's token on an IO thread, then
 * handles the result on the main thread. mPage and mHasMore are shared between the scroll
 * listener, the refresh listener and the result callbacks: a page of 20 or more entries advances
 * mPage, while a shorter or empty page clears mHasMore.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.RechargeDataEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.BillRecordAdapter;
import com.pa.happycatch.ui.widget.WrapContentLinearLayoutManager;
import com.pa.happycatch.ui.widget.SnackbarHelper;
import com.pa.happycatch.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

public class PandaMyRechargeHistoryActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.coin_list)
    RecyclerView mCoinHistoryRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.coin_list_empty)
    RelativeLayout emptyLayout;

    private BillRecordAdapter mAdapter;
    private WrapContentLinearLayoutManager mLayoutManager;
    /**
     * One-based page number sent to the API; for example, page 1 returning 20 entries moves it to
     * 2, and page 2 returning 7 leaves it at 2 with mHasMore cleared.
     */
    private int mPage = 1;
    /**
     * Set only by onSuccess and onRefresh; while false, reaching the list's end shows a "no more"
     * snackbar instead of loading.
     */
    private boolean mHasMore;
    /** The load in flight; a new load cancels it, so no page is appended twice. */
    private Disposable mRequest;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_recharge_history;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // The empty-list layout is the view handed to the base class as its loading target.
        return emptyLayout;
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView() {
        mAdapter = new BillRecordAdapter();
        mLayoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        mCoinHistoryRecyclerView.setLayoutManager(mLayoutManager);
        mCoinHistoryRecyclerView.setAdapter(mAdapter);
        mCoinHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only once scrolling has stopped, the last item is fully visible (with 20
                // items, position 19 + 1 == 20) and no refresh is running, so a pull-to-refresh
                // load is not doubled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mLayoutManager.findLastCompletelyVisibleItemPosition() + 1
                                == mAdapter.getItemCount() &&
                        !mRefreshLayout.isRefreshing()) {
                    if (mHasMore) {
                        loadHistory();
                    } else {
                        SnackbarHelper.create(
                                mCoinHistoryRecyclerView,
                                R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColor(getResources().getColor(R.color.colorWhite))
                                .show();
                    }
                }
            }
        });

        // Initial load for page 1, started before the refresh listener is attached.
        loadHistory();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old records are cleared and paging is reset before loading, so page one is not
                // appended after the previous list.
                mAdapter.clear();
                mHasMore = true;
                mPage = 1;
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        // Cancels the earlier load so its result never reaches the adapter; mRequest is replaced
        // when the new subscription calls onSubscribe.
        if (mRequest != null) {
            mRequest.dispose();
        }
        // The page number is sent as a string; the work runs on an IO thread, and the callbacks
        // run on the main thread so they can touch views.
        ApiClient.getInstance().create(ApiService.class)
                .getRechargeHistory( UserManager.getInstance().getToken(),
                         "" + mPage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RechargeDataEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequest = d;
                    }

                    @Override
                    protected void onSuccess(RechargeDataEntity entity) {
                        // A result that arrives after the activity is finishing is dropped without
                        // touching its views.
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        if (entity != null && entity.getPayList() != null
                                && entity.getPayList().size() > 0) {
                            // A page shorter than 20 entries is the last one
                            if (entity.getPayList().size() < 20) {
                                // The snackbar appears as soon as the last page arrives, not only
                                // on a later scroll.
                                mHasMore = false;
                                SnackbarHelper.create(
                                        mCoinHistoryRecyclerView, R.string.no_more,
                                        Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary)
                                        .setAlpha(0.8f)
                                        .setTextColor(getResources().getColor(R.color.colorWhite))
                                        .show();
                            } else {
                                mHasMore = true;
                                // The page advances only after a page of 20 or more entries, so
                                // the next load asks for the following page.
                                mPage++;
                            }
                            hideStateView();
                            // Records are appended rather than replaced, so earlier pages stay on
                            // screen.
                            mAdapter.appendRecords(entity.getPayList());
                        } else {
                            // An empty first page means there are no records at all; on a later
                            // page it only marks the end. For example, with exactly 20 records,
                            // page 2 comes back empty and just clears mHasMore.
                            if (mPage == 1) {
                                showEmptyView();
                            } else {
                                mHasMore = false;
                            }
                        }
                        // Stops the refresh spinner on both the data and no-data paths.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        // mPage and mHasMore are left unchanged on failure, so the next load asks
                        // for the same page again.
                        mRefreshLayout.setRefreshing(false);
                        if (!NetworkUtils.isNetworkAvailable()) {
                            setRetryListener(null);
                        }
                    }
                });
    }
}
