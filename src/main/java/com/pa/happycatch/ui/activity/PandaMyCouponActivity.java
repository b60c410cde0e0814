/*
 * Lists either the user's coupons or express coupons, chosen by a type passed in the intent
 * extras. That type also picks the title and is handed to the adapter. Every load fetches all
 * coupons with the user's token and shows only the list that matches the type, replacing whatever
 * the adapter held; pull-to-refresh repeats the same load.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.MyCouponEntitiy;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.CouponAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PandaMyCouponActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mtoolbar;

    @Bind(R.id.tv_title_coupon)
    TextView tvTitle;


    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.coupon_list)
    RecyclerView mCouponListRecyclerView;

    @Bind(R.id.empty_layout)
    RelativeLayout empty_layout;

    private CouponAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Read from EXTRA_COUPON_TYPE, defaulting to TYPE_COUPON; any value other than TYPE_COUPON is
     * treated as the express list.
     */
    private int couponType;
    public static int TYPE_COUPON = 1;
    public static int TYPE_EXPRESS = 2;
    public static String EXTRA_COUPON_TYPE = "coupontype";


    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_mycoupon;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        couponType = extras.getInt(EXTRA_COUPON_TYPE, TYPE_COUPON);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return empty_layout;
    }

    private void initView() {
        mtoolbar.setTitle("");
        mtoolbar.setNavigationOnClickListener(this);
        // For example, an intent carrying type 2 gets the express title here and the express list
        // in loadCoupons.
        if (couponType == TYPE_COUPON) {
            tvTitle.setText(R.string.title_my_coupon);
        } else {
            tvTitle.setText(R.string.title_my_coupon_express);
        }
        adapter = new CouponAdapter(couponType, PandaMyCouponActivity.this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        mCouponListRecyclerView.setLayoutManager(layoutManager);
        mCouponListRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons();
            }
        });
        // The first load runs straight away; there is no paging, so each refresh reloads the full
        // set.
        loadCoupons();
    }

    private void loadCoupons() {
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        service.getMyCoupons(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyCouponEntitiy>() {
                    @Override
                    protected void onSuccess(MyCouponEntitiy response) {
                        // Responses that arrive after the activity is finishing or destroyed are
                        // ignored, leaving the views untouched.
                        if (isFinishingOrDestroyed()) return;
                        mRefreshLayout.setRefreshing(false);
                        // Clearing before adding makes each response replace the list, so a
                        // refresh does not duplicate entries.
                        adapter.clearCoupons();
                        if (couponType == TYPE_COUPON) {
                            // A null or empty list for the selected type shows the empty view
                            // instead of items.
                            if (response.getCoupon() != null && response.getCoupon().size() > 0) {
                                adapter.addCoupons(response.getCoupon());
                            } else {
                                showEmptyView();
                            }
                        } else {
                            if (response.getExpress() != null && response.getExpress().size() > 0) {
                                adapter.addCoupons(response.getExpress());
                            } else {
                                showEmptyView();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isFinishingOrDestroyed()) return;
                        mRefreshLayout.setRefreshing(false);
                        // Every failure sets the retry listener, whatever the network state.
                        setRetryListener(null);
                    }
                });
    }

    /**
     * Any click routed here falls through the switch and goes back; the toolbar's navigation
     * button is the only view this class registers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        onBackPressed();
    }

}
