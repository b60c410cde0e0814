/*
 * Binds the tab layout and view pager of a PandaMainActivity from a view source into its fields,
 * and clears them on unbind.
 */
package com.pa.happycatch.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaMainActivity$$ViewBinder<T extends PandaMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // fails with it if the view has the wrong type.
    target.mTabLayoutHome = finder.castView((View) finder.findRequiredView(source, R.id.tab_home_bottom, "field 'mTabLayoutHome'"), R.id.tab_home_bottom, "field 'mTabLayoutHome'");
    target.mViewPagerHome = finder.castView((View) finder.findRequiredView(source, R.id.viewpager_home_bottom_page, "field 'mViewPagerHome'"), R.id.viewpager_home_bottom_page, "field 'mViewPagerHome'");
  }

  @Override
  public void unbind(T target) {
    // After unbinding, the activity holds no references to these views.
    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
  }
}
