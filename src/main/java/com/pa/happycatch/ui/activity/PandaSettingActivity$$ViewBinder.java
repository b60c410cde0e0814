/*
 * Looks up seven required views in the source by id and casts each to the type of its matching
 * field on the settings activity, then stores it there. unbind nulls the same seven fields, so the
 * activity drops every view reference it got from bind.
 */
package com.pa.happycatch.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class PandaSettingActivity$$ViewBinder<T extends PandaSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair first finds a view, throwing if the id is absent, then casts it; the quoted field
    // name is only a label for the error message.
    view = finder.findRequiredView(source, R.id.toolbar_setting, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_setting, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.item_my_music, "field 'btnChangeMusic'");
    target.btnChangeMusic = finder.castView(view, R.id.item_my_music, "field 'btnChangeMusic'");
    view = finder.findRequiredView(source, R.id.item_my_effect, "field 'btnChangeEffect'");
    target.btnChangeEffect = finder.castView(view, R.id.item_my_effect, "field 'btnChangeEffect'");
    view = finder.findRequiredView(source, R.id.btn_safe_back, "field 'ivSafeBack'");
    target.ivSafeBack = finder.castView(view, R.id.btn_safe_back, "field 'ivSafeBack'");
    view = finder.findRequiredView(source, R.id.game_music_switch, "field 'mBgMusicSwitch'");
    target.mBgMusicSwitch = finder.castView(view, R.id.game_music_switch, "field 'mBgMusicSwitch'");
    view = finder.findRequiredView(source, R.id.game_effect_switch, "field 'mGameEffectSwitch'");
    target.mGameEffectSwitch = finder.castView(view, R.id.game_effect_switch, "field 'mGameEffectSwitch'");
    view = finder.findRequiredView(source, R.id.title_setting, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title_setting, "field 'tvTitle'");
  }

  /**
   * This must clear exactly the fields that bind sets, so any field added to bind needs its own
   * null here as well.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.btnChangeMusic = null;
    target.btnChangeEffect = null;
    target.ivSafeBack = null;
    target.mBgMusicSwitch = null;
    target.mGameEffectSwitch = null;
    target.tvTitle = null;
  }
}
