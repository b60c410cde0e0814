/*
 * Binds the seven view fields of PandaHomeCategoryFragment to views looked up by id in the given
 * source, and clears them again. bind must run before the fragment touches any of these fields.
 * Each lookup is a required one, so a missing id fails with the quoted field name in the message
 * instead of leaving a null field. unbind sets every field back to null so the fragment stops
 * holding the views.
 */
package com.pa.happycatch.ui.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.pa.happycatch.R;
import com.pa.happycatch.ui.widget.AutoScrollViewPager;
import com.pa.happycatch.ui.widget.VerticalTextview;

public class PandaHomeCategoryFragment$$ViewBinder<T extends PandaHomeCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each field goes through the same two steps: findRequiredView locates the view by id, then
    // castView converts it to the field's declared type. A layout whose view under that id has
    // another type fails at this line.
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mCollapseToolbar = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'"), R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mBannerPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'mBannerPager'"), R.id.banner, "field 'mBannerPager'");
    target.mTabLayoutHome = (XTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tablayout_home_page, "field 'mTabLayoutHome'"), R.id.tablayout_home_page, "field 'mTabLayoutHome'");
    target.mViewPagerHome = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_home_page, "field 'mViewPagerHome'"), R.id.viewpager_home_page, "field 'mViewPagerHome'");
    target.mTipView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.home_tip_view, "field 'mTipView'"), R.id.home_tip_view, "field 'mTipView'");
    target.tvNotification = (VerticalTextview) finder.castView((View) finder.findRequiredView(source, R.id.tv_notification, "field 'tvNotification'"), R.id.tv_notification, "field 'tvNotification'");
  }

  @Override
  public void unbind(T target) {
    // Nulls are written in the same order the fields were bound. Any later use of these fields
    // before the next bind sees null.
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mBannerPager = null;
    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
    target.mTipView = null;
    target.tvNotification = null;
  }
}
