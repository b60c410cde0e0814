/*
 * Binds PandaWinActivity's five view fields. bind looks up each required view by id in the source
 * and casts it into the matching field on the target. unbind clears the same fields. BaseActivity
 * calls ButterKnife.bind in setContentView and ButterKnife.unbind in onDestroy, so these fields
 * are set only between those two points.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaWinActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaWinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so a lookup failure can say which binding had no view in
    // the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid_win, "field 'mWinGrid'");
    target.mWinGrid = finder.castView(view, R.id.grid_win, "field 'mWinGrid'");
    view = finder.findRequiredView(source, R.id.go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.share_to_circle_in_win, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.share_to_circle_in_win, "field 'mShareButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field stops the target from holding views after its layout is gone.
    target.mToolbar = null;
    target.mWinGrid = null;
    target.mGo = null;
    target.mShareLayout = null;
    target.mShareButton = null;
  }
}
