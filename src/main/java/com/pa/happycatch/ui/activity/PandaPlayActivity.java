/*
 * Runs one catch-game room screen and forwards user input to a GameRoomPresenter, which calls back
 * to redraw the screen. setupDisplay sizes the second screen, asks the presenter to initialise the
 * room, then sizes the player and hands over the video view. Presses on the arrow buttons become
 * startControl and stopControl calls, and clicks become queue, go, camera and recharge actions.
 * Game-state callbacks lock or unlock swipe-back and scrolling, start and stop a CountDownTimer
 * held in a field, and show result dialogs. hasPlayerShows, roomInfo and the lazily created
 * dialogs are shared between callbacks, and onDestroy tears down the listener, video view,
 * presenter and timer.
 */
package com.pa.happycatch.ui.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.ActionCallback;
import com.pa.happycatch.modle.contract.GameRoomContract;
import com.pa.happycatch.modle.entity.OrderInfoEntity;
import com.pa.happycatch.modle.entity.PlayerShowEntity;
import com.pa.happycatch.modle.entity.QueueInfoEntity;
import com.pa.happycatch.modle.entity.QueueOkInfoEntity;
import com.pa.happycatch.modle.entity.RoomArrInfoEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.presenter.CatchGamePresenter;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.ui.adapter.TabPagerAdapter;
import com.pa.happycatch.ui.fragment.PandaCatchResultDialogFragment;
import com.pa.happycatch.ui.fragment.PandaDollCatchRecordFragment;
import com.pa.happycatch.ui.fragment.PandaDollDetailImagesFragment;
import com.pa.happycatch.ui.fragment.PandaQueueDialogFragment;
import com.pa.happycatch.ui.fragment.PandaShareSelectDialogFragment;
import com.pa.happycatch.ui.fragment.PlayerShowDialogFragment;
import com.pa.happycatch.ui.widget.CircleImageView;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen for one catch-game room: a 3:4 video area with controls above a second screen of tab
 * pages. The presenter from createGameRoomPresenter drives it through the GameRoomView callbacks.
 * UserManager pushes user changes to it, and the queue dialog reports back through QueueCallback.
 */
public class PandaPlayActivity extends BasePresenterActivity implements View.OnClickListener, View.OnTouchListener, ActionCallback, GameRoomContract.GameRoomView, UserManager.UserInfoListener, PandaQueueDialogFragment.QueueCallback {


    @Bind(R.id.to_play)
    TextView mPlayButton;
    @Bind(R.id.go)
    ImageView mGoButton;
    @Bind(R.id.control_left)
    ImageView mLeftButton;
    @Bind(R.id.control_right)
    ImageView mRightButton;
    @Bind(R.id.control_up)
    ImageView mUpButton;
    @Bind(R.id.control_down)
    ImageView mDownButton;
    @Bind(R.id.change_cam)
    LinearLayout mChangeButton;
    @Bind(R.id.to_charge)
    ImageView mToCharge;

    @Bind(R.id.scroll_view)
    NestedScrollView mScrollView;

    @Bind(R.id.back_button)
    ImageButton mBackButton;

    @Bind(R.id.player)
    RelativeLayout mPlayerViewContainer;
    @Bind(R.id.playing)
    LinearLayout mPlaying;
    @Bind(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @Bind(R.id.waiting)
    RelativeLayout mWaiting;
    @Bind(R.id.queue_info)
    TextView mQueueInfo;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.balance)
    TextView mBalance;

    @Bind(R.id.counter)
    TextView mPlayCounter;

