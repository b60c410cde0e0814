/*
 * Shows the user's invite code and avatar, invite and reward counts fetched from the server, and
 * entries for sharing the invite to four platforms. onViewReady wires the listeners, fills the
 * code and avatar from the logged-in user, then requests the invite info. The success handler
 * writes the tips and two colored count lines. Share clicks go through JumpUtils, and activity
 * results are passed to the share library so it can complete a share.
 */
package com.pa.happycatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.InviteInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.umeng.ShareUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PandaMyInviteCodeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_my_invite_code)
    TextView tvInviteCode;
    @Bind(R.id.btn_share_weixin_circle)
    LinearLayout mShareToCircle;
    @Bind(R.id.btn_share_weixin_friend)
    LinearLayout mShareToFriend;
    @Bind(R.id.btn_share_qq)
    LinearLayout mShareToQQ;
    @Bind(R.id.btn_share_qq_zone)
    LinearLayout mShareToQzone;
    @Bind(R.id.tv_invite_user_num)
    TextView tvInviteUserNum;
    @Bind(R.id.tv_invite_coupon_num)
    TextView tvInviteCouponNum;
    @Bind(R.id.user_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_my_invite_tips)
    TextView tvTips;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_my_invite_code;
    }

    /**
     * The request starts only here, once per creation, so the counts are not refreshed on resume.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initView();
        loadInviteInfo();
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
        return null;
    }

    /**
     * Every share entry and the toolbar icon report to onClick, which tells them apart by view id.
     */
    private void initView() {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);
        mShareToCircle.setOnClickListener(this);
        mShareToFriend.setOnClickListener(this);
        mShareToQQ.setOnClickListener(this);
        mShareToQzone.setOnClickListener(this);

        // Without a logged-in user, the code and avatar keep whatever the layout shows. The code
        // displayed is the user's id.
        if (UserManager.getInstance().getUser() != null) {
            tvInviteCode.setText(UserManager.getInstance().getUser().id);
            Glide.with(this)
                    .load(UserManager.getInstance().getUser().avatar)
                    .into(ivIcon);
        }

    }

    /**
     * Fetches the counts with the user's token on the io scheduler and handles the reply on the
     * main thread.
     */
    private void loadInviteInfo() {
        ApiClient.getInstance().create(InviteApi.class)
                .getInviteInfo(UserManager.getInstance().getToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<InviteInfoEntity>() {
                    @Override
                    protected void onSuccess(InviteInfoEntity response) {
                        // A reply that arrives after the screen has closed is dropped.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        tvTips.setText(response.getCopywriting());
                        String inviteFormat = getResources().getString(R.string.text_my_invite_tip1);
                        String rewardFormat = getResources().getString(R.string.text_my_invite_tip2);
                        // inviteText holds the invite count, and rewardText holds the coin count
                        // and then the coupon count. The string forms built below must match how
                        // these formats render the numbers, because their lengths set where the
                        // spans end.
                        String inviteText = String.format(inviteFormat, response.getInvite_num());
                        String rewardText = String.format(rewardFormat, response.getCoin_num(), response.getCoupon_num());
                        String userNum = "" + response.getInvite_num();
                        String coupon = "" + response.getCoupon_num();
                        String coin = "" + response.getCoin_num();

                        // Highlight the numbers in red, the surrounding text in black
                        SpannableString ss1 = new SpannableString(inviteText);
                        // These spans assume the invite format puts the count right after a
                        // four-character prefix. With 12 invites, the red span covers 4 to 6 and
                        // black runs from 6 to the end. If the prefix length differs, the colors
                        // fall on the wrong characters, and an end past the text length makes
                        // setSpan throw.
                        ss1.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_black), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss1.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_red) , 4, 4+userNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss1.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_black), 4 + userNum.length(), ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvInviteUserNum.setText(ss1, TextView.BufferType.SPANNABLE);

                        SpannableString ss2 = new SpannableString(rewardText);
                        // The reward line assumes a three-character prefix, the coin count, three
                        // more characters, then the coupon count. With 50 coins and 2 coupons, the
                        // spans are black 0 to 3, red 3 to 5, black 5 to 8 and red 8 to 9.
                        ss2.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_black), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss2.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_red) , 3, 3+coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss2.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_black), 3+ coin.length(), 3+ coin.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss2.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_red) , 3+ coin.length() + 3, 3+ coin.length() + 3+coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // This black span begins right after the coupon number.
                        ss2.setSpan(new TextAppearanceSpan(context, R.style.style_invite_color_black), 3+ coin.length() + 3+coupon.length(), ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvInviteCouponNum.setText(ss2, TextView.BufferType.SPANNABLE);
                    }

                    // On failure, the count views keep the layout's text and nothing is retried.
                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Each share entry maps to its platform constant. Any other click goes back; here that can
     * only be the toolbar navigation icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_weixin_friend:
                JumpUtils.shareInvite(this, ShareUtils.PLATFORM_WEIXIN);
                break;
            case R.id.btn_share_weixin_circle:
                JumpUtils.shareInvite(this, ShareUtils.PLATFORM_WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_qq:
                JumpUtils.shareInvite(this, ShareUtils.PLATFORM_QQ);
                break;
            case R.id.btn_share_qq_zone:
                JumpUtils.shareInvite(this, ShareUtils.PLATFORM_QZONE);
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Results from the apps that a share opened are forwarded to UMShareAPI so that its share
     * callbacks can run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
