/*
 * Lists the user's dolls in a two-column grid loaded through a MyDollPresenter. Loading starts
 * when the fragment first becomes visible and repeats each time it is shown again; pull-to-refresh
 * and scrolling reach this class through a LoadDataScrollController, which calls onRefresh or
 * onLoadMore. The presenter answers through showDollInfo, showNoMore or showError, each of which
 * clears the loading state so a later load can trigger. The tip view is the target for the loading
 * and empty states.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.contract.MyDollContract;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.MyDollPresenter;
import com.pa.happycatch.ui.adapter.MyDollAdapter;
import com.pa.happycatch.ui.activity.PandaGameHistoryActivity;
import com.pa.happycatch.ui.widget.LoadDataScrollController;
import com.pa.happycatch.utils.LogUtils;

import java.util.List;

public class PandaWareHouseFragment extends BasePresenterFragment implements View.OnClickListener, MyDollContract.MyDollView, LoadDataScrollController.LoadListener{

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.warehouse_tipview)
    RelativeLayout rlTipView;
    @Bind(R.id.tv_game_history)
    TextView tvGameHistory;
    private GridLayoutManager mLayoutManager;
    private MyDollAdapter mAdapter;
    /**
     * Serves as both the refresh listener and the scroll listener; its loading flag is set true
     * when a load starts and false when any response arrives.
     */
    private LoadDataScrollController scrollController;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // The casts to MyDollContract.MyDollPresenter below rely on this returning
        // a MyDollPresenter.
        return newPresenter();
    }


    public void initToolbar(){
        mToolbar.setTitle("");
        tvGameHistory.setOnClickListener(this);
    }
    @Override
    protected void initViews() {
        // showDollInfo and showError use mAdapter and scrollController, which initRecycler
        // creates.
        initToolbar();
        initRecycler();
        initExtra();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_warehouse;
    }
    /**
     * First visibility and every later one both request the first page through loadMyDolls.
     */
    @Override
    protected void onLazyLoad() {
        LogUtils.debug(TAG,"onFirstUserVisible");
        ((MyDollContract.MyDollPresenter)getPresenter()).loadMyDolls();
    }
    @Override
    protected void onVisible() {
        LogUtils.debug(TAG,"onUserVisible");
        ((MyDollContract.MyDollPresenter)getPresenter()).loadMyDolls();
    }
    @Override
    protected void onHiddenFirst() {
        //do nothing
    }
    @Override
    protected void onInvisible() {
        //do nothing
    }
    @Override
    protected View getLoadingTargetView() {
        return rlTipView;
    }
    @Override
    protected boolean useEventBus() {
        return false;
    }
    public void initRecycler() {
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mToysRecyclerView.setLayoutManager(mLayoutManager);
        //设置适配器
        mAdapter = new MyDollAdapter();
        mToysRecyclerView.setAdapter(mAdapter);
        //添加数据加载监听
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        mToysRecyclerView.addOnScrollListener(scrollController);
    }
    public void initExtra(){}
    @Override
    public void showError(String error) {
        mRefreshLayout.setRefreshing(false);
        scrollController.setLoading(false);
    }
    @Override
    public void showDollInfo(int page, MyDollInfoEntity myDollInfoEntity) {
        // Page 1 replaces the list: with the adapter cleared first, a refresh returning 4 dolls
        // shows exactly those 4 rather than adding them to the old ones.
        if(page ==1){
            mAdapter.clearDolls();
        }
        List<MyDollInfoEntity.WawaListBean> dollInfos = myDollInfoEntity.getWawaList();
        // The empty state shows only when nothing is listed and nothing came back; an empty later
        // page keeps the dolls already shown.
        if(mAdapter.getDolls().size() ==0 && dollInfos.size() ==0){
              showEmptyWithoutAction();
        }else {
            restoreView();
            mAdapter.appendDolls(dollInfos,myDollInfoEntity.getPages().getTotalCount());
            mAdapter.setHeadTip(myDollInfoEntity.getCopywriting());
        }

        mRefreshLayout.setRefreshing(false);
        scrollController.setLoading(false);
    }
    @Override
    public void showNoMore() {
            showToast(R.string.no_more);
            scrollController.setLoading(false);
    }
    @NonNull
    public MyDollContract.MyDollPresenter newPresenter() {
        return new MyDollPresenter(getActivity());
    }
    @Override
    public void onClick(View v) {
        // Only the game-history label is handled; other clicks do nothing.
        switch (v.getId()){
            case R.id.tv_game_history:
                startActivityOf(PandaGameHistoryActivity.class);
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Clearing before the request leaves the list empty until page 1 arrives.
        mAdapter.clearDolls();
        ((MyDollContract.MyDollPresenter)getPresenter()).loadMyDolls();
        scrollController.setLoading(true);
    }
    @Override
    public void onLoadMore() {
        LogUtils.debugDefaultTag("loadMore!!!");
        ((MyDollContract.MyDollPresenter)getPresenter()).loadMore();
        scrollController.setLoading(true);
    }
}
