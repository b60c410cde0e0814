/*
 * Connects the doll room screen's layout to PandaDollsRoomActivity. bind finds nine views by id in
 * source, casts each one to its field's type and stores it on the target. unbind sets all nine
 * back to null. Every lookup is required, so the header views, the room list, its refresh layout
 * and the empty view must all be present in the layout.
 */
package com.pa.happycatch.ui.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.ui.widget.CircleImageView;

public class PandaDollsRoomActivity$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaDollsRoomActivity>
    implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails when an id is missing and castView fails on a type mismatch; the quoted
   * field name appears in that failure message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = (CollapsingToolbarLayout)finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mIcon'");
    target.mIcon = (CircleImageView)finder.castView(view, R.id.user_icon, "field 'mIcon'");
    // Some ids differ from the field names: nick_name feeds mToyName, count feeds mMachinesCount
    // and money_info feeds mPrice.
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mToyName'");
    target.mToyName = (TextView)finder.castView(view, R.id.nick_name, "field 'mToyName'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mMachinesRecyclerView'");
    target.mMachinesRecyclerView = (RecyclerView)finder.castView(view, R.id.toys_list, "field 'mMachinesRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout)finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.doll_list_tipview, "field 'emptyView'");
    target.emptyView = (RelativeLayout)finder.castView(view, R.id.doll_list_tipview, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.count, "field 'mMachinesCount'");
    target.mMachinesCount = (TextView)finder.castView(view, R.id.count, "field 'mMachinesCount'");
    view = finder.findRequiredView(source, R.id.money_info, "field 'mPrice'");
    target.mPrice = (TextView)finder.castView(view, R.id.money_info, "field 'mPrice'");
  }

  /**
   * Drops every view reference that bind set, leaving the target without views.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mIcon = null;
    target.mToyName = null;
    target.mMachinesRecyclerView = null;
    target.mRefreshLayout = null;
    target.emptyView = null;
    target.mMachinesCount = null;
    target.mPrice = null;
  }
}
