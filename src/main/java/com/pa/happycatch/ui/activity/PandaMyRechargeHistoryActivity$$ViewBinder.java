/*
 * Binds four views of the recharge history screen, found by resource id, onto the activity's
 * fields, and clears them again on unbind. bind uses findRequiredView, which fails when an id is
 * missing from the inflated layout, then casts each view to its field's type, with the quoted
 * field name labelling any failure.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaMyRechargeHistoryActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaMyRechargeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.coin_list, "field 'mCoinHistoryRecyclerView'");
    target.mCoinHistoryRecyclerView = finder.castView(view, R.id.coin_list, "field 'mCoinHistoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.coin_list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.coin_list_empty, "field 'emptyLayout'");
  }

  /**
   * Nulls the same four fields set in bind, so the activity keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCoinHistoryRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
  }
}
