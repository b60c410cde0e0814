/*
 * Fills the four widget fields of a PandaBuyVipDialogFragment: bind finds each view by id in the
 * source, casts it to the field's type and stores it in the target, and unbind clears the same
 * fields.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaBuyVipDialogFragment$$ViewBinder<T extends PandaBuyVipDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is not in the inflated layout,
    // so every id used here must exist in panda_dialog_buy_vip.
    view = finder.findRequiredView(source, R.id.buy_vip_dialog_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.buy_vip_dialog_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.buy_vip_dialog_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.buy_vip_dialog_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.buy_vip_dialog_btn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.buy_vip_dialog_btn, "field 'tvBtn'");
    view = finder.findRequiredView(source, R.id.buy_vip_dialog_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.buy_vip_dialog_close, "field 'ivClose'");
  }

  /**
   * Must clear exactly the fields that bind sets, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtn = null;
    target.ivClose = null;
  }
}
