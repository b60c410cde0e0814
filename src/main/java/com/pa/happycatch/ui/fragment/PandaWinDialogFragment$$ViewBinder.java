/*
 * Binds the win dialog's single required image view, found by the win_bg id, to mWinIcon; unbind
 * clears it.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaWinDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaWinDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.win_bg, "field 'mWinIcon'");
    target.mWinIcon = finder.castView(view, R.id.win_bg, "field 'mWinIcon'");
  }

  /**
   * Drops the image reference when the view is unbound.
   */
  @Override public void unbind(T target) {
    target.mWinIcon = null;
  }
}
