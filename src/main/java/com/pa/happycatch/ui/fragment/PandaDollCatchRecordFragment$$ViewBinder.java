/*
 * Finds the record list by its id through the ButterKnife Finder, which requires that view to
 * exist, casts it to RecyclerView and stores it in mRecordRecyclerView; unbind clears that field
 * to null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaDollCatchRecordFragment$$ViewBinder<T extends PandaDollCatchRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_recycler_view, "field 'mRecordRecyclerView'");
    target.mRecordRecyclerView = (RecyclerView) finder.castView(view, R.id.record_recycler_view, "field 'mRecordRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecordRecyclerView = null;
  }
}
