/*
 * Shows the signed-in user's grab history as a list that loads twenty records per request. It
 * appends the next page when the user scrolls to the bottom, and starts again from page one on
 * pull-to-refresh. The fields page and hasMore carry the paging state between the scroll listener,
 * the refresh listener and the response handler in loadHistory. The refresh indicator also acts as
 * an in-flight flag: loadHistory turns it on, responses turn it off, and the scroll listener will
 * not request while it is on.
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
import com.pa.happycatch.modle.entity.GameHistoryInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.GameHistoryAdapter;
import com.pa.happycatch.ui.widget.SnackbarHelper;
import com.pa.happycatch.ui.widget.WrapContentLinearLayoutManager;
import com.pa.happycatch.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PandaGameHistoryActivity extends BaseActivity {
    @Bind(R.id.bill_list)
    RecyclerView mBillListRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    private WrapContentLinearLayoutManager layoutManager;
    private GameHistoryAdapter adapter;
    private List<GameHistoryInfoEntity.GrabListBean> historyList;
    /**
     * Next page to request, starting at 1; it only advances after a full page of 20 records
     * arrives.
     */
    private int page = 1;
    /**
     * Whether another page may exist; the scroll listener reads it to choose between loading and
     * showing the no-more message.
     */
    private boolean hasMore = true;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_game_history;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * The empty layout is handed to the base class as the target view for its loading and state
     * views.
     */
    @Override
    protected View getLoadingTargetView() {
        return emptyLayout;
    }

    private void initViews() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Kept in a field because the scroll listener asks it for the last completely visible
        // position.
        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        mBillListRecyclerView.setLayoutManager(layoutManager);
        adapter = new GameHistoryAdapter();
        mBillListRecyclerView.setAdapter(adapter);
        mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops with the last item fully visible: with 20 items
                // loaded, the last completely visible position is 19, and 19 plus 1 equals the
                // count of 20. The refreshing check skips the trigger while a request is already
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()
                        && !mRefreshLayout.isRefreshing()) {
                    if (hasMore) {
                        loadHistory();
                    } else {
                        SnackbarHelper.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8F)
                                .setTextColor(getResources().getColor(R.color.colorWhite))
                                .show();
                    }

                }
            }
        });
        // The first page is requested only after the adapter and scroll listener are in place.
        loadHistory();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter and resetting page and hasMore before loading makes a
                // refresh reload from page one instead of appending after the current page.
                adapter.clear();
                hasMore = true;
                page = 1;
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        // Turned on before the call so the scroll listener ignores further bottom-reached events
        // until this response arrives.
        mRefreshLayout.setRefreshing(true);
        ApiClient.getInstance().create(ApiService.class)
                .getGrabList(UserManager.getInstance().getToken(), page + "", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GameHistoryInfoEntity>() {
                    @Override
                    protected void onSuccess(GameHistoryInfoEntity infoEntity) {
                        // The response can arrive after the screen has closed, and then the views
                        // are left alone.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        historyList = new ArrayList<>();
                        historyList.addAll(infoEntity.getGrabList());
                        // An empty first page means the user has no history and shows the empty
                        // view; an empty later page only ends paging.
                        if (historyList.size() == 0) {
                            if (page == 1) {
                                showEmptyView();
                            } else {
                                hasMore = false;
                            }
                        } else {
                            // A short page is the last one. For example, 13 records on page 3 set
                            // hasMore to false and leave page at 3, while 20 records move page to
                            // 4 for the next scroll.
                            if (historyList.size() < 20) {
                                hasMore = false;
                                SnackbarHelper.create(mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                        .setBackgroundRes(R.color.colorPrimary)
                                        .setAlpha(0.8F)
                                        .setTextColor(getResources().getColor(R.color.colorWhite))
                                        .show();
                            } else {
                                hasMore = true;
                                page++;
                            }
                            hideStateView();
                            // Records are appended, so pages build up in the adapter until a
                            // refresh clears it.
                            adapter.addItems(historyList);
                        }
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        // With no network connection a null retry listener is passed to the base
                        // class; with a connection only the indicator is reset.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            setRetryListener(null);
                        }
                    }
                });
    }
}
