/*
 * Binds the ranking list ViewPager by id into a PandaCircleRankingListFragment, and unbind clears
 * that field so the fragment stops referring to the view.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaCircleRankingListFragment$$ViewBinder<T extends PandaCircleRankingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_list_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.ranking_list_viewpager, "field 'mViewpager'");
  }

  @Override public void unbind(T target) {
    target.mViewpager = null;
  }
}
