/*
 * Connects the address screen's layout to PandaAddressActivity. bind looks up eight views by id in
 * the given source, casts each one to its field's type and stores it on the target. unbind sets
 * the same eight fields back to null. bind must run before the activity touches any of these
 * fields.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaAddressActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaAddressActivity>
    implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails instead of returning null when an id is absent from source, and
   * castView fails on a type mismatch; the quoted string names the field in that failure message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_address_area, "field 'mArea'");
    target.mArea = (TextView)finder.castView(view, R.id.tv_address_area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.et_address_name, "field 'mName'");
    target.mName = (EditText)finder.castView(view, R.id.et_address_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.et_address_phone, "field 'mPhone'");
    target.mPhone = (EditText)finder.castView(view, R.id.et_address_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'mAddress'");
    target.mAddress = (EditText)finder.castView(view, R.id.et_address_detail, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.et_address_remark, "field 'mRemark'");
    target.mRemark = (EditText)finder.castView(view, R.id.et_address_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.rl_address_area, "field 'btnArea'");
    target.btnArea = (RelativeLayout)finder.castView(view, R.id.rl_address_area, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.tv_sava_address, "field 'tvSave'");
    target.tvSave = (TextView)finder.castView(view, R.id.tv_sava_address, "field 'tvSave'");
  }

  /**
   * Clears every field set in bind, so the target no longer holds the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mArea = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mRemark = null;
    target.btnArea = null;
    target.tvSave = null;
  }
}
