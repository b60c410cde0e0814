/*
 * Copies view references from an inflated layout into the fields of a PandaMyDollDetailActivity
 * and clears them again. bind looks up each view by its resource id in the given source, casts it
 * to the field's type and stores it on the target. unbind sets the same eighteen fields back to
 * null. Both methods list the same fields, so a field added to one also belongs in the other, or
 * its view would stay referenced.
 */
package com.pa.happycatch.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

/**
 * Silences all warnings for the class, including those from the unchecked casts that castView
 * performs.
 */
@SuppressWarnings("ALL")
public class PandaMyDollDetailActivity$$ViewBinder<T extends PandaMyDollDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so if the layout lacks any of these ids, bind throws
   * instead of leaving a null field. The quoted field name is what that error reports. castView
   * fails the same way when the found view's class doesn't match the field type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored on the target straight
    // after it is found.
    View view;
    // Each id is found independently, so the order of these pairs carries no meaning and a new
    // pair can go anywhere.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_avatar, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_doll_detail_avatar, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.iv_doll_detail_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.iv_doll_detail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.iv_doll_detail_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_idnumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.iv_doll_detail_idnumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_record, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.iv_doll_detail_record, "field 'tvRecord'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_express, "field 'tvExpress'");
    target.tvExpress = finder.castView(view, R.id.iv_doll_detail_express, "field 'tvExpress'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_express_number, "field 'tvExpressNumber'");
    target.tvExpressNumber = finder.castView(view, R.id.iv_doll_detail_express_number, "field 'tvExpressNumber'");
    view = finder.findRequiredView(source, R.id.tv_doll_detail_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_doll_detail_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tv_doll_detail_btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.tv_doll_detail_btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.layout_doll_detail_express, "field 'rlExpress'");
    target.rlExpress = finder.castView(view, R.id.layout_doll_detail_express, "field 'rlExpress'");
    view = finder.findRequiredView(source, R.id.layout_doll_detail_express_number, "field 'rlExpressNumber'");
    target.rlExpressNumber = finder.castView(view, R.id.layout_doll_detail_express_number, "field 'rlExpressNumber'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_express_title, "field 'tvExpressTitle'");
    target.tvExpressTitle = finder.castView(view, R.id.iv_doll_detail_express_title, "field 'tvExpressTitle'");
    view = finder.findRequiredView(source, R.id.iv_doll_detail_express_number_title, "field 'tvExpressNumberTitle'");
    target.tvExpressNumberTitle = finder.castView(view, R.id.iv_doll_detail_express_number_title, "field 'tvExpressNumberTitle'");
    view = finder.findRequiredView(source, R.id.toy_category_layout, "field 'mCategoryLayout'");
    target.mCategoryLayout = finder.castView(view, R.id.toy_category_layout, "field 'mCategoryLayout'");
    view = finder.findRequiredView(source, R.id.toy_category, "field 'mToyCategory'");
    target.mToyCategory = finder.castView(view, R.id.toy_category, "field 'mToyCategory'");
  }

  /**
   * Nulls every field that bind set, so the target stops holding views after unbinding; nothing
   * else on the target is touched.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvNumber = null;
    target.tvRecord = null;
    target.tvExpress = null;
    target.tvExpressNumber = null;
    target.tvTips = null;
    target.btnSend = null;
    target.rlExpress = null;
    target.rlExpressNumber = null;
    target.tvExpressTitle = null;
    target.tvExpressNumberTitle = null;
    target.mCategoryLayout = null;
    target.mToyCategory = null;
  }
}
