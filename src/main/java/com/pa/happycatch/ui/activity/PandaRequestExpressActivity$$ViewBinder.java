/*
 * Connects the request-express screen's layout views to the activity's fields and releases them
 * again. bind looks up each view by its resource id in the source, casts it to the field's
 * declared type and assigns it. unbind sets the same twelve fields to null. initViews,
 * showAddress, showCoupon and onSelectionChanged in the activity read these fields, so bind has to
 * have filled them first.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaRequestExpressActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaRequestExpressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls uses findRequiredView, which in ButterKnife fails instead of returning null
   * when the id is missing from the layout. The quoted string names the field for that error
   * message. castView then converts the view to the field's type, so an id whose view type does
   * not match the field fails here rather than later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.dolls_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.dolls_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.express_address_layout, "field 'btnExpress'");
    target.btnExpress = finder.castView(view, R.id.express_address_layout, "field 'btnExpress'");
    view = finder.findRequiredView(source, R.id.express_address_info_text, "field 'tvAddressInfo'");
    target.tvAddressInfo = finder.castView(view, R.id.express_address_info_text, "field 'tvAddressInfo'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mAllCheckBox'");
    target.mAllCheckBox = finder.castView(view, R.id.checkbox, "field 'mAllCheckBox'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.select_all_layout, "field 'mSelectAllLayout'");
    target.mSelectAllLayout = finder.castView(view, R.id.select_all_layout, "field 'mSelectAllLayout'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.confirm, "field 'mConfirmButton'");
    // TipLayout and CouponLayout are bound separately because showCoupon shows exactly one of them
    // and hides the other.
    view = finder.findRequiredView(source, R.id.mail_tips, "field 'TipLayout'");
    target.TipLayout = finder.castView(view, R.id.mail_tips, "field 'TipLayout'");
    view = finder.findRequiredView(source, R.id.mail_coupon, "field 'CouponLayout'");
    target.CouponLayout = finder.castView(view, R.id.mail_coupon, "field 'CouponLayout'");
    view = finder.findRequiredView(source, R.id.coupon_name, "field 'tvCouponName'");
    target.tvCouponName = finder.castView(view, R.id.coupon_name, "field 'tvCouponName'");
    view = finder.findRequiredView(source, R.id.coupon_date, "field 'tvCouponDate'");
    target.tvCouponDate = finder.castView(view, R.id.coupon_date, "field 'tvCouponDate'");
  }

  /**
   * Clears every field that bind set. Any read of these fields after this point gets null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mToysRecyclerView = null;
    target.btnExpress = null;
    target.tvAddressInfo = null;
    target.mAllCheckBox = null;
    target.mCount = null;
    target.mSelectAllLayout = null;
    target.mConfirmButton = null;
    target.TipLayout = null;
    target.CouponLayout = null;
    target.tvCouponName = null;
    target.tvCouponDate = null;
  }
}
