/*
 * Shows the dolls of one type in a two-column grid, with pull-to-refresh, loading them through a
 * DollListPresenter. The type comes from the arguments that newInstance writes. A lazy load, each
 * onVisible call and each refresh all clear the adapter and then call loadDolls. The presenter
 * answers through showDolls or hideLoading. The scroll position is saved on onInvisible and
 * restored after each showDolls, and both the lazy load and refresh reset it to -1.
 */
package com.pa.happycatch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.LifecycleListener;
import com.pa.happycatch.modle.contract.DollListContract;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.DollListPresenter;
import com.pa.happycatch.ui.activity.BaseActivity;
import com.pa.happycatch.ui.adapter.ToyListAdapter;
import com.pa.happycatch.utils.LogUtils;

import java.util.List;

/**
 * A fragment that shows a list of dolls.
 */
public class PandaHomeDollListFragment extends BasePresenterFragment implements View.OnClickListener,
        LifecycleListener,DollListContract.DollListView {
    /**
     * Assigned directly by the matching ViewBinder, so these fields cannot be private.
     */
    @Bind(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.home_doll_tip_view)
    RelativeLayout mTipView;

    /**
     * Read from the arguments in initViews and passed to each loadDolls call.
     */
    private int dollType;
    private GridLayoutManager layoutManager;

    private ToyListAdapter adapter;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }


    public static PandaHomeDollListFragment newInstance(int type) {

        Bundle args = new Bundle();
        // This key must match the one read in initViews character for character, since both use
        // the same literal.
        args.putInt("DOLL_FRAGEMENT_TYPE", type);
        PandaHomeDollListFragment fragment = new PandaHomeDollListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // This works only for fragments created through newInstance. Without arguments,
        // getArguments returns null and this line throws.
        dollType = getArguments().getInt("DOLL_FRAGEMENT_TYPE");
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new ToyListAdapter(activity, this);
        mToysRecyclerView.setAdapter(adapter);

        // A refresh clears the shown items, reloads the same type and drops the saved scroll
        // position, so the reloaded list starts from the top.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clearItems();
                ((DollListContract.DollListPresenter) getPresenter()).loadDolls(dollType);
                savedPosition = -1;
                savedOffset = -1;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_dool_list;
    }

    @Override
    protected void onLazyLoad() {
        adapter.clearItems();
        ((DollListContract.DollListPresenter) getPresenter()).loadDolls(dollType);
        savedPosition = -1;
        savedOffset = -1;
    }

    /**
     * Unlike the lazy load, this keeps the saved position, so the next showDolls scrolls back to
     * where the list was when it was hidden.
     */
    @Override
    protected void onVisible() {
        adapter.clearItems();
        ((DollListContract.DollListPresenter) getPresenter()).loadDolls(dollType);
    }

    @Override
    protected void onHiddenFirst() {

    }

    /**
     * -1 means nothing is saved. Both values are set together only when a first visible child
     * exists.
     */
    private int savedOffset = -1;
    private int savedPosition = -1;

    @Override
    protected void onInvisible() {
        LogUtils.debugDefaultTag("PandaHomeDollListFragment==onUserInvisible");
        saveScrollPosition();
    }

    @Override
    protected View getLoadingTargetView() {
        return mTipView;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void showDolls(List<DollItemEntity> dolls) {
        // All load paths clear the adapter first, so an empty result shows the empty view over an
        // empty list.
        if (dolls.size() == 0) {
            showEmpty(null);
        } else {
            restoreView();
            adapter.setItems(dolls);
        }
        mRefreshLayout.setRefreshing(false);
        // The restore runs after the items are set, so the saved position can point into the new
        // data.
        restoreScrollPosition();
    }


    /**
     * The spinner stops and the error view appears. Its click listener does nothing, so reloading
     * only happens through pull-to-refresh or another visibility call.
     */
    @Override
    public void hideLoading() {
        mRefreshLayout.setRefreshing(false);
        showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Both loading hooks require the host activity to be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void startLoading() {
        ((BaseActivity) activity).showLoading();
    }

    @Override
    public void stopLoading() {
        ((BaseActivity) activity).hideLoading();
    }

    @NonNull
    public DollListContract.DollListPresenter providePresenter() {
        return new DollListPresenter(getActivity());
    }

    private void saveScrollPosition() {
        // The first attached child of the grid serves as the anchor. If the list has no children,
        // the earlier saved values stay as they are.
        final View topView = layoutManager.getChildAt(0);//获取第一个可见view
        if (topView != null) {
            // getTop is negative when the anchor is partly scrolled off the top. For example, item
            // 6 scrolled up by 40 px saves offset -40 and position 6, and the restore puts item 6
            // back at -40.
            savedOffset = topView.getTop();//获取到top的偏移位置
            savedPosition = layoutManager.getPosition(topView);//获取到第一个view的位置
        }

        LogUtils.debugDefaultTag("PandaHomeDollListFragment==save="+savedOffset+"_"+savedPosition);
    }

    private void restoreScrollPosition() {
        LogUtils.debugDefaultTag("PandaHomeDollListFragment==restore="+savedOffset+"_"+savedPosition);

        // The restore runs only when a position was saved; the offset is saved with it and may be
        // -1 itself.
        if (savedPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }
}
