/*
 * Shows the user's coin records as a paged list of 20 per request, fetched with the user's token
 * through ApiService on an io thread and handled on the main thread. The first page loads once the
 * view is ready. Later pages load when scrolling stops on the last item while hasMore is set, and
 * swipe-to-refresh resets paging and reloads from page one. pageIndex and hasMore are shared by
 * the scroll listener, the refresh listener and the response handler.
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
import com.pa.happycatch.modle.entity.CoinRecordEntitiy;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.CoinRecordAdapter;
import com.pa.happycatch.ui.widget.SnackbarHelper;
import com.pa.happycatch.ui.widget.WrapContentLinearLayoutManager;
import com.pa.happycatch.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PandaMyCoinHistoryActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.coin_list)
    RecyclerView mCoinHistoryRecyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.coin_list_empty)
    RelativeLayout emptyLayout;

    private CoinRecordAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Next page to request, counted from 1; it advances only after a full page arrives.
     */
    private int pageIndex = 1;
    /**
     * Stays false until a full page arrives, so reaching the bottom before then shows the no-more
     * hint instead of loading.
     */
    private boolean hasMore;
    /** The load in flight; a new load cancels it, so no page is appended twice. */
    private Disposable request;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_mycoin_history;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initToolbar();
        initList();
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
        return emptyLayout;
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves like the back key.
                onBackPressed();
            }
        });
    }

    private void initList() {
        adapter = new CoinRecordAdapter();
        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        mCoinHistoryRecyclerView.setLayoutManager(layoutManager);
        mCoinHistoryRecyclerView.setAdapter(adapter);
        mCoinHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // The bottom counts as reached when the last completely visible position is
                    // the adapter's last index, e.g. position 19 with 20 items.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // reach bottom
                        if (!mRefreshLayout.isRefreshing()) {
                            // Reached only while no pull-to-refresh is showing: with more pages
                            // the next one loads, otherwise the no-more hint appears.
                            if (hasMore) {
                                loadCoinRecords();
                            } else {
                                SnackbarHelper.create(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8f).setTextColor(getResources().getColor(R.color.colorWhite)).show();
                            }
                        }
                    }
                }
            }
        });
        loadCoinRecords();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter and resetting to page one makes a refresh replace the list,
                // and loadCoinRecords disposes any older page request so it cannot append to the
                // cleared list.
                adapter.clear();
                hasMore = true;
                pageIndex = 1;
                loadCoinRecords();
            }
        });
    }

    private void loadCoinRecords() {
        if (request != null) {
            request.dispose();
        }
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        // The page index is sent as a string with a fixed size of "20", the same size onSuccess
        // compares against.
        apiService.getCoinRecords(UserManager.getInstance().getToken(), pageIndex + "", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CoinRecordEntitiy>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the disposable here is what lets the next loadCoinRecords call
                        // cancel this request.
                        request = d;
                    }

                    @Override
                    protected void onSuccess(CoinRecordEntitiy response) {
                        // Responses that arrive after the activity is finishing or destroyed are
                        // dropped before any view is touched.
                        if (isDestroyed() || isFinishing()) return;
                        if (response != null && response.getConinList() != null && response.getConinList().size() != 0) {
                            // A short page ends paging: with 45 records, pages 1 and 2 return 20
                            // each and move pageIndex to 3, then page 3 returns 5, which clears
                            // hasMore and shows the hint.
                            if (response.getConinList().size() < 20) {
                                hasMore = false;
                                SnackbarHelper.create(mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8f).setTextColor(getResources().getColor(R.color.colorWhite)).show();
                            } else {
                                hasMore = true;
                                pageIndex++;
                            }
                            hideStateView();
                            adapter.addItems(response.getConinList());
                        } else {
                            // An empty first page shows the empty view; an empty later page, as
                            // when the total is exactly 40 and page 3 comes back empty, only
                            // clears hasMore.
                            if (pageIndex == 1) showEmptyView();
                            else hasMore = false;
                        }
                        // The refresh spinner stops on every successful response, including empty
                        // ones.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isDestroyed() || isFinishing()) return;
                        mRefreshLayout.setRefreshing(false);
                        // The retry listener is set only when no network is available; other
                        // failures just stop the spinner and keep the current list.
                        if (!NetworkUtils.isNetworkAvailable()) setRetryListener(null);
                    }
                });
    }
}
