/*
 * Binds the sign-in dialog's day grid, its sign-in image button and the day-seven coin text into
 * the fragment's fields, and nulls them on unbind so the fragment drops its view references.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaSignInDialogFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaSignInDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here, naming the field in the message, so the layout must keep all three
   * ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_signin, "field 'rvSigninDayCoins'");
    target.rvSigninDayCoins = finder.castView(view, R.id.recycleview_signin, "field 'rvSigninDayCoins'");
    view = finder.findRequiredView(source, R.id.btn_signin, "field 'ivSignin'");
    target.ivSignin = finder.castView(view, R.id.btn_signin, "field 'ivSignin'");
    view = finder.findRequiredView(source, R.id.text_siginin_seven_coin_count, "field 'tvSevenCoinCount'");
    target.tvSevenCoinCount = finder.castView(view, R.id.text_siginin_seven_coin_count, "field 'tvSevenCoinCount'");
  }

  @Override
  public void unbind(T target) {
    target.rvSigninDayCoins = null;
    target.ivSignin = null;
    target.tvSevenCoinCount = null;
  }
}
