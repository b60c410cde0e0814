/*
 * Binds the coupon screen's toolbar, title text, swipe-refresh layout, coupon list and empty-state
 * layout from a view source into the activity's fields, and nulls them on unbind.
 */
package com.pa.happycatch.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaMyCouponActivity$$ViewBinder<T extends PandaMyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView and castView fail with the quoted field description if an id is missing or
    // its view has the wrong type, so all five ids must exist in the layout the activity inflates.
    target.mtoolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mtoolbar'"), R.id.toolbar, "field 'mtoolbar'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_coupon, "field 'tvTitle'"), R.id.tv_title_coupon, "field 'tvTitle'");
    target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mCouponListRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.coupon_list, "field 'mCouponListRecyclerView'"), R.id.coupon_list, "field 'mCouponListRecyclerView'");
    target.empty_layout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'"), R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, the activity keeps no reference to any of these five views.
    target.mtoolbar = null;
    target.tvTitle = null;
    target.mRefreshLayout = null;
    target.mCouponListRecyclerView = null;
    target.empty_layout = null;
  }
}
