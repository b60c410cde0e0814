/*
 * Connects a PandaBalanceFragment to its inflated layout: bind stores the toys_list view in
 * mToysRecyclerView, and unbind clears that field again.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

// Generated code from Butter Knife. Do not modify!
public class PandaBalanceFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with the quoted field name if the layout has no toys_list view.
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToysRecyclerView = null;
  }
}
