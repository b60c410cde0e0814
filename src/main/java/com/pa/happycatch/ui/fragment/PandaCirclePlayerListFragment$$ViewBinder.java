/*
 * Connects the six view fields of PandaCirclePlayerListFragment to views in its layout, and
 * releases them again. bind looks up each view by its resource id through the ButterKnife Finder,
 * which requires that view to exist. It then casts the view to the field's type and assigns it,
 * passing the quoted field name along for the Finder's error messages. unbind sets the same six
 * fields to null, so the fragment keeps no view references once its views go away.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaCirclePlayerListFragment$$ViewBinder<T extends PandaCirclePlayerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each pair of lines finds the view under an id and then
    // stores it cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.rv_player_list, "field 'recyclePlayerView'");
    target.recyclePlayerView = (RecyclerView) finder.castView(view, R.id.rv_player_list, "field 'recyclePlayerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_comment_layout, "field 'commentLayout'");
    target.commentLayout = (RelativeLayout) finder.castView(view, R.id.rl_comment_layout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.tv_player_show_btn, "field 'btnSendComment'");
    target.btnSendComment = (Button) finder.castView(view, R.id.tv_player_show_btn, "field 'btnSendComment'");
    view = finder.findRequiredView(source, R.id.et_player_show_comment, "field 'etSendComment'");
    target.etSendComment = (EditText) finder.castView(view, R.id.et_player_show_comment, "field 'etSendComment'");
  }

  /**
   * Clears every field that bind set; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.recyclePlayerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.commentLayout = null;
    target.btnSendComment = null;
    target.etSendComment = null;
  }
}
