/*
 * Lists custom menu entries, each showing its title and opening PandaWebActivity with that entry's
 * title and URL when tapped. setMenus replaces the contents and refreshes the whole list, and
 * binding hides the divider only on the last row.
 */
package com.pa.happycatch.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.CustomMenu;
import com.pa.happycatch.ui.activity.PandaWebActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CustomMenu> menus;
    private Activity activity;

    public MenuListAdapter(Activity activity) {
        menus = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_mine_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomMenu menu = menus.get(position);
        MenuViewHolder menuHolder = (MenuViewHolder) holder;
        menuHolder.name.setText(menu.getTitle());
        // The listener captures the menu for this bind, so a recycled row opens the entry it
        // currently shows.
        menuHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PandaWebActivity.start(activity, 0, menu.getTitle(), menu.getUrl());
            }
        });
        // no divider below the last entry
        if (position == menus.size() - 1) {
            menuHolder.divider.setVisibility(View.GONE);
        } else {
            // Rows are recycled, so the divider must be shown again on a row that was last bound
            // as the final entry.
            menuHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the superclass, which binds through the two-argument method, so payloads never
     * lead to a partial update.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public void setMenus(List<CustomMenu> menus) {
        if (this.menus == null) {
            this.menus = new ArrayList<>();
        } else {
            this.menus.clear();
        }
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not affect what is shown.
        this.menus.addAll(menus);
        // A full refresh is needed because the old last row's divider also changes, not just the
        // new rows.
        notifyDataSetChanged();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        View divider;
        TextView name;
        RelativeLayout container;

        public MenuViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.custom_menu_line);
            name = itemView.findViewById(R.id.custom_menu_name);
            container = itemView.findViewById(R.id.custom_menu_layout);
        }
    }

}
