/*
 * Binds the required toolbar view from the source into the activity's mToolbar field and fails if
 * it is missing. unbind clears the field so the activity no longer holds the view.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaSendPlayerShowSucActivity$$ViewBinder<T extends PandaSendPlayerShowSucActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
