/*
 * Wires the sign-in success dialog's views to its fields: bind looks up five required views by id
 * in the source, casts each to its field's type and assigns it, and unbind clears the same five
 * fields.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaSignInSucDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaSignInSucDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // here must exist in the dialog's layout.
    view = finder.findRequiredView(source, R.id.text_siginin_add_coin_count, "field 'tvSigninSucCoin'");
    target.tvSigninSucCoin = finder.castView(view, R.id.text_siginin_add_coin_count, "field 'tvSigninSucCoin'");
    view = finder.findRequiredView(source, R.id.text_siginin_suc_day, "field 'tvSigninSucDay'");
    target.tvSigninSucDay = finder.castView(view, R.id.text_siginin_suc_day, "field 'tvSigninSucDay'");
    view = finder.findRequiredView(source, R.id.text_siginin_suc_coin, "field 'tvSigninShareCoin'");
    target.tvSigninShareCoin = finder.castView(view, R.id.text_siginin_suc_coin, "field 'tvSigninShareCoin'");
    view = finder.findRequiredView(source, R.id.btn_no_need_coin, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_no_need_coin, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_need_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_need_share, "field 'btnShare'");
  }

  /**
   * Nulls exactly the fields set in bind, so the fragment holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.tvSigninSucCoin = null;
    target.tvSigninSucDay = null;
    target.tvSigninShareCoin = null;
    target.btnBack = null;
    target.btnShare = null;
  }
}
