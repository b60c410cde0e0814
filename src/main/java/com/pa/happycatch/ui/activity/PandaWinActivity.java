/*
 * Runs a lottery draw. After the layout is inflated, the item list is fetched with the user token
 * and the last successful game token, and the item the server marks as selected becomes the
 * winning slot. Pressing go starts a five-second timer whose ticks move a highlight across the
 * grid through WinAdapter. The timer stops when the highlight reaches the winning slot in the last
 * second, or when the five seconds run out. It then reports the draw to the server and shows a
 * dialog for the won item. Closing that dialog finishes the activity. A WeChat share result
 * arrives as an EventBus event that toasts the outcome and, on success, hides the share layout.
 */
package com.pa.happycatch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.entity.LotteryEntity;
import com.pa.happycatch.modle.entity.WeixinEventEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.fragment.PandaWinDialogFragment;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Win page.
 */
public class PandaWinActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PandaWinActivity.class.getSimpleName();

    @Bind(R.id.share_to_circle_in_win)
    RelativeLayout mShareButton;
    @Bind(R.id.share_layout)
    RelativeLayout mShareLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.grid_win)
    GridView mWinGrid;
    @Bind(R.id.go)
    ImageView mGo;

    /**
     * Index of the first item the server returned with selected == 1. It stays 0 when no item is
     * marked.
     */
    private int winPosition;
    WinAdapter adapter;
    private List<LotteryEntity> lotteryList;
    private String shareImageUrl;


    /**
     * The intent carries no extras, so initView skips the share image preload when the activity is
     * opened this way.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PandaWinActivity.class);
        activity.startActivity(intent);
    }

    /**
     * With false, BaseActivity never creates its loading fragment, so showLoading and hideLoading
     * do nothing here.
     */
    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_win;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * True makes BaseActivity register this activity with EventBus in onCreate and unregister it
     * in onDestroy, which is how handleWeixinRsp gets events.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Null means no ErrorMessageView is built, so setRetryListener and showEmptyView from
     * BaseActivity would throw if called here.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Init the view.
     */
    private void initView() {
        mToolbar.setTitle(getTitle());
        // Navigation clicks reach onClick and fall into its default branch, which goes back.
        mToolbar.setNavigationOnClickListener(this);

        if (getIntent().getExtras() != null) {
            shareImageUrl =
                    getIntent().getExtras().getString("share_img_url");
            // The image is only preloaded into Glide's cache when a non-empty URL was passed.
            if (!TextUtils.isEmpty(shareImageUrl)) {
                Glide.with(getApplicationContext())
                        .load(shareImageUrl)
                        .preload();
            }
        }


        // The adapter starts empty and gets items only when loadLotteryList succeeds.
        adapter = new WinAdapter();
        mWinGrid.setAdapter(adapter);
        loadLotteryList();
        mShareButton.setOnClickListener(this);


    }

    /**
     * Load lottery list.
     */
    private void loadLotteryList() {
        ApiClient.getInstance().create(ApiService.class)
                .getLotteryList(UserManager.getInstance().getToken(),
                        AppPreferences.getInstance().getLastSuccessGameToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<LotteryEntity>>() {

                    @Override
                    protected void onSuccess(List<LotteryEntity> lotteryEntities) {
                        // A response that arrives after the activity is closing is dropped before
                        // any view is touched.
                        if (isFinishingOrDestroyed()) {
                            return;
                        }

                        lotteryList = lotteryEntities;
                        if (lotteryList != null) {
                            // Only the first marked item counts, because the loop breaks on the
                            // first match.
                            for (int i = 0; i < lotteryList.size(); i++) {
                                if (lotteryList.get(i).getSelected() == 1) {
                                    winPosition = i;
                                    // The server's mark is cleared so the grid opens with no
                                    // highlight. From here on, only the adapter's moving index
                                    // sets selected.
                                    lotteryList.get(i).setSelected(0);

                                    LogUtils.error(TAG, "Win position " + i);
                                    break;
                                }
                            }

                            adapter.setItems(lotteryList, winPosition);
                            // The go button gets its listener only after a non-null list is
                            // loaded, so the draw can't start on an empty grid or read lotteryList
                            // while it is still null.
                            mGo.setOnClickListener(PandaWinActivity.this);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The error is shown, and the activity is finished if it is not already
                        // destroyed or finishing.
                        showToast(message);
                        if (PandaWinActivity.this != null &&
                                !PandaWinActivity.this.isDestroyed() &&
                                (PandaWinActivity.this.isDestroyed() ||
                                        !PandaWinActivity.this.isFinishing())) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks the swipe-to-close gesture that BaseActivity attaches through Slidr, so the page
        // can't be swiped away.
        slidrInterface.lock();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // Removing the listener and disabling go right after starting keeps a second tap
                // from starting a second timer.
                startSelectionTimer();
                mGo.setOnClickListener(null);
                mGo.setEnabled(false);
                break;
            case R.id.share_to_circle_in_win:
                shareToCircle();
                break;
            // Clicks from any other view, here the toolbar navigation, act as back.
            default:
                onBackPressed();
        }
    }

    /**
     * Start the selection timer.
     */
    private void startSelectionTimer() {
        // Runs 5000 ms with a tick every 100 ms, so the highlight moves about 50 times unless it
        // stops early.
        CountDownTimer timer = new CountDownTimer(5 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // advanceSelection returns false once the highlight rests on the winning slot with
                // under one second left.
                if (!adapter.advanceSelection(millisUntilFinished)) {
                    if (!PandaWinActivity.this.isDestroyed() &&
                            !PandaWinActivity.this.isFinishing()) {
                        // cancel stops further ticks, and CountDownTimer does not call onFinish
                        // after a cancel, so it is called here directly. The result is shown at
                        // once instead of after the full five seconds.
                        cancel();
                        onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish can run from the timer or from onTick, and it returns early when the
                // activity is already going away.
                if (PandaWinActivity.this == null ||
                        PandaWinActivity.this.isDestroyed() ||
                        PandaWinActivity.this.isFinishing()) {
                    return;
                }

                // Reports the finished draw with the same two tokens as the list request. Success
                // needs no action here; a failure is only toasted.
                ApiClient.getInstance().create(ApiService.class)
                        .finishLottery(UserManager.getInstance().getToken(),
                                AppPreferences.getInstance().getLastSuccessGameToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber2() {
                            @Override
                            protected void onSuccess() {

                            }

                            @Override
                            protected void onFailure(String message) {
                                showToast(message);
                            }
                        });

                // The won item is lotteryList[winPosition]. The list is non-null here because go
                // is enabled only after it loads.
                PandaWinDialogFragment winFragment =
                        PandaWinDialogFragment.newInstance(lotteryList.get(winPosition));
                winFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                winFragment.setOnWinListener(new PandaWinDialogFragment.OnWinListener() {
                    @Override
                    public void onWin() {
                        // Closing the win dialog ends this activity.
                        PandaWinActivity.this.finish();
                    }
                });

                if (!winFragment.isAdded()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(winFragment, "win").commitAllowingStateLoss();
                }
            }
        };

        timer.start();
    }

    /**
     * Share to circle.
     */
    private void shareToCircle() {
        // Starts a timeline share. The result comes back later through handleWeixinRsp.
        JumpUtils.shareSuccess(PandaWinActivity.this, JumpUtils.SCENE_TIMELINE, "catch_result");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeixinRsp(WeixinEventEntity event) {
        // Only events for the win-screen share are handled. Other WeChat events are ignored.
        if (event.getEventName().equals(WeixinEventEntity.LOCAL_BROADCAST_ACTION_WECHAT_WIN_SHARE)) {
            int code = event.getCode();
            // A result that arrives after the activity is destroyed is ignored.
            if (isDestroyed()) {
                return;
            }

            switch (code) {
                case WeixinEventEntity.RESULT_SUCCESS:
                    showToastResId(R.string.share_success);
                    // After a successful share, the share layout is hidden so it can't be shared
                    // again from this screen.
                    mShareLayout.setVisibility(View.GONE);

                    break;
                default:
                    showToastResId(R.string.share_failed);
                    break;
            }
        }
    }

    /**
     * Win adapter.
     */
    class WinAdapter extends BaseAdapter {

        /**
         * A copy built by setItems. Each item's selected flag drives the highlight drawn in
         * getView.
         */
        private List<LotteryEntity> items;
        /**
         * Index of the highlighted item. -1 means nothing is highlighted.
         */
        private int currentIndex;
        /**
         * The winning index where the highlight is allowed to stop.
         */
        private int selectedPosition;

        public WinAdapter() {
            this.currentIndex = -1;
            this.items = new ArrayList<>();
        }

        /**
         * Update the selection in the grid.
         *
         * @param millisLeft The time left until the timer finishes
         * @return True if the selection is updated. False otherwise.
         */
        public boolean advanceSelection(long millisLeft) {
            // Stopping needs both conditions. For example, with 800 ms left and currentIndex equal
            // to selectedPosition, it returns false and the timer ends. With 1200 ms left, the
            // highlight keeps moving even on the winning slot.
            if (millisLeft < 1000 && currentIndex == selectedPosition) {
                return false;
            }

            // After index 8 the index goes back to -1. That leaves one tick with no highlight
            // before the cycle starts again at 0, so each cycle takes ten ticks.
            if (currentIndex == 8) {
                currentIndex = -1;
            } else {
                currentIndex++;
            }
            // Only the item at currentIndex gets selected = 1. When currentIndex is -1 or past the
            // list, every item is cleared.
            for (int i = 0; i < items.size(); i++) {
                if (i == currentIndex) {
                    items.get(i).setSelected(1);
                } else {
                    items.get(i).setSelected(0);
                }
            }

            notifyDataSetChanged();

            return true;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Items are appended, not replaced, so a second call would add to the grid.
         * notifyDataSetChanged redraws it.
         */
        public void setItems(List<LotteryEntity> items, int selectedPosition) {
            this.items.addAll(items);
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon;
            // The icon is loaded on every call, since a recycled convertView may have shown
            // another position's item.
            if (convertView == null) {
                // Inflated with the parent but not attached, so the GridView can add it itself.
                convertView =
                        LayoutInflater
                                .from(getApplicationContext())
                                .inflate(R.layout.panda_item_win, parent, false);
                LogUtils.error(TAG, "convertView null");
            }
            icon =
                    convertView.findViewById(R.id.icon_win);
            Glide.with(getApplicationContext())
                    .load(items.get(position).getImage())
                    .into(icon);

            RelativeLayout mask =
                    convertView.findViewById(R.id.mask);
            // The mask background marks the highlighted cell. Both branches set it, so a recycled
            // view never keeps the previous item's highlight.
            if (items.get(position).getSelected() == 1) {
                mask.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.panda_status_win_selected_background_shape));
            } else {
                mask.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.panda_status_win_normal_background_shape));
            }

            return convertView;
        }

    }
}
