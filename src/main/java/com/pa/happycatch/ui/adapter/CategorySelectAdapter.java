/*
 * Shows category chips in which at most one in-stock entry is highlighted as selected. The
 * selection lives on the CategorySelectInfo objects themselves through setSelect, so the list
 * returned by getCategories carries the current flags. A stock value of 1 makes a chip selectable
 * and styled by isSelect. Any other value shows a disabled style and ignores taps. A tap reports
 * the position to the optional IndexListener and then rebinds every row, so the old highlight is
 * cleared.
 */
package com.pa.happycatch.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CategorySelectInfo;
import com.pa.happycatch.ui.widget.IndexListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 信息分类适配器
 */
public class CategorySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategorySelectInfo> categories;
    /**
     * May be null; the click handler checks for null before calling it.
     */
    private IndexListener listener;

    public CategorySelectAdapter(IndexListener listener) {
        categories = new ArrayList<>();
        this.listener = listener;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_category_info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources resources = MainApplication.getInstance().getResources();
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final CategorySelectInfo category = categories.get(position);
        viewHolder.titleView.setText(category.getTitle());
        // There are three looks: in stock and selected, in stock and not selected, and out of
        // stock (any stock value other than 1).
        if (category.getStock() == 1) {
            if (category.isSelect()) {
                viewHolder.titleView.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_select));
                viewHolder.titleView.setTextColor(resources.getColor(R.color.request_category_bg_select_text));
            } else {
                viewHolder.titleView.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_normal));
                viewHolder.titleView.setTextColor(resources.getColor(R.color.box_order_category_title));
            }
        } else {
            viewHolder.titleView.setBackground(resources.getDrawable(R.drawable.dialog_request_category_item_noselect));
            viewHolder.titleView.setTextColor(resources.getColor(R.color.request_category_bg_noselect_text));
        }
        // The listener captures this row's category and position when it is bound; each selection
        // rebinds all rows, and appends only add at the end, so the captured position stays
        // current.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.getStock() == 1) {
                    // Matching is by id ignoring case, so entries whose ids differ only in case
                    // (such as "A" and "a") would both be marked selected; every other entry is
                    // deselected.
                    for (CategorySelectInfo info : categories) {
                        if (info.getId().equalsIgnoreCase(category.getId())) {
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                    if (listener != null) listener.onIndexSelected(position);
                    // A full refresh is needed because the row that was highlighted before sits at
                    // some other position and must be redrawn too.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void appendCategories(List<CategorySelectInfo> list) {
        // Capture the old size first so only the appended range is notified, for example 4
        // existing plus 3 new gives positions 4 to 6.
        int startPosition = categories.size();
        categories.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }


    /**
     * Returns the adapter's own list, so callers read the live isSelect flags, and any change they
     * make alters what is displayed.
     */
    public List<CategorySelectInfo> getCategories() {
        return categories;
    }
}
