/*
 * Binds the play screen's views. bind looks up each view by resource id in source, casts it to its
 * field's type and stores it on the target activity, and unbind sets every one of those fields
 * back to null. Both methods cover the same 33 fields, so the activity's @Bind fields and these
 * two lists must change together. After unbind, activity code that touches these fields has to
 * null-check them, as onUserInfoChanged does with mBalance.
 */
package com.pa.happycatch.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.pa.happycatch.R;
import com.pa.happycatch.ui.widget.CircleImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The type parameter T extends PandaPlayActivity, so the same binder also accepts a subclass of
 * the activity. The fields it writes are package-private in the activity, which is why this class
 * must stay in the same package.
 */
public class PandaPlayActivity$$ViewBinder<T extends PandaPlayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView fails with an error that quotes the field string
     * when the id is absent from source, and castView fails the same way when the view is not of
     * the declared class. One layout mismatch therefore stops the whole bind. The id is passed
     * twice because both the lookup and the cast report it in their errors.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The control pad comes first: the play button, the go button and the four arrows, then
        // the camera switch and the recharge button. The activity gives the arrows touch listeners
        // and the rest click listeners.
        target.mPlayButton = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.to_play, "field 'mPlayButton'"), R.id.to_play, "field 'mPlayButton'");
        target.mGoButton = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.go, "field 'mGoButton'"), R.id.go, "field 'mGoButton'");
        target.mLeftButton = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.control_left, "field 'mLeftButton'"), R.id.control_left, "field 'mLeftButton'");
        target.mRightButton = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.control_right, "field 'mRightButton'"), R.id.control_right, "field 'mRightButton'");
        target.mUpButton = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.control_up, "field 'mUpButton'"), R.id.control_up, "field 'mUpButton'");
        target.mDownButton = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.control_down, "field 'mDownButton'"), R.id.control_down, "field 'mDownButton'");
        target.mChangeButton = (LinearLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.change_cam, "field 'mChangeButton'"), R.id.change_cam, "field 'mChangeButton'");
        target.mToCharge = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.to_charge, "field 'mToCharge'"), R.id.to_charge, "field 'mToCharge'");

        // The outer scroll view holds both screens. The activity later swaps its touch listener to
        // block scrolling while a game runs.
        target.mScrollView = (NestedScrollView) finder.castView((View) finder.findRequiredView(
                source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");

        target.mBackButton = (ImageButton) finder.castView((View) finder.findRequiredView(
                source, R.id.back_button, "field 'mBackButton'"), R.id.back_button, "field 'mBackButton'");
        // These are the player container and the layouts that layoutPlayer and
        // layoutAdditionalInfo resize from the display metrics, so their layout params must
        // already exist when those methods run.
        target.mPlayerViewContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.player, "field 'mPlayerViewContainer'"), R.id.player, "field 'mPlayerViewContainer'");
        target.mPlaying = (LinearLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.playing, "field 'mPlaying'"), R.id.playing, "field 'mPlaying'");
        target.mAdditionalInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.additional_info, "field 'mAdditionalInfo'"), R.id.additional_info, "field 'mAdditionalInfo'");
        target.mWaiting = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.waiting, "field 'mWaiting'"), R.id.waiting, "field 'mWaiting'");
        // These text views show the queue position, price, balance and countdown, and presenter
        // callbacks rewrite them.
        target.mQueueInfo = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.queue_info, "field 'mQueueInfo'"), R.id.queue_info, "field 'mQueueInfo'");
        target.mPrice = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.price, "field 'mPrice'"), R.id.price, "field 'mPrice'");
        target.mBalance = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
        target.mPlayCounter = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.counter, "field 'mPlayCounter'"), R.id.counter, "field 'mPlayCounter'");
        target.mPlayerMaskLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'"), R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
        target.mPlayingContent = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.playing_content, "field 'mPlayingContent'"), R.id.playing_content, "field 'mPlayingContent'");
        target.mLoading = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
        target.mMoneyInfoLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.money_info, "field 'mMoneyInfoLayout'"), R.id.money_info, "field 'mMoneyInfoLayout'");
        // XTabLayout, ViewPager and TXCloudVideoView are library classes, so the cast succeeds
        // only if the layout declares those classes or subclasses of them.
        target.mTabs = (XTabLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.tabs, "field 'mTabs'"), R.id.tabs, "field 'mTabs'");
        target.mAdditionalViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(
                source, R.id.view_pager, "field 'mAdditionalViewPager'"), R.id.view_pager, "field 'mAdditionalViewPager'");
        target.mVideoView = (TXCloudVideoView) finder.castView((View) finder.findRequiredView(
                source, R.id.video_view, "field 'mVideoView'"), R.id.video_view, "field 'mVideoView'");
        // The member count, three avatar slots and the current player's avatar, nickname and
        // layout are filled by showRoomArr and showGameState.
        target.mMemberCount = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.member_count, "field 'mMemberCount'"), R.id.member_count, "field 'mMemberCount'");
        target.mMember1 = (CircleImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.room_member_1, "field 'mMember1'"), R.id.room_member_1, "field 'mMember1'");
        target.mMember2 = (CircleImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.room_member_2, "field 'mMember2'"), R.id.room_member_2, "field 'mMember2'");
        target.mMember3 = (CircleImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.room_member_3, "field 'mMember3'"), R.id.room_member_3, "field 'mMember3'");
        target.mPlayingMemberIcon = (CircleImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.playing_member, "field 'mPlayingMemberIcon'"), R.id.playing_member, "field 'mPlayingMemberIcon'");
        target.mPlayingMemberNickName = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'"), R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
        target.mPlayingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.playing_member_layout, "field 'mPlayingLayout'"), R.id.playing_member_layout, "field 'mPlayingLayout'");
        target.mShowBtn = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.show_btn, "field 'mShowBtn'"), R.id.show_btn, "field 'mShowBtn'");

    }

    /**
     * Nulls exactly the fields that bind set, so the activity stops holding its views. The order
     * differs from bind, but the set is identical.
     */
    @Override
    public void unbind(T target) {
        target.mPlayButton = null;
        target.mGoButton = null;
        target.mLeftButton = null;
        target.mRightButton = null;
        target.mUpButton = null;
        target.mDownButton = null;
        target.mChangeButton = null;
        target.mToCharge = null;
        target.mScrollView = null;
        target.mBackButton = null;
        target.mPlayerViewContainer = null;
        target.mPlaying = null;
        target.mAdditionalInfo = null;
        target.mWaiting = null;
        target.mQueueInfo = null;
        target.mPrice = null;
        target.mBalance = null;

        target.mPlayCounter = null;
        target.mPlayerMaskLayout = null;
        target.mPlayingContent = null;
        target.mLoading = null;
        target.mTabs = null;
        target.mMoneyInfoLayout = null;
        target.mAdditionalViewPager = null;
        target.mVideoView = null;

        target.mMemberCount = null;
        target.mMember1 = null;
        target.mMember2 = null;
        target.mMember3 = null;
        target.mPlayingMemberIcon = null;
        target.mPlayingMemberNickName = null;
        target.mPlayingLayout = null;
        target.mShowBtn = null;
    }
}
