/*
 * Fills the start screen's background image and version text fields from the source by id, each
 * required and cast to its field's type, and nulls both fields in unbind.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaStartActivity$$ViewBinder<T extends PandaStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_bg, "field 'mStartBg'");
    target.mStartBg = finder.castView(view, R.id.start_bg, "field 'mStartBg'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.mStartBg = null;
    target.tvVersion = null;
  }
}
