/*
 * Shows one doll and the rooms that offer it. The doll arrives as a parcelable under "data", from
 * saved state or from the intent, and fills a header with its image, name, room count and price.
 * Rooms come from a RoomListPresenter keyed by doll.id. onResume and pull-to-refresh both clear
 * the two-column grid and request rooms, and the view methods showRooms and stopRefreshing end the
 * refresh.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.contract.RoomListContract;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.RoomListInfoEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.RoomListPresenter;
import com.pa.happycatch.ui.adapter.DollRoomAdapter;
import com.pa.happycatch.ui.widget.CircleImageView;

import java.util.List;

public class PandaDollsRoomActivity extends BasePresenterActivity implements View.OnClickListener,
        RoomListContract.RoomListView{
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;

    @Bind(R.id.user_icon)
    CircleImageView mIcon;
    @Bind(R.id.nick_name)
    TextView mToyName;
    @Bind(R.id.count)
    TextView mMachinesCount;    // 当前房间数量

    @Bind(R.id.money_info)
    TextView mPrice;
    @Bind(R.id.toys_list)
    RecyclerView mMachinesRecyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.doll_list_tipview)
    RelativeLayout emptyView;

    /**
     * Must be non-null after onViewReady, because the header, the refresh listener and onResume
     * read its fields directly.
     */
    private DollItemEntity doll;

    private GridLayoutManager layoutManager;
    private DollRoomAdapter adapter;
    /**
     * Returns the RoomListPresenter; the casts of getPresenter() to
     * RoomListContract.RoomListPresenter elsewhere depend on this.
     */
    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return createRoomListPresenter();
    }

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_dolls_room;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so the doll written in onSaveInstanceState
        // under the same "data" key survives recreation.
        if (savedInstanceState != null) {
            doll = savedInstanceState.getParcelable("data");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                doll = bundle.getParcelable("data");
            }
        }
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        layoutManager = new GridLayoutManager(this,2);
        mMachinesRecyclerView.setLayoutManager(layoutManager);
        adapter = new DollRoomAdapter(this,doll);
        mMachinesRecyclerView.setAdapter(adapter);
        // Change animations take zero time, so updated items are redrawn without an animated
        // transition.
        mMachinesRecyclerView.getItemAnimator().setChangeDuration(0);
        //显示数据
        Glide.with(this)
                .load(doll.image)
                .into(mIcon);
        mToyName.setText(doll.name);
        // The room count goes through String.valueOf before formatting; coin is passed to
        // item_price unchanged.
        mMachinesCount.setText(String.format(getString(R.string.item_machine_count_content),
                String.valueOf(doll.totalRoomNumber)));
        mPrice.setText(String.format(getString(R.string.item_price), doll.coin));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // The list is cleared first because showRooms appends with addRooms; without this,
                // a reload would repeat the earlier rooms.
                adapter.clear();
                ((RoomListContract.RoomListPresenter) getPresenter()).loadRooms(doll.id);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("data", doll);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground. It reloads the rooms and joins the goods channel
        // for this doll, with the same clear-first step as pull-to-refresh.
        super.onResume();
        mRefreshLayout.setRefreshing(true);
        adapter.clear();
        ((RoomListContract.RoomListPresenter) getPresenter()).loadRooms(doll.id);
        ((RoomListContract.RoomListPresenter) getPresenter()).joinGoodsChannel(doll.id);

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((RoomListContract.RoomListPresenter) getPresenter()).detachView();
    }

    @NonNull
    public RoomListContract.RoomListPresenter createRoomListPresenter() {
        return new RoomListPresenter(this);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return emptyView;
    }

    @Override
    public void showRooms(List<RoomListInfoEntity.RoomListBean> rooms) {
        // Null and empty results both show the empty view. Since callers cleared the adapter, the
        // grid stays empty, and the spinner stops in either case.
        if(rooms == null || rooms.size() == 0){
            showEmptyView();
        }else{
            adapter.addRooms(rooms);
        }

        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopRefreshing() {
        // Clears the retry listener and hides the spinner without touching the list.
        setRetryListener(null);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar navigation registers this listener here, so any click goes back.
        switch (v.getId()){
            default:
                onBackPressed();
                break;
        }
    }
}
