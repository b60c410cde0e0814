/*
 * Fills PlayerShowDialogFragment's bound fields: bind finds each required view by id and casts it
 * into its field, and unbind sets both fields back to null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PlayerShowDialogFragment$$ViewBinder<T extends PlayerShowDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error findRequiredView raises when the id is not in
    // the layout.
    view = finder.findRequiredView(source, R.id.rv_player_list, "field 'recyclePlayerView'");
    target.recyclePlayerView = finder.castView(view, R.id.rv_player_list, "field 'recyclePlayerView'");
    view = finder.findRequiredView(source, R.id.dialog_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.dialog_close, "field 'ivClose'");
  }

  @Override
  public void unbind(T target) {
    target.recyclePlayerView = null;
    target.ivClose = null;
  }
}
