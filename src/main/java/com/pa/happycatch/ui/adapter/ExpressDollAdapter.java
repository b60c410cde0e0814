/*
 * Shows the player's dolls that can be mailed, each with a checkbox, number, name, image and, for
 * dolls with attributes, a category row. The selection lives on the entities themselves. Tapping a
 * row or calling selectAll changes setSelected and then passes the whole list to the
 * SelectionChangeListener. Tapping the category row opens a RequestSelectCategoryFragment for that
 * doll. Its choice is stored on the item, the row is rebound to show the choice's title and image,
 * and the listener is told again.
 */
package com.pa.happycatch.ui.adapter;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CategorySelectInfo;
import com.pa.happycatch.modle.entity.ExpressDollEntity;
import com.pa.happycatch.ui.fragment.RequestSelectCategoryFragment;
import com.pa.happycatch.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 邮寄娃娃列表
 */
public class ExpressDollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExpressDollEntity> items = new ArrayList<>();
    private SelectionChangeListener listener;
    private RequestSelectCategoryFragment categoryFragment;
    private SparseBooleanArray selectedStates;
    private AppCompatActivity activity;

    /**
     * The listener is called after every selection or category change, so it must not be null.
     */
    public ExpressDollAdapter(AppCompatActivity activity, SelectionChangeListener listener) {
        this.listener = listener;
        selectedStates = new SparseBooleanArray();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_express_doll, parent, false);
        return new ExpressDollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources resources = activity.getResources();
        final ExpressDollEntity item = items.get(position);
        final ExpressDollViewHolder expressDollViewHolder = (ExpressDollViewHolder) holder;
        // The checkbox image is set from the item's flag on every bind, so a recycled row never
        // keeps another item's tick.
        if (item.getSelected()) {
            expressDollViewHolder.checkbox.setImageResource(R.drawable.btn_check_selected);
        } else {
            expressDollViewHolder.checkbox.setImageResource(R.drawable.btn_check_unselect);
        }

        expressDollViewHolder.toyId.setText(String.format(Locale.getDefault(), resources.getString(R.string
                .machine_number), item.getId()));
        expressDollViewHolder.toyName.setText(item.getGoodsName());

        Glide.with(activity).load(item.getGoodsImage()).into(expressDollViewHolder.toyIcon);

        expressDollViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap changes the image directly instead of rebinding the row, then reports
                // the full list rather than just the changed item.
                if (item.getSelected()) {
                    expressDollViewHolder.checkbox.setImageResource(R.drawable.btn_check_unselect);
                    item.setSelected(false);
                } else {
                    expressDollViewHolder.checkbox.setImageResource(R.drawable.btn_check_selected);
                    item.setSelected(true);
                }
                listener.onSelectionChanged(items);
            }
        });
        expressDollViewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPicker(position);
            }
        });

        // This later Glide load targets the same view as the earlier one. As a result, the icon
        // ends up showing the chosen category's image when a choice exists, and the goods image
        // otherwise.
        if (item.getSelectInfo() != null) {
            expressDollViewHolder.sizeText.setText(item.getSelectInfo().getTitle());
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(item.getSelectInfo().getImage())
                    .into(expressDollViewHolder.toyIcon);
        } else {
            expressDollViewHolder.sizeText.setText(R.string.order_category_tip);
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(item.getGoodsImage()).into
                    (expressDollViewHolder.toyIcon);
        }

        // Only dolls with a non-empty attribute list get the category row. A null or empty list
        // hides the row with GONE, so it takes no space.
        if (item.getAttribute() != null && item.getAttribute().size() > 0) {
            expressDollViewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else {
            expressDollViewHolder.categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every item to the same flag, redraws all rows and reports to the listener once rather
     * than once per item.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            for (ExpressDollEntity item : items) {
                item.setSelected(true);
            }
        } else {
            for (ExpressDollEntity item : items) {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
        listener.onSelectionChanged(items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void addItems(List<ExpressDollEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
            notifyDataSetChanged();
        }
    }

    static class ExpressDollViewHolder extends RecyclerView.ViewHolder {
        ImageView checkbox;
        CircleImageView toyIcon;
        TextView toyName;
        TextView toyId;
        TextView countText;
        RelativeLayout itemLayout;
        TextView sizeText;
        LinearLayout categoryLayout;

        public ExpressDollViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            toyIcon = itemView.findViewById(R.id.toy_icon);
            toyName = itemView.findViewById(R.id.toy_name);
            toyId = itemView.findViewById(R.id.toy_id);
            countText = itemView.findViewById(R.id.count);
            itemLayout = itemView.findViewById(R.id.item_layout);
            sizeText = itemView.findViewById(R.id.order_iv_size);
            categoryLayout = itemView.findViewById(R.id.order_iv_category_layout);
        }
    }


    private void showCategoryPicker(int position) {
        // A new picker is built on each tap and replaces the field, so the field only ever refers
        // to the latest picker.
        categoryFragment = RequestSelectCategoryFragment.newInstance(items.get(position));
        categoryFragment.setListener(new RequestSelectCategoryFragment.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(CategorySelectInfo info) {
                // Uses the position captured when the row was bound. The item at that index
                // receives the choice, and only that row is rebound.
                items.get(position).setSelectInfo(info);
                notifyItemChanged(position);
                listener.onSelectionChanged(items);
            }
        });

        // commitAllowingStateLoss lets the picker be added even after the activity's state has
        // been saved, at the cost that the transaction may be lost if the activity is restored.
        if (!categoryFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(categoryFragment, "categoryShow")
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Receives the complete item list, both selected and unselected items, after each change in
     * selection or category.
     */
    public interface SelectionChangeListener {
        void onSelectionChanged(List<ExpressDollEntity> items);
    }

}
