/*
 * Binds the four views the history screen needs to the activity's fields and clears them again.
 * bind looks up each view by resource id, fails if the layout lacks it, and casts it to the
 * field's type. unbind nulls the same four fields so the activity stops holding the views.
 */
package com.pa.happycatch.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaGameHistoryActivity$$ViewBinder<T extends PandaGameHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView puts the quoted field name in its error message when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.bill_list, "field 'mBillListRecyclerView'");
    target.mBillListRecyclerView = finder.castView(view, R.id.bill_list, "field 'mBillListRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mBillListRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
  }
}
