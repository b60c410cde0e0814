/*
 * Binds the warehouse screen's toolbar, toy list, pull-to-refresh layout, tip view and
 * game-history label by id into the fragment's fields; unbind nulls the same five.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaWareHouseFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaWareHouseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the warehouse layout must contain all five ids or binding fails
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.warehouse_tipview, "field 'rlTipView'");
    target.rlTipView = finder.castView(view, R.id.warehouse_tipview, "field 'rlTipView'");
    view = finder.findRequiredView(source, R.id.tv_game_history, "field 'tvGameHistory'");
    target.tvGameHistory = finder.castView(view, R.id.tv_game_history, "field 'tvGameHistory'");
  }

  /**
   * Releases the view references when the fragment's views are unbound.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mToysRecyclerView = null;
    target.mRefreshLayout = null;
    target.rlTipView = null;
    target.tvGameHistory = null;
  }
}
