/*
 * Shows a ranking table whose first row is a column header and whose other rows are ranked users.
 * addItems inserts an empty entity at index 0 as a placeholder for the header, ahead of the real
 * entries. onBindViewHolder then draws position 0 from string resources instead of entity data.
 * The type given at construction picks the last column: 0 shows catch counts, and any other value
 * shows recharge amounts.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.PaySortEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PaySortEntity> ranks;
    private int type;
    public RankListAdapter(Context context, int type) {
        this.context = context;
        ranks = new ArrayList<>();
        this.type = type;
    }

    /**
     * Only fills an empty list. If rows are already present, the new items are ignored and only a
     * refresh happens, so clear must run before a new ranking is loaded.
     */
    public void addItems(List<PaySortEntity> items) {
        // add empty header item
        if (ranks.size() == 0) {
            // Placeholder entity for the header row. Its fields are never read, because position 0
            // is bound from resources.
            ranks.add(new PaySortEntity());
            ranks.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        ranks.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .panda_item_rank_content, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        final PaySortEntity info = ranks.get(position);
        if (position == 0) {
            // The header row hides the avatar image and shows a text label in its place. The else
            // branch reverses this, which matters when a recycled holder switches between header
            // and user rows.
            rankViewHolder.avatarImage.setVisibility(View.GONE);
            rankViewHolder.avatarLabel.setVisibility(View.VISIBLE);
            rankViewHolder.sortText.setText(R.string.title_ranking_list_sort);
            rankViewHolder.avatarLabel.setText(R.string.title_ranking_list_avatar);
            rankViewHolder.nameText.setText(R.string.title_ranking_list_name);
            rankViewHolder.codeText.setText(R.string.title_ranking_list_code);
            if (type == 0) {
                rankViewHolder.contentText.setText(R.string.title_ranking_list_catch_num);
            } else {
                rankViewHolder.contentText.setText(R.string.title_ranking_list_pay_num);
            }

        } else {
            rankViewHolder.avatarImage.setVisibility(View.VISIBLE);
            rankViewHolder.avatarLabel.setVisibility(View.GONE);
            // The rank number shown is the position plus 3; for example, position 1 shows 4 and
            // position 2 shows 5.
            rankViewHolder.sortText.setText("" + (position + 3));

            Glide.with(context).load(info.getAvatar()).into(rankViewHolder.avatarImage);
            rankViewHolder.nameText.setText(info.getNickname());
            rankViewHolder.codeText.setText(info.getId());
            if (type == 0) {
                rankViewHolder.contentText.setText(info.getWawa_num());
            } else {
                rankViewHolder.contentText.setText(info.getRecharge_coin_money());
            }

        }
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }


    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView sortText;
        TextView avatarLabel;
        TextView nameText;
        TextView contentText;
        TextView codeText;
        ImageView avatarImage;

        public RankViewHolder(View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.tv_rank_sort);
            avatarLabel = itemView.findViewById(R.id.tv_rank_avatar);
            nameText = itemView.findViewById(R.id.tv_rank_name);
            contentText = itemView.findViewById(R.id.tv_rank_content);
            codeText = itemView.findViewById(R.id.tv_rank_code);
            avatarImage = itemView.findViewById(R.id.iv_rank_avatar);
        }
    }

}
