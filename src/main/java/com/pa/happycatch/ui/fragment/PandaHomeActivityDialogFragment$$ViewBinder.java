/*
 * Binds the dialog's two image views. bind finds each one by id through the ButterKnife Finder,
 * which requires the view to exist, casts it to ImageView, and assigns it to mActivityImg or
 * mCloseActivity. unbind clears both fields to null.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaHomeActivityDialogFragment$$ViewBinder<T extends PandaHomeActivityDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_img, "field 'mActivityImg'");
    target.mActivityImg = (ImageView) finder.castView(view, R.id.activity_img, "field 'mActivityImg'");
    view = finder.findRequiredView(source, R.id.close_activity, "field 'mCloseActivity'");
    target.mCloseActivity = (ImageView) finder.castView(view, R.id.close_activity, "field 'mCloseActivity'");
  }

  @Override
  public void unbind(T target) {
    target.mActivityImg = null;
    target.mCloseActivity = null;
  }
}
