/*
 * Connects PandaMineFragment's twelve view fields to the inflated layout and releases them again.
 * bind looks up each field by resource id inside source, casts it to the declared widget type and
 * assigns it. The types are four RelativeLayout rows, two ImageView, three TextView, a Toolbar, a
 * SwipeRefreshLayout and a RecyclerView. unbind sets all twelve back to null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaMineFragment$$ViewBinder<T extends PandaMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws through ButterKnife if the id is missing from source or the view has
   * another type, and the quoted field name labels that error. The fragment's onClick switches on
   * five of these same ids, so an id changed here must also change there.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.castView(finder.<Toolbar>findRequiredView(source, R.id.toolbar_mine, "field 'mToolbar'"), R.id.toolbar_mine, "field 'mToolbar'");
    target.btnBindInviteCode = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.item_invite_code, "field 'btnBindInviteCode'"), R.id.item_invite_code, "field 'btnBindInviteCode'");
    target.btnMyInviteCode = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.item_my_invite_code, "field 'btnMyInviteCode'"), R.id.item_my_invite_code, "field 'btnMyInviteCode'");
    target.btnCoinRecord = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.item_coin_record, "field 'btnCoinRecord'"), R.id.item_coin_record, "field 'btnCoinRecord'");
    target.btnPay = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.mine_info_btn_pay, "field 'btnPay'"), R.id.mine_info_btn_pay, "field 'btnPay'");
    target.ivSetting = finder.castView(finder.<ImageView>findRequiredView(source, R.id.iv_mine_setting, "field 'ivSetting'"), R.id.iv_mine_setting, "field 'ivSetting'");
    target.ivIcon = finder.castView(finder.<ImageView>findRequiredView(source, R.id.user_icon, "field 'ivIcon'"), R.id.user_icon, "field 'ivIcon'");
    target.tvName = finder.castView(finder.<TextView>findRequiredView(source, R.id.nick_name, "field 'tvName'"), R.id.nick_name, "field 'tvName'");
    target.tvMoney = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_mine_info_money, "field 'tvMoney'"), R.id.tv_mine_info_money, "field 'tvMoney'");
    target.tvInviteCode = finder.castView(finder.<TextView>findRequiredView(source, R.id.mine_my_invite_code_tv, "field 'tvInviteCode'"), R.id.mine_my_invite_code_tv, "field 'tvInviteCode'");
    // swipe_refresh_layout is the same id the home binder uses; each binder resolves it only
    // within the source it is given.
    target.mRefreshLayout = finder.castView(finder.<SwipeRefreshLayout>findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.rvMenu = finder.castView(finder.<RecyclerView>findRequiredView(source, R.id.rv_custom_menu, "field 'rvMenu'"), R.id.rv_custom_menu, "field 'rvMenu'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.btnBindInviteCode = null;
    target.btnMyInviteCode = null;
    target.btnCoinRecord = null;
    target.btnPay = null;
    target.ivSetting = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvInviteCode = null;
    target.mRefreshLayout = null;
    target.rvMenu = null;
  }
}
