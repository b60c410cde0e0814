/*
 * Bottom dialog for picking one attribute of a goods entity. newInstance puts the entity in the
 * arguments. setupViews shows its name and image, marks the attribute matching the stored
 * selection, and hands the list to a flow-layout adapter. Taps reach onIndexSelected, which
 * updates the caption, image and selectedInfo. Confirm passes selectedInfo to the listener and
 * dismisses, and any dismissal clears the select flags on the entity's attributes.
 */
package com.pa.happycatch.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CategorySelectInfo;
import com.pa.happycatch.modle.entity.ExpressDollEntity;
import com.pa.happycatch.ui.adapter.CategorySelectAdapter;
import com.pa.happycatch.ui.widget.FlowLayoutManager;
import com.pa.happycatch.ui.widget.IndexListener;
import com.pa.happycatch.ui.widget.SpacingItemDecoration;
import com.pa.happycatch.utils.CommonUtils;

public class RequestSelectCategoryFragment extends DialogFragment implements View.OnClickListener, IndexListener {

    @Bind(R.id.rv_player_list)
    RecyclerView rvCategories;
    @Bind(R.id.dialog_close)
    ImageView ivClose;
    @Bind(R.id.item_title_info)
    TextView tvSelectInfo;
    @Bind(R.id.item_title_name)
    TextView tvName;
    @Bind(R.id.request_category_sure)
    TextView btnSure;
    @Bind(R.id.item_icon)
    ImageView icIcon;
    private CategorySelectAdapter adapter;
    private FlowLayoutManager layoutManager;
    /**
     * The pending choice: set by the stored-selection match in setupViews or by onIndexSelected,
     * and read only on confirm.
     */
    private CategorySelectInfo selectedInfo;
    /**
     * Set by the caller after newInstance and held only in this field.
     */
    private OnCategorySelectListener listener;
    /**
     * Read from the arguments in setupViews; onDismiss walks its attributes.
     */
    private ExpressDollEntity entity;

    public static RequestSelectCategoryFragment newInstance(ExpressDollEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attribute", entity);
        RequestSelectCategoryFragment fragment = new RequestSelectCategoryFragment();
        // Bottom dialog style, set before the dialog exists.
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_requeset_category, container);
        ButterKnife.bind(this, layout);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Same two-thirds height as the player-show dialog: a 2400 px screen gives 1600 px.
            int dialogHeight = 2 * screenHeight / 3;
            dialog.getWindow().setLayout(screenWidth, dialogHeight);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setupViews() {
        ivClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        layoutManager = new FlowLayoutManager();
        rvCategories.setLayoutManager(layoutManager);
        // One spacing value of 0 and three of 10 dp, each converted to pixels, set the gaps
        // between the flow-layout items.
        rvCategories.addItemDecoration(new SpacingItemDecoration(0,
                CommonUtils.dpToPxApp(10.0F), CommonUtils.dpToPxApp(10.0F), CommonUtils.dpToPxApp(10.0F)));
        adapter = new CategorySelectAdapter(this);
        rvCategories.setAdapter(adapter);
        // Dereferenced right away for the name and image, so the attribute argument must be
        // present.
        entity = getArguments().getParcelable("attribute");
        tvName.setText(entity.getGoodsName());
        // The caption starts blank and stays blank unless a stored selection matches below.
        tvSelectInfo.setText("");
        // The goods image shows until a matched or tapped attribute replaces it.
        Glide.with(MainApplication.getInstance()).load(entity.getGoodsImage()).into(icIcon);
        //兼容一下。
        if (entity != null && entity.getAttribute() != null && entity.getAttribute().size() > 0) {

            // Only the attribute whose id matches the stored selection, compared ignoring case, is
            // marked and chosen. All others are cleared, and the last match sets the text and
            // image, so confirming without a tap keeps the stored selection.
            if (entity.getSelectInfo() != null) {
                for (CategorySelectInfo info : entity.getAttribute()) {
                    if (info.getId().equalsIgnoreCase(entity.getSelectInfo().getId())) {
                        info.setSelect(true);
                        selectedInfo = info;
                        tvSelectInfo.setText(String.format(getString(R.string.box_order_category_select), info.getTitle()));
                        Glide.with(MainApplication.getInstance()).load(info.getImage()).into(icIcon);
                    } else {
                        info.setSelect(false);
                    }
                }
            }
            // The adapter gets the list with the flags just set, so the stored choice shows as
            // marked; with no stored selection, existing flags are left as they are.
            adapter.appendCategories(entity.getAttribute());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                this.dismissAllowingStateLoss();
                break;
            case R.id.request_category_sure:
                if (listener != null) {
                    // If no item was tapped and none was stored, selectedInfo is still null and
                    // the listener receives null.
                    listener.onCategorySelected(selectedInfo);
                }
                this.dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether by close, confirm or cancel, and clears each
        // attribute's select flag before the base dismissal.
        if (entity != null && entity.getAttribute() != null) {
            for (CategorySelectInfo info : entity.getAttribute()) {
                info.setSelect(false);
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onIndexSelected(int index) {
        // index must lie within the adapter's list, or get throws IndexOutOfBoundsException; a tap
        // replaces any stored match.
        CategorySelectInfo info = adapter.getCategories().get(index);
        tvSelectInfo.setText(String.format(getString(R.string.box_order_category_select), info.getTitle()));
        selectedInfo = info;
        Glide.with(MainApplication.getInstance()).load(selectedInfo.getImage()).into(icIcon);
    }

    /**
     * Called once per confirm, before the dialog dismisses.
     */
    public interface OnCategorySelectListener {
        void onCategorySelected(CategorySelectInfo info);
    }
}
