/*
 * Binds the rules text and the login button of the login screen to the activity's fields by
 * resource id, requiring both in the layout and casting each to its field's type, and nulls both
 * in unbind.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaLoginActivity$$ViewBinder<T extends PandaLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
  }

  @Override public void unbind(T target) {
    target.mRules = null;
    target.mLogin = null;
  }
}
