/*
 * Connects a PandaCatchResultDialogFragment to its dialog layout by looking up the retry, cancel,
 * share, title and result views by id and storing each in the matching field, cast to that field's
 * type. unbind sets all five fields to null so the fragment stops holding the views.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

// Generated code from Butter Knife. Do not modify!
public class PandaCatchResultDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaCatchResultDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is missing from the layout or the
    // view can't be cast to the field's type.
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.retry, "field 'mRetry'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.result, "field 'mResultLayout'");
    target.mResultLayout = finder.castView(view, R.id.result, "field 'mResultLayout'");
  }

  @Override public void unbind(T target) {
    target.mRetry = null;
    target.mCancel = null;
    target.mShare = null;
    target.mTitle = null;
    target.mResultLayout = null;
  }
}
