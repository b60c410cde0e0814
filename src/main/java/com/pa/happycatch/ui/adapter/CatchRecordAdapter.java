/*
 * Shows catch records in a RecyclerView, with a tips footer as the last row. addRecords keeps one
 * empty placeholder at the end of the list, getItemViewType maps that last index to the tips type,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder fills only record rows,
 * with the nickname, the time text and an avatar loaded by Glide.
 */
package com.pa.happycatch.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.RoomCatchRecordEntity;
import com.pa.happycatch.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CatchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder branches on; a value
     * other than TYPE_ITEM inflates the tips layout.
     */
    private static int TYPE_ITEM = 1;
    private static int TYPE_TIPS = 2;
    private List<RoomCatchRecordEntity.GrabListBean> records;

    public CatchRecordAdapter() {
        records = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_catch_record, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_catch_record_tips, parent, false);
        }
        // The tips row also gets a RecordViewHolder, but onBindViewHolder never reads its fields
        // because it skips the tips type.
        return new CatchRecordAdapter.RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            RoomCatchRecordEntity.GrabListBean record = records.get(position);
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            recordHolder.timeStamp.setTag(position);
            recordHolder.nickName.setText(record.getNickname());
            recordHolder.timeStamp.setText(record.getTimeText());
            // Glide is started from the row's own context, so the load follows that context's
            // lifecycle.
            Glide.with(recordHolder.nickName.getContext()).load(record.getAvatar()).into(recordHolder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    // the last entry is always the tips footer
    @Override
    public int getItemViewType(int position) {
        // After addRecords with 3 records the list has 4 entries, so only index 3 returns
        // TYPE_TIPS and indices 0 to 2 are record rows.
        return position == records.size() - 1 ? TYPE_TIPS : TYPE_ITEM;
    }

    /**
     * Appends the records plus an empty placeholder that acts as the footer, in place of the one
     * before. For example, 3 records give 4 rows.
     */
    public void addRecords(List<RoomCatchRecordEntity.GrabListBean> records) {
        // Drops the previous placeholder before appending, so repeated calls keep a single footer:
        // 3 records and then 2 more give 3 + 2 + 1 = 6 rows rather than 7.
        if (this.records.size() > 0) {
            this.records.remove(this.records.size() - 1);
        }
        this.records.addAll(records);
        this.records.add(new RoomCatchRecordEntity.GrabListBean());
        // A full refresh is used because the old footer is removed as well as rows being added.
        notifyDataSetChanged();
    }


    static class RecordViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nickName;
        TextView timeStamp;

        public RecordViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.icon);
            nickName = itemView.findViewById(R.id.nick_name);
            timeStamp = itemView.findViewById(R.id.time_stamp);
        }
    }
}
