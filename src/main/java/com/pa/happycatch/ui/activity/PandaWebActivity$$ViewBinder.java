/*
 * Connects this activity's view fields to views in its layout, and releases them again. bind looks
 * up each required view by resource id through the finder and casts it to the field's type. The
 * quoted field name goes to the finder for its messages. unbind sets the same six fields back to
 * null.
 */
package com.pa.happycatch.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.ui.widget.WebContainer;

public class PandaWebActivity$$ViewBinder<T extends PandaWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * bind must run before the activity touches any of these fields, because this is the only place
   * they are assigned. mWebView comes from R.id.container.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mWebView'"), R.id.container, "field 'mWebView'");
    target.mNetworkExceptionLayout = finder.castView((View) finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'"), R.id.network_exception_layout, "field 'mNetworkExceptionLayout'");
    target.tvTooltitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'tvTooltitle'"), R.id.toolbar_title, "field 'tvTooltitle'");
    target.tvTitleRight = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title_right, "field 'tvTitleRight'"), R.id.toolbar_title_right, "field 'tvTitleRight'");
  }

  /**
   * Clears exactly the fields bind set, so the activity stops referring to the old views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
    target.mNetworkExceptionLayout = null;
    target.tvTooltitle = null;
    target.tvTitleRight = null;
  }
}
