/*
 * Connects a PandaCircleFragment to its page layout. bind looks up eight views by id: the toolbar,
 * the send icon, the player list, the refresh wrapper, the empty-state layout, the comment bar,
 * its send button and its text box. It stores each view in the matching field, cast to the field's
 * declared type. A lookup fails with the quoted field name when its view is missing or has the
 * wrong type.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

// Generated code from Butter Knife. Do not modify!
public class PandaCircleFragment$$ViewBinder<T extends com.pa.happycatch.ui.fragment.PandaCircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_circle_page, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_circle_page, "field 'mToolbar'");
    // btn_circle_send goes into an ImageView field, so the layout must use an ImageView or a
    // subclass for that id.
    view = finder.findRequiredView(source, R.id.btn_circle_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_circle_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.rv_player_list, "field 'recyclePlayerView'");
    target.recyclePlayerView = finder.castView(view, R.id.rv_player_list, "field 'recyclePlayerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_comment_layout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.rl_comment_layout, "field 'commentLayout'");
    // The comment bar's send control is cast to Button and its input to EditText, matching the
    // fields the fragment declares.
    view = finder.findRequiredView(source, R.id.tv_player_show_btn, "field 'btnSendComment'");
    target.btnSendComment = finder.castView(view, R.id.tv_player_show_btn, "field 'btnSendComment'");
    view = finder.findRequiredView(source, R.id.et_player_show_comment, "field 'etSendComment'");
    target.etSendComment = finder.castView(view, R.id.et_player_show_comment, "field 'etSendComment'");
  }

  /**
   * Every field filled by bind is cleared here, so after unbind the fragment holds none of the
   * page's views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.btnSend = null;
    target.recyclePlayerView = null;
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.commentLayout = null;
    target.btnSendComment = null;
    target.etSendComment = null;
  }
}
