/*
 * Binds the update dialog's cancel button, confirm button and description text, found by id, to
 * mCancel, mConfirm and mDescription; unbind nulls all three.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaUpdateDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaUpdateDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
  }

  /**
   * Clears the three view fields set in bind, so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mConfirm = null;
    target.mDescription = null;
  }
}
