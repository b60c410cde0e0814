/*
 * Finds the image list by its id through the ButterKnife Finder, which requires that view to
 * exist, and stores it cast to RecyclerView in mImageRecyclerView; unbind sets that field back to
 * null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaDollDetailImagesFragment$$ViewBinder<T extends PandaDollDetailImagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_recycler_view, "field 'mImageRecyclerView'");
    target.mImageRecyclerView = (RecyclerView) finder.castView(view, R.id.image_recycler_view, "field 'mImageRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mImageRecyclerView = null;
  }
}
