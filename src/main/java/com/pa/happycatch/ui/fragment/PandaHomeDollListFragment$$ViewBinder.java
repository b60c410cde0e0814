/*
 * Binds the doll list fragment's RecyclerView, SwipeRefreshLayout and tip container to required
 * views found by id in the source, and clears them in unbind. bind must run before initViews uses
 * these fields, and any use after unbind sees null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaHomeDollListFragment$$ViewBinder<T extends PandaHomeDollListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is missing. castView then
    // converts the view to the field's type.
    target.mToysRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'"), R.id.toys_list, "field 'mToysRecyclerView'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mTipView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.home_doll_tip_view, "field 'mTipView'"), R.id.home_doll_tip_view, "field 'mTipView'");
  }

  @Override
  public void unbind(T target) {
    target.mToysRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTipView = null;
  }
}
