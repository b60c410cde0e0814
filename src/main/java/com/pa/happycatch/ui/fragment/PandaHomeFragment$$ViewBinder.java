/*
 * Connects PandaHomeFragment's seven view fields to the inflated layout and later releases them.
 * bind resolves each field by resource id inside source, casts it to the field's declared widget
 * type and assigns it. unbind sets the same seven fields back to null, so the fragment no longer
 * references the old views.
 */
package com.pa.happycatch.ui.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.ui.widget.AutoScrollViewPager;
import com.pa.happycatch.ui.widget.VerticalTextview;

public class PandaHomeFragment$$ViewBinder<T extends PandaHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is absent from source, and castView throws
   * when the view has another type. The quoted field name labels that error, so removing or
   * retyping one of these ids in the layout fails here at bind time.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.castView(finder.<Toolbar>findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mCollapseToolbar = finder.castView(finder.<CollapsingToolbarLayout>findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'"), R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mBannerPager = finder.castView(finder.<AutoScrollViewPager>findRequiredView(source, R.id.banner, "field 'mBannerPager'"), R.id.banner, "field 'mBannerPager'");
    target.mToysRecyclerView = finder.castView(finder.<RecyclerView>findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'"), R.id.toys_list, "field 'mToysRecyclerView'");
    target.mRefreshLayout = finder.castView(finder.<SwipeRefreshLayout>findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mTipView = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.home_doll_tip_view, "field 'mTipView'"), R.id.home_doll_tip_view, "field 'mTipView'");
    target.tvNotification = finder.castView(finder.<VerticalTextview>findRequiredView(source, R.id.tv_notification, "field 'tvNotification'"), R.id.tv_notification, "field 'tvNotification'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mBannerPager = null;
    target.mToysRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTipView = null;
    target.tvNotification = null;
  }
}
