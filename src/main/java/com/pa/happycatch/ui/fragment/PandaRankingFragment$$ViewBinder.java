/*
 * Wires the ranking fragment's twelve views into its fields. These are the list of further
 * entries, the avatar, name and code views for each of the top three places, and the two title
 * tabs that choose the ranking type. bind looks each id up in the source and casts it to the
 * field's type, and unbind nulls every field.
 */
package com.pa.happycatch.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaRankingFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaRankingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails at bind time, naming the
   * quoted field in the message, before the fragment touches its views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The recycler view holds entries ranked below third, while the first three places have fixed
    // views below.
    view = finder.findRequiredView(source, R.id.rv_ranking, "field 'mRankRecycleview'");
    target.mRankRecycleview = finder.castView(view, R.id.rv_ranking, "field 'mRankRecycleview'");
    // The podium views come in groups of three per place, first, second and third, each as avatar,
    // name and code.
    view = finder.findRequiredView(source, R.id.iv_ranking_first_avatar, "field 'ivAvatarFirst'");
    target.ivAvatarFirst = finder.castView(view, R.id.iv_ranking_first_avatar, "field 'ivAvatarFirst'");
    view = finder.findRequiredView(source, R.id.tv_ranking_first_name, "field 'tvNameFirst'");
    target.tvNameFirst = finder.castView(view, R.id.tv_ranking_first_name, "field 'tvNameFirst'");
    view = finder.findRequiredView(source, R.id.tv_ranking_first_code, "field 'tvCodeFirst'");
    target.tvCodeFirst = finder.castView(view, R.id.tv_ranking_first_code, "field 'tvCodeFirst'");
    view = finder.findRequiredView(source, R.id.iv_ranking_second_avatar, "field 'ivAvatarSecond'");
    target.ivAvatarSecond = finder.castView(view, R.id.iv_ranking_second_avatar, "field 'ivAvatarSecond'");
    view = finder.findRequiredView(source, R.id.tv_ranking_second_name, "field 'tvNameSecond'");
    target.tvNameSecond = finder.castView(view, R.id.tv_ranking_second_name, "field 'tvNameSecond'");
    view = finder.findRequiredView(source, R.id.tv_ranking_second_code, "field 'tvCodeSecond'");
    target.tvCodeSecond = finder.castView(view, R.id.tv_ranking_second_code, "field 'tvCodeSecond'");
    view = finder.findRequiredView(source, R.id.iv_ranking_third_avatar, "field 'ivAvatarThird'");
    target.ivAvatarThird = finder.castView(view, R.id.iv_ranking_third_avatar, "field 'ivAvatarThird'");
    view = finder.findRequiredView(source, R.id.tv_ranking_third_name, "field 'tvNameThird'");
    target.tvNameThird = finder.castView(view, R.id.tv_ranking_third_name, "field 'tvNameThird'");
    view = finder.findRequiredView(source, R.id.tv_ranking_third_code, "field 'tvCodeThird'");
    target.tvCodeThird = finder.castView(view, R.id.tv_ranking_third_code, "field 'tvCodeThird'");
    // The two title views act as tabs, and the fragment attaches click listeners to them after
    // binding.
    view = finder.findRequiredView(source, R.id.ranking_list_title_catch_tv, "field 'tvCatchTitle'");
    target.tvCatchTitle = finder.castView(view, R.id.ranking_list_title_catch_tv, "field 'tvCatchTitle'");
    view = finder.findRequiredView(source, R.id.ranking_list_title_pay_tv, "field 'tvPayTitle'");
    target.tvPayTitle = finder.castView(view, R.id.ranking_list_title_pay_tv, "field 'tvPayTitle'");
  }

  /**
   * Clearing all twelve references keeps the fragment from holding a destroyed view tree. After
   * this the fields must not be used until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.mRankRecycleview = null;
    target.ivAvatarFirst = null;
    target.tvNameFirst = null;
    target.tvCodeFirst = null;
    target.ivAvatarSecond = null;
    target.tvNameSecond = null;
    target.tvCodeSecond = null;
    target.ivAvatarThird = null;
    target.tvNameThird = null;
    target.tvCodeThird = null;
    target.tvCatchTitle = null;
    target.tvPayTitle = null;
  }
}