    @Bind(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;
    @Bind(R.id.playing_content)
    TextView mPlayingContent;
    @Bind(R.id.loading)
    RelativeLayout mLoading;

    @Bind(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;

    @Bind(R.id.tabs)
    XTabLayout mTabs;
    @Bind(R.id.view_pager)
    ViewPager mAdditionalViewPager;

    @Bind(R.id.video_view)
    TXCloudVideoView mVideoView;
    @Bind(R.id.member_count)
    TextView mMemberCount;
    @Bind(R.id.room_member_1)
    CircleImageView mMember1;
    @Bind(R.id.room_member_2)
    CircleImageView mMember2;
    @Bind(R.id.room_member_3)
    CircleImageView mMember3;
    @Bind(R.id.playing_member)
    CircleImageView mPlayingMemberIcon;
    @Bind(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @Bind(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;
    @Bind(R.id.show_btn)
    ImageView mShowBtn;

    /**
     * showRoomStatus replaces the adapter, the images list and both tab fragments each time it is
     * called.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * A fresh copy of the goods image list, so the fragment does not hold the entity's own list.
     */
    private ArrayList<String> goodsImages;
    private PandaDollDetailImagesFragment detailImagesFragment;
    private PandaDollCatchRecordFragment catchRecordFragment;
    /**
     * The timer is null when no countdown is running. stopCountdown and onDestroy cancel it and
     * set it back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each showResultDialog call replaces this dialog. The retry listener removes whichever dialog
     * this field holds when retry fires.
     */
    private PandaCatchResultDialogFragment catchResultDialog;
    /**
     * Created on the first share request and then reused, so repeated taps do not stack dialogs.
     */
    private PandaShareSelectDialogFragment shareDialog;
    /**
     * Taken from the "room_info" intent extra. Only showPlayerShowDialog reads it here.
     */
    private RoomInfoEntity roomInfo;
    /**
     * Set to true by showPlayers once a non-empty list arrives and never reset in this class.
     * updateShowButton does nothing while it is false.
     */
    boolean hasPlayerShows;
    /**
     * Created once for the room's goods id and reused on later taps.
     */
    PlayerShowDialogFragment showDialog;

    /**
     * Delegates to createGameRoomPresenter. Every other call site casts getPresenter() back to
     * GameRoomPresenter, so whatever is returned must implement that interface.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return createGameRoomPresenter();
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_play;
    }

    /**
     * Layout and listeners are set up before the presenter starts background music, loads sounds
     * and shows room info, so its callbacks find sized views with listeners attached.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupDisplay();
        bindListeners();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).playBackgroundMusic();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).loadSounds();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).showRoomInfo();
    }

    /**
     * The whole extras bundle goes to the presenter's restoreState before this method reads
     * room_info for itself.
     */
    @Override
    protected void handleIntentExtras(Bundle bundle) {
        ((GameRoomContract.GameRoomPresenter) getPresenter()).restoreState(bundle);
        // A bundle without "room_info" leaves roomInfo null and skips loadPlayerShows.
        // showPlayerShowDialog reads roomInfo, so it relies on this extra being present.
        roomInfo = bundle.getParcelable("room_info");
        if (roomInfo != null) {
            ((GameRoomContract.GameRoomPresenter) getPresenter()).loadPlayerShows(roomInfo.getGoodsInfo().getId());
        }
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
     * resume here and pause in onPause are paired, so playback runs only while the screen is
     * resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).pause();
    }

    /**
     * Unregistering stops further onUserInfoChanged calls. Detaching the presenter stops its view
     * callbacks. Cancelling the timer keeps onFinish from calling sendGoOnTimeout after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        UserManager.getInstance().removeListener(this);
        mVideoView.onDestroy();
        ((GameRoomContract.GameRoomPresenter) getPresenter()).detachView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a CatchGamePresenter with this activity as its view.
     */
    @NonNull
    public GameRoomContract.GameRoomPresenter createGameRoomPresenter() {
        return new CatchGamePresenter(this);
    }


    /**
     * The metrics cover the whole default display. The second screen is sized before initRoom, and
     * the player after it, which is also when the presenter receives the video view.
     */
    public void setupDisplay() {
        WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutAdditionalInfo(displayMetrics);
        ((GameRoomContract.GameRoomPresenter) getPresenter()).initRoom();
        layoutPlayer(displayMetrics);
    }

    //播放器布局 宽高比 3:4
    private void layoutPlayer(DisplayMetrics displayMetrics) {
        ViewGroup.LayoutParams playerParam = mPlayerViewContainer.getLayoutParams();
        // The width is divided before multiplying, so it is floored to a multiple of 9: 1080 gives
        // 120 * 12 = 1440, and 1082 also gives 1440. The pixel value of 17dp is then subtracted.
        playerParam.height = (displayMetrics.widthPixels / 9) * 12 - CommonUtils.dpToPx(getApplicationContext(), 17);
        mPlayerViewContainer.setLayoutParams(playerParam);
        RelativeLayout.LayoutParams maskParam = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        // The mask starts as the display height minus 210dp in pixels, which is the space left on
        // the first screen.
        maskParam.height = displayMetrics.heightPixels - CommonUtils.dpToPx(getApplicationContext(), 210);
        // When the player is shorter than that space, mPlaying grows by the difference and gets
        // half of it as padding above and below. The mask is then clamped to the player height.
        // Example: a 2340px-tall display where 210dp and 17dp come to 630 and 51 pixels gives a
        // mask of 1710 and a player of 1389. mPlaying grows by 321 and gets 160 pixels of extra
        // padding on each side, because the integer halving drops one pixel.
        if (playerParam.height < maskParam.height) {
            ViewGroup.LayoutParams layoutParams = mPlaying.getLayoutParams();
            layoutParams.height = layoutParams.height + maskParam.height - playerParam.height;
            mPlaying.setLayoutParams(layoutParams);
            int padding = (maskParam.height - playerParam.height) / 2;
            mPlaying.setPadding(mPlaying.getPaddingLeft(), mPlaying.getPaddingTop() + padding, mPlaying.getPaddingRight(), mPlaying.getPaddingBottom() + padding);
            maskParam.height = playerParam.height;
        }
        mPlayerMaskLayout.setLayoutParams(maskParam);
        ((GameRoomContract.GameRoomPresenter) getPresenter()).setVideoView(mVideoView);
        // Raised so the money strip draws over its siblings. showGameState raises it again
        // whenever a game ends.
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    //第二屏高度
    private void layoutAdditionalInfo(DisplayMetrics displayMetrics) {
        ViewGroup.LayoutParams layoutParams = mAdditionalInfo.getLayoutParams();
        // The second screen is as tall as the display minus 80.2222dp in pixels.
        layoutParams.height = displayMetrics.heightPixels - CommonUtils.dpToPx(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(layoutParams);
    }

    private void setupTabs(RoomInfoEntity roomInfoEntity) {
        // A limit of 2 keeps both tab pages alive while the other is shown, so switching tabs does
        // not recreate them.
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        goodsImages = new ArrayList<>();
        goodsImages.addAll(roomInfoEntity.getGoodsInfo().getImages());
        detailImagesFragment = PandaDollDetailImagesFragment.newInstance(goodsImages);
        // Both fragments get this activity as their callback, which is how onEvent can scroll back
        // to the top.
        detailImagesFragment.setListener(this);
        catchRecordFragment = PandaDollCatchRecordFragment.newInstance(roomInfoEntity.getRoomInfo().getId());
        catchRecordFragment.setTopListener(this);
        // Tab order matters: the detail images page is index 0, the page where onPageSelected
        // unlocks swipe-back, and the catch record page is index 1.
        pagerAdapter.addFragment(detailImagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(catchRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
        // Each setupTabs call adds one more page-change listener to the same pager.
        mAdditionalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is locked on every tab but the first. showGameState also locks it
                // while a game runs.
                if (position != 0) {
                    slidrInterface.lock();
                } else {
                    slidrInterface.unlock();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The arrows use touch listeners so a press can be held and released. The other controls use
     * clicks. The camera button is raised above its overlapping siblings, and the UserManager
     * registration is undone in onDestroy.
     */
    private void bindListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mGoButton.setOnClickListener(this);
        mUpButton.setOnTouchListener(this);
        mDownButton.setOnTouchListener(this);
        mLeftButton.setOnTouchListener(this);
        mRightButton.setOnTouchListener(this);
        mShowBtn.setOnClickListener(this);
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        mToCharge.setOnClickListener(this);
        UserManager.getInstance().addListener(this);
    }

    @Override
    public void showVideoLoading(String msg) {
        mLoading.setVisibility(View.VISIBLE);
        mPlayingContent.setText(msg);
    }

    @Override
    public void showError(String msg) {
        mPlayingContent.setText(msg);
    }

    @Override
    public void hideVideoLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showRoomInfo(RoomInfoEntity roomInfoEntity) {
        if (mPlaying.getVisibility() == View.VISIBLE) {
            mWaiting.setVisibility(View.GONE);
        } else {
            mWaiting.setVisibility(View.VISIBLE);
        }
        LogUtils.debugDefaultTag("freshView===" + roomInfoEntity.getRoomInfo().getRoomStat().getQueuingNumber() + "_" + roomInfoEntity.getRoomInfo().getRoomStat().getStatus());
        if (roomInfoEntity.getRoomInfo().getRoomStat().getQueuingNumber() == 0 && roomInfoEntity.getRoomInfo().getRoomStat().getStatus() != 1) {    //房间空闲(0排队玩家数量为0，并且当前房间为空闲状态)
            mPlayButton.setBackground(getResources().getDrawable(R.drawable.panda_button_play_background_selector));
            mPlayButton.setText(R.string.start_play);
            mQueueInfo.setVisibility(View.GONE);
            // Only the idle branch sets the click listener again. The busy branch keeps whatever
            // listener is already set.
            mPlayButton.setOnClickListener(this);
        } else {                         //房间有人在玩(排队玩家大于0，或者当前房间状态为游戏中)
            mPlayButton.setBackground(getResources().getDrawable(R.drawable.panda_button_play_background_selector));
            mPlayButton.setText(R.string.subscribe_play);
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfoEntity.getRoomInfo().getRoomStat().getQueuingNumber())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }

        // Being in the queue overrides both branches. With myQueuingIndex 2, the button shows
        // un_subscribe with the cancel background and the queue line shows position 2.
        if (roomInfoEntity.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {//取消预约
            mPlayButton.setText(R.string.un_subscribe);
            mPlayButton.setBackground(getResources().getDrawable(R.drawable.panda_button_catch_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfoEntity.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRoomStatus(RoomInfoEntity roomInfoEntity) {
        mPrice.setText(String.format(getString(R.string.detail_price), String.valueOf(roomInfoEntity.getGoodsInfo().getCoin())));
        mBalance.setText(String.format(getString(R.string.detail_balance), String.valueOf(UserManager.getInstance().getUser().total_coin)));
        Glide.with(this).load(roomInfoEntity.getGoodsInfo().getPoster()).preload();
        setupTabs(roomInfoEntity);
    }

    @Override
    public void showNoBalance() {
        Log.e("PandaPlayActivity", "handleNoBalance");
        showToastResId(R.string.error_no_money);
        JumpUtils.openRecharge(this);
    }

    @Override
    public void showGameLoading() {
        showLoading();
    }

    @Override
    public void hideGameLoading() {
        hideLoading();
    }


    @Override
    public void showResult(Object result) {
        if (result instanceof QueueInfoEntity) {
            mPlayButton.setBackground(getResources().getDrawable(R.drawable.panda_button_catch_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(((QueueInfoEntity) result).getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
            //排队详情
        } else if (result instanceof OrderInfoEntity) {     //开始游戏接口
            mPlayButton.setBackground(getResources().getDrawable(R.drawable.panda_button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoomArr(RoomArrInfoEntity roomArrInfoEntity) {
        // A player id of 0 means nobody is playing, so the current-player strip is hidden.
        if (roomArrInfoEntity.getInuseUser().getId() != 0) {
            mPlayingLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(roomArrInfoEntity.getInuseUser().getAvatar()).into(mPlayingMemberIcon);
            mPlayingMemberNickName.setText(roomArrInfoEntity.getInuseUser().getNickname());
        } else {
            mPlayingLayout.setVisibility(View.GONE);
        }
        mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfoEntity.getUserCount())));
        // All three avatar slots are hidden first, so a shorter list clears stale avatars.
        // Example: with 5 users, slots 1 to 3 show the first three and the default case skips
        // indices 3 and 4.
        mMember1.setVisibility(View.GONE);
        mMember2.setVisibility(View.GONE);
        mMember3.setVisibility(View.GONE);
        for (int i = 0; i < roomArrInfoEntity.getUserList().size(); i++) {
            switch (i) {
                case 0:
                    mMember1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(roomArrInfoEntity.getUserList().get(i).getAvatar()).into(mMember1);
                    break;
                case 1:
                    mMember2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(roomArrInfoEntity.getUserList().get(i).getAvatar()).into(mMember2);
                    break;
                case 2:
                    mMember3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(roomArrInfoEntity.getUserList().get(i).getAvatar()).into(mMember3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showQueueOk(QueueOkInfoEntity queueOkInfoEntity) {
        PandaQueueDialogFragment queueFragment = PandaQueueDialogFragment.newInstance(queueOkInfoEntity);
        queueFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        queueFragment.setListener(this);
        if (!isDestroyed()) {
            // commitAllowingStateLoss lets the dialog be added even after the activity's state has
            // been saved, and the isDestroyed check skips it once the activity is gone.
            getSupportFragmentManager().beginTransaction().add(queueFragment, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void showGameState(String gameStat, RoomInfoEntity resultInfo) {
        // Only these four strings have an effect, and any other state is ignored. The three end
        // states run the same steps and pass result types 1, 2 and 3 to the dialog.
        switch (gameStat) {
            case "gameInitOK":
                // While a game runs, swipe-back and scrolling are locked and the page is pinned to
                // the top, and the current user's own avatar and nickname fill the player strip.
                slidrInterface.lock();
                mMoneyInfoLayout.setVisibility(View.GONE);
                mPlayingLayout.setVisibility(View.VISIBLE);
                hideGameLoading();
                // Making the mask focusable lets requestFocus here and in scrollToTop land on it.
                mPlayerMaskLayout.setFocusable(true);
                mPlayerMaskLayout.setFocusableInTouchMode(true);
                mPlayerMaskLayout.requestFocus();
                scrollToTop();
                disableScrollTouch();
                Glide.with(this).load(UserManager.getInstance().getUser().avatar).into(mPlayingMemberIcon);
                mPlayingMemberNickName.setText(UserManager.getInstance().getUser().nickname);
                mPlaying.setVisibility(View.VISIBLE);
                updateShowButton(false);
                break;
            case "prizeYes":
                slidrInterface.unlock();
                mPlaying.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                enableScrollTouch();
                // showRoomInfo runs after mPlaying is hidden, so its visibility check makes the
                // waiting layout visible again.
                showRoomInfo(resultInfo);
                mPlayingLayout.setVisibility(View.GONE);
                showResultDialog(1, resultInfo);
                stopCountdown();
                updateShowButton(true);
                break;
            case "prizeNo":
                slidrInterface.unlock();
                mPlaying.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                enableScrollTouch();
                showRoomInfo(resultInfo);
                mPlayingLayout.setVisibility(View.GONE);
                showResultDialog(2, resultInfo);
                stopCountdown();
                updateShowButton(true);
                break;
            case "gameError":
                slidrInterface.unlock();
                mPlaying.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                enableScrollTouch();
                showRoomInfo(resultInfo);
                mPlayingLayout.setVisibility(View.GONE);
                showResultDialog(3, resultInfo);
                stopCountdown();
                updateShowButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * type 1 or 2 makes retry remove the dialog and rejoin the queue. type 3 makes retry do
     * nothing. Share reuses one dialog and shows it only if it is not already added. The result
     * dialog is added only while the activity is alive and the dialog is not already attached.
     */
    public void showResultDialog(final int type, RoomInfoEntity resultInfo) {
        catchResultDialog = PandaCatchResultDialogFragment.newInstance(type, resultInfo);
        catchResultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        catchResultDialog.setListener(new PandaCatchResultDialogFragment.ResultListener() {
            @Override
            public void onRetry() {
                switch (type) {
                    case 1:
                    case 2:
                        if (catchResultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(catchResultDialog).commitAllowingStateLoss();
                        }
                        ((GameRoomContract.GameRoomPresenter) getPresenter()).joinQueue();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShare() {
                if (shareDialog == null) {
                    shareDialog = new PandaShareSelectDialogFragment();
                }
                if (!shareDialog.isAdded()) {
                    shareDialog.show(getFragmentManager(), "share");
                }
            }
        });
        if (!isDestroyed() && !catchResultDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(catchResultDialog, "result").commitAllowingStateLoss();
        }
    }

    private void disableScrollTouch() {
        // A listener that consumes every event keeps the scroll view from receiving drags.
        // enableScrollTouch removes it.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void enableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }


    @Override
    public void stopCountdown() {
        // The counter is hidden even when no timer exists, so calling this twice is harmless.
        mPlayCounter.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void startCountdown(String msg) {
        mPlayCounter.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(Integer.valueOf(msg) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the activity is finishing or destroyed are skipped, so
                // the text view is not touched then.
                if (!isDestroyed() && !isFinishing()) {
                    mPlayCounter.setText(String.format(Locale.getDefault(), getString(R.string.counter), String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                ((GameRoomContract.GameRoomPresenter) getPresenter()).sendGoOnTimeout();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showErrorToast(int messageId) {
        showToastResId(messageId);
    }

    @Override
    public void setCameraButtonVisibility(int visibility) {
        // visibility goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        mChangeButton.setVisibility(visibility);
    }

    @Override
    public void showPlayers(List<PlayerShowEntity> showEntities) {
        if (showEntities.size() > 0) {
            hasPlayerShows = true;
            mShowBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.change_cam:
                ((GameRoomContract.GameRoomPresenter) getPresenter()).switchCamera();
                break;
            case R.id.show_btn:
                showPlayerShowDialog();
                break;
            case R.id.to_charge:
                JumpUtils.openRecharge(this);
                break;
            case R.id.go:
                ((GameRoomContract.GameRoomPresenter) getPresenter()).sendGo();
                break;
            case R.id.to_play:
                ((GameRoomContract.GameRoomPresenter) getPresenter()).toggleQueue();
                break;
            default:
                break;
        }
    }

    private void showPlayerShowDialog() {
        // The dialog is created once for the first roomInfo seen, and later taps re-add the same
        // instance only if it is not already attached.
        if (showDialog == null) {
            showDialog = PlayerShowDialogFragment.newInstance(roomInfo.getGoodsInfo().getId());
        }
        if (!showDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(showDialog, "show").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_UP falls through to ACTION_CANCEL, so a release and a cancelled press both call
        // stopControl once. On ACTION_DOWN the pressed button's id goes to the presenter.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((GameRoomContract.GameRoomPresenter) getPresenter()).startControl(v.getId());
                break;
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                ((GameRoomContract.GameRoomPresenter) getPresenter()).stopControl();
                break;
            default:
                break;
        }
        // Returning true consumes the whole gesture, so the arrow buttons get every following
        // event and never fire onClick.
        return true;
    }

    @Override
    public void onUserInfoChanged(UserEntitiy user) {
        if (user == null) {
            this.finish();
        } else {
            if (mBalance != null) {
                mBalance.setText(String.format(getString(R.string.detail_balance), user.total_coin));
            }
        }
    }

    @Override
    public void onEvent() {
        LogUtils.debugDefaultTag("onScrollToTop---------------- ");
        scrollToTop();
    }

    public void scrollToTop() {
        // Posted so it runs on the UI thread after pending layout. The pager is made unfocusable
        // and focus moves to the mask before scrolling, so focus stays on the top screen.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mAdditionalViewPager.setFocusable(false);
                mPlayerMaskLayout.requestFocus();
                mScrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onCancel() {
        ((GameRoomContract.GameRoomPresenter) getPresenter()).resetRoomStat();
    }

    @Override
    public int getCurrentRoomId() {
        return ((GameRoomContract.GameRoomPresenter) getPresenter()).getRoomId();
    }

    @Override
    public void leaveCurrentRoom() {
        finish();
    }

    @Override
    public void resumeCurrentRoom() {
        ((GameRoomContract.GameRoomPresenter) getPresenter()).joinQueue();
    }

    @Override
    public void onData(int type, String data) {
        ((GameRoomContract.GameRoomPresenter) getPresenter()).handleSocketMessage(type, data);
    }

    private void updateShowButton(boolean showAble) {
        // Does nothing until player shows exist. The button is hidden while a game runs and shown
        // again when it ends.
        if (hasPlayerShows) {
            if (showAble) {
                mShowBtn.setVisibility(View.VISIBLE);
            } else {
                mShowBtn.setVisibility(View.GONE);

            }
        }
    }
}
