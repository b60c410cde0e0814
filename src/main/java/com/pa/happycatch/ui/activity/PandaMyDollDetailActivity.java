/*
 * Shows the details of one entry from the user's doll list. It takes the list entry passed in the
 * launching intent, asks the server for its detail record and fills the screen from the reply.
 * onViewReady restores the entry and wires the toolbar and pull-to-refresh. Every onResume and
 * every pull calls loadDetail, whose success handler stores the reply in mDetailInfo and calls
 * bindDetail. bindDetail uses the express status to choose which rows and buttons are visible, and
 * the send button opens the express request screen.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.MyDollDetailInfoEntitiy;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PandaMyDollDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.iv_doll_detail_avatar)
    ImageView ivIcon;
    @Bind(R.id.iv_doll_detail_name)
    TextView tvName;
    @Bind(R.id.iv_doll_detail_time)
    TextView tvTime;
    @Bind(R.id.iv_doll_detail_status)
    TextView tvStatus;
    @Bind(R.id.iv_doll_detail_idnumber)
    TextView tvNumber;
    @Bind(R.id.iv_doll_detail_record)
    TextView tvRecord;
    @Bind(R.id.iv_doll_detail_express)
    TextView tvExpress;
    @Bind(R.id.iv_doll_detail_express_number)
    TextView tvExpressNumber;
    @Bind(R.id.tv_doll_detail_tips)
    TextView tvTips;
    @Bind(R.id.tv_doll_detail_btn_send)
    TextView btnSend;
    @Bind(R.id.layout_doll_detail_express)
    RelativeLayout rlExpress;
    @Bind(R.id.layout_doll_detail_express_number)
    RelativeLayout rlExpressNumber;
    @Bind(R.id.iv_doll_detail_express_title)
    TextView tvExpressTitle;
    @Bind(R.id.iv_doll_detail_express_number_title)
    TextView tvExpressNumberTitle;
    @Bind(R.id.toy_category_layout)
    RelativeLayout mCategoryLayout;
    @Bind(R.id.toy_category)
    TextView mToyCategory;

    /**
     * The list entry this screen describes. Its id keys the detail request, and it is put in the
     * saved state so it survives recreation.
     */
    private MyDollInfoEntity.WawaListBean mDollInfo;
    /**
     * The latest detail reply. It is replaced on each successful load and read only by bindDetail.
     */
    private MyDollDetailInfoEntitiy mDetailInfo;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_doll_detail;
    }

    /**
     * The entry comes from the intent's extras on a first start and from the saved bundle after
     * recreation, both under the key "my_toy_info" that onSaveInstanceState writes. If a first
     * start has no extras, getExtras returns null and this line throws.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mDollInfo = getIntent().getExtras().getParcelable("my_toy_info");
        } else {
            mDollInfo = savedInstanceState.getParcelable("my_toy_info");
        }
        // Only listeners are set here; the first load is started by onResume.
        initToolbar();
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Saves the entry under the same key that onViewReady reads back, before the superclass writes
     * its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("my_toy_info", mDollInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the title and routes the navigation icon to onClick, whose default branch goes back.
     * A pull gesture reloads the detail.
     */
    private void initToolbar() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
    }

    /**
     * Loading on every resume, not just once, fetches the detail again when the user returns from
     * another screen, such as the express request screen opened from here. The spinner is switched
     * on by hand because setRefreshing does not call the refresh listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRefreshLayout.setRefreshing(true);
        loadDetail();
    }

    /**
     * Requests the detail with the user's token and the entry's id. The network work runs on the
     * io scheduler and the result is delivered on the main thread, so the handlers may touch
     * views. Each call subscribes anew, so a pull during a running load starts a second request,
     * and the reply that arrives last is the one shown.
     */
    private void loadDetail() {
        ApiClient.getInstance().create(ApiService.class)
                .getMyDollDetail(UserManager.getInstance().getToken(), mDollInfo.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyDollDetailInfoEntitiy>() {
                    @Override
                    protected void onSuccess(MyDollDetailInfoEntitiy response) {
                        // The reply can arrive after the screen has closed; views are left alone
                        // in that case.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        mDetailInfo = response;
                        bindDetail();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // On failure the previously shown detail stays as it is and only the
                        // spinner stops, so the user can pull to try again.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fills the fixed rows from the grab part of the reply, then uses the express status to lay
     * out the lower section. Any view a case does not touch keeps what a previous binding or the
     * layout gave it.
     */
    private void bindDetail() {
        Glide.with(getApplicationContext())
                .load(mDetailInfo.getGrabArr().getGoodsImage())
                .into(ivIcon);
        // Timestamps are in seconds
        tvTime.setText(new SimpleDateFormat(getResources().getString(R.string.coin_record_timestamp_format), Locale.getDefault())
                .format(new Date(Long.valueOf(mDetailInfo.getGrabArr().getCreated_at()) * 1000)));
        tvNumber.setText(mDetailInfo.getGrabArr().getId());
        tvRecord.setText(mDetailInfo.getGrabArr().getStatusText());
        tvName.setText(mDetailInfo.getGrabArr().getGoodsName());
        tvStatus.setText(mDetailInfo.getExpressArr().getStatusText());
        // Status -1, status 0 and statuses 1 through 5 each get their own arrangement. Any other
        // value falls to default, which changes nothing below, so the screen keeps its earlier
        // state.
        switch (mDetailInfo.getExpressArr().getStatus()) {
            // For -1, both express rows and the send button are hidden and the copywriting appears
            // in the tips view. The row titles and values are still set to the time and the coin
            // amount.
            case -1:
                tvExpressTitle.setText(R.string.my_toy_detail_time);
                tvExpressNumberTitle.setText(R.string.my_toy_detail_coin);
                rlExpress.setVisibility(View.GONE);
                rlExpressNumber.setVisibility(View.GONE);
                btnSend.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                // The express time is in seconds like created_at, so it is multiplied by 1000; a
                // value of 90 becomes 90000 ms since the epoch.
                tvExpress.setText(new SimpleDateFormat(getResources().getString(R.string.coin_record_timestamp_format), Locale.getDefault())
                        .format(new Date(Long.valueOf(mDetailInfo.getExpressArr().getTime()) * 1000)));
                tvExpressNumber.setText(mDetailInfo.getExpressArr().getCoin());
                tvTips.setText(mDetailInfo.getCopywriting());
                break;
            // For 0, the send button is shown and wired to onClick, along with the tips text. The
            // row titles keep whatever they held before.
            case 0:
                rlExpress.setVisibility(View.GONE);
                rlExpressNumber.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                btnSend.setOnClickListener(this);
                tvTips.setText(mDetailInfo.getCopywriting());
                break;
            // Statuses 1 to 5 share one layout: both express rows show the carrier name and
            // tracking code, while the button and tips are hidden.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                tvExpressTitle.setText(R.string.my_toy_detail_express_name);
                tvExpressNumberTitle.setText(R.string.my_toy_detail_express_code);
                rlExpress.setVisibility(View.VISIBLE);
                rlExpressNumber.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                tvExpress.setText(mDetailInfo.getExpressArr().getExpress_name());
                tvExpressNumber.setText(mDetailInfo.getExpressArr().getExpress_code());
                // The category row is shown only for a non-empty attribute. TextUtils.isEmpty
                // treats null and "" alike, so either hides it.
                if (TextUtils.isEmpty(mDetailInfo.getExpressArr().getAttribute())) {
                    mCategoryLayout.setVisibility(View.GONE);
                } else {
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    mToyCategory.setText(mDetailInfo.getExpressArr().getAttribute());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The send button opens PandaRequestExpressActivity. Any other click goes back; in this class
     * that can only come from the toolbar navigation icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_doll_detail_btn_send:
                openActivity(PandaRequestExpressActivity.class);
                break;
            default:
                onBackPressed();
                break;
        }
    }
}
