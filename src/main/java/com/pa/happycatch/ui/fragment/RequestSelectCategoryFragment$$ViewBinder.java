/*
 * Fills RequestSelectCategoryFragment's six bound fields: bind finds each required view by id and
 * casts it into its field, and unbind sets every one back to null.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pa.happycatch.R;

public class RequestSelectCategoryFragment$$ViewBinder<T extends RequestSelectCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The category list is looked up under the rv_player_list id and the close icon under
    // dialog_close, the same ids PlayerShowDialogFragment binds, so this layout must define both.
    view = finder.findRequiredView(source, R.id.rv_player_list, "field 'rvCategories'");
    target.rvCategories = finder.castView(view, R.id.rv_player_list, "field 'rvCategories'");
    view = finder.findRequiredView(source, R.id.dialog_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.dialog_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.item_title_info, "field 'tvSelectInfo'");
    target.tvSelectInfo = finder.castView(view, R.id.item_title_info, "field 'tvSelectInfo'");
    // castView casts to the field's declared type, so the confirm view only needs to be a
    // TextView, not a Button.
    view = finder.findRequiredView(source, R.id.request_category_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.request_category_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.item_title_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_title_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'icIcon'");
    target.icIcon = finder.castView(view, R.id.item_icon, "field 'icIcon'");
  }

  @Override
  public void unbind(T target) {
    target.rvCategories = null;
    target.ivClose = null;
    target.tvSelectInfo = null;
    target.btnSure = null;
    target.tvName = null;
    target.icIcon = null;
  }
}
