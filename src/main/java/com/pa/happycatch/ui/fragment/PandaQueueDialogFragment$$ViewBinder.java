/*
 * Copies the three views of the queue dialog's layout into the fragment's fields on bind, and
 * clears them again on unbind, so the fragment can reach its countdown and two buttons by field.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaQueueDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaQueueDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, naming the quoted field in its
   * message; castView then converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountDownView'");
    target.mCountDownView = finder.castView(view, R.id.count_down, "field 'mCountDownView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.to_play, "field 'mToPlayGame'");
    target.mToPlayGame = finder.castView(view, R.id.to_play, "field 'mToPlayGame'");
  }

  /**
   * Nulling the fields drops the fragment's references to the destroyed view tree.
   */
  @Override
  public void unbind(T target) {
    target.mCountDownView = null;
    target.mCancel = null;
    target.mToPlayGame = null;
  }
}
