/*
 * Binds the tab bar, view pager and toolbar of the recharge screen onto the activity's fields by
 * resource id, failing through findRequiredView when a view is absent, and nulls those fields on
 * unbind.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaRechargeActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_balance, "field 'mTabBalance'");
    target.mTabBalance = finder.castView(view, R.id.tab_balance, "field 'mTabBalance'");
    view = finder.findRequiredView(source, R.id.viewpager_balance_page, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_balance_page, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clears the three fields set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTabBalance = null;
    target.mViewPager = null;
    target.mToolbar = null;
  }
}
