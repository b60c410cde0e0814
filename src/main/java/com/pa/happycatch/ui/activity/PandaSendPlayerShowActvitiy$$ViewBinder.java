/*
 * Connects the player-show screen's layout views to its activity fields and releases them. bind
 * looks up each of the five ids, casts the view to the field's type and assigns it. unbind sets
 * the same five fields to null.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaSendPlayerShowActvitiy$$ViewBinder<T extends com.pa.happycatch.ui.activity.PandaSendPlayerShowActvitiy> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing, and castView fails when the view type does not
   * match the field. Both errors name the field in the quoted string.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.rv_send_playershow, "field 'mPhotoRecycleView'");
    target.mPhotoRecycleView = finder.castView(view, R.id.rv_send_playershow, "field 'mPhotoRecycleView'");
    view = finder.findRequiredView(source, R.id.tv_player_show_content_length, "field 'tvContentLength'");
    target.tvContentLength = finder.castView(view, R.id.tv_player_show_content_length, "field 'tvContentLength'");
    // etContent is bound from an id named like a text view, but castView gives it the EditText
    // type the field declares.
    view = finder.findRequiredView(source, R.id.tv_player_show_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.tv_player_show_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_send_playershow_btn, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send_playershow_btn, "field 'tvSend'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPhotoRecycleView = null;
    target.tvContentLength = null;
    target.etContent = null;
    target.tvSend = null;
  }
}
