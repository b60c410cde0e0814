/*
 * Fills PostDollConfirmDialogFragment's two buttons: bind finds each required view by id and casts
 * it into mRetry or mCancel, and unbind sets both back to null. Both ids must exist in the layout,
 * or findRequiredView fails.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PostDollConfirmDialogFragment$$ViewBinder<T extends PostDollConfirmDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.retry, "field 'mRetry'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
  }

  @Override
  public void unbind(T target) {
    target.mRetry = null;
    target.mCancel = null;
  }
}
