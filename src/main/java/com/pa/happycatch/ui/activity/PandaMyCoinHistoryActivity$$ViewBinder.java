/*
 * Binds the coin history screen's toolbar, record list, swipe-refresh layout and empty-state
 * layout from a view source into the activity's fields, and nulls them on unbind.
 */
package com.pa.happycatch.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaMyCoinHistoryActivity$$ViewBinder<T extends PandaMyCoinHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted field description when its id is absent or its view is not
    // of the field's type, so all four ids must exist in the inflated layout.
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mCoinHistoryRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.coin_list, "field 'mCoinHistoryRecyclerView'"), R.id.coin_list, "field 'mCoinHistoryRecyclerView'");
    target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.coin_list_empty, "field 'emptyLayout'"), R.id.coin_list_empty, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the views, so the activity keeps none of them after unbinding.
    target.mToolbar = null;
    target.mCoinHistoryRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
  }
}
