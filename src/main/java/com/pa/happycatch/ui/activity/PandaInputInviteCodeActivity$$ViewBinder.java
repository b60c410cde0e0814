/*
 * Binds the seven views of the invite-code screen to the activity's fields and releases them. bind
 * finds each view by resource id, requires it to exist in the layout and casts it to the field's
 * declared type. A missing id or a wrong view type therefore fails when the screen is bound, not
 * later. unbind sets the same seven fields to null so the activity no longer references the views
 * after teardown.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaInputInviteCodeActivity$$ViewBinder<T extends PandaInputInviteCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mInviteCode'");
    target.mInviteCode = finder.castView(view, R.id.et_invite_code, "field 'mInviteCode'");
    // The submit control is cast into an ImageView field, so the layout's view for this id must be
    // an ImageView.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.btn_submit, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.tv_bind_invitecode_tip, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_bind_invitecode_tip, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tv_bind_invitecode_input, "field 'tvBind'");
    target.tvBind = finder.castView(view, R.id.tv_bind_invitecode_input, "field 'tvBind'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.user_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_bind_invite_info_tips, "field 'tvInviteTips'");
    target.tvInviteTips = finder.castView(view, R.id.tv_bind_invite_info_tips, "field 'tvInviteTips'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mInviteCode = null;
    target.mConfirm = null;
    target.tvTips = null;
    target.tvBind = null;
    target.ivIcon = null;
    target.tvInviteTips = null;
  }
}
