/*
 * Binds the ten views of the invite-code screen onto a PandaMyInviteCodeActivity and releases them
 * again. bind finds each view by id in the source and casts it to its field's type, failing with
 * the quoted field name if a view is absent or of another class. unbind nulls the same ten fields.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

/**
 * Turns off all warnings here, including those from the unchecked casts in castView.
 */
@SuppressWarnings("ALL")
public class PandaMyInviteCodeActivity$$ViewBinder<T extends PandaMyInviteCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The four share entries are bound to LinearLayout fields, and castView checks each found view
   * against that type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_my_invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_my_invite_code, "field 'tvInviteCode'");
    view = finder.findRequiredView(source, R.id.btn_share_weixin_circle, "field 'mShareToCircle'");
    target.mShareToCircle = finder.castView(view, R.id.btn_share_weixin_circle, "field 'mShareToCircle'");
    view = finder.findRequiredView(source, R.id.btn_share_weixin_friend, "field 'mShareToFriend'");
    target.mShareToFriend = finder.castView(view, R.id.btn_share_weixin_friend, "field 'mShareToFriend'");
    view = finder.findRequiredView(source, R.id.btn_share_qq, "field 'mShareToQQ'");
    target.mShareToQQ = finder.castView(view, R.id.btn_share_qq, "field 'mShareToQQ'");
    view = finder.findRequiredView(source, R.id.btn_share_qq_zone, "field 'mShareToQzone'");
    target.mShareToQzone = finder.castView(view, R.id.btn_share_qq_zone, "field 'mShareToQzone'");
    view = finder.findRequiredView(source, R.id.tv_invite_user_num, "field 'tvInviteUserNum'");
    target.tvInviteUserNum = finder.castView(view, R.id.tv_invite_user_num, "field 'tvInviteUserNum'");
    view = finder.findRequiredView(source, R.id.tv_invite_coupon_num, "field 'tvInviteCouponNum'");
    target.tvInviteCouponNum = finder.castView(view, R.id.tv_invite_coupon_num, "field 'tvInviteCouponNum'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.user_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_my_invite_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_my_invite_tips, "field 'tvTips'");
  }

  /**
   * Clears every field that bind set, so the target holds no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.tvInviteCode = null;
    target.mShareToCircle = null;
    target.mShareToFriend = null;
    target.mShareToQQ = null;
    target.mShareToQzone = null;
    target.tvInviteUserNum = null;
    target.tvInviteCouponNum = null;
    target.ivIcon = null;
    target.tvTips = null;
  }
}
