/*
 * Shows the coin and recharge history as one row per RechargeEntity. The adapter owns a single
 * list: appendRecords adds to its end and notifies only the new positions, while clear empties it
 * and redraws everything. Each bound row shows the logged-in user's avatar loaded through Glide,
 * the money and coin amounts formatted from string resources, a timestamp converted from seconds,
 * and the channel text.
 */
package com.pa.happycatch.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.RechargeEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * Description: 游戏币流水记录
 */
public class BillRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty in the constructor and afterwards only appended to or cleared, so an adapter
     * position is always the index into this list.
     */
    private List<RechargeEntity> records;

    public BillRecordAdapter() {
        records = new ArrayList<>();
    }

    static class BillRecordViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        TextView moneyView;
        TextView coinView;
        TextView timeView;
        TextView channelView;

        public BillRecordViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.pay_type);
            moneyView = view.findViewById(R.id.money);
            coinView = view.findViewById(R.id.coin);
            timeView = view.findViewById(R.id.time_stamp);
            channelView = view.findViewById(R.id.pay_type_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        return new BillRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_bill_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = MainApplication.getInstance().getResources();
        BillRecordViewHolder viewHolder = (BillRecordViewHolder) holder;
        RechargeEntity record = records.get(position);
        // The avatar comes from the current user, not from the record, so every row shows the same
        // image.
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(UserManager.getInstance().getUser().avatar).into(viewHolder.avatarView);
        viewHolder.moneyView.setText(String.format(resources.getString(R.string.bill_record_money), record.getMoney()));
        // The coin is compared as a string: "0" shows the record's type text instead of an amount,
        // while "100" shows the formatted coin string; "00" would not match and would be shown as
        // an amount.
        if (!record.getCoin().equals(("0")))
            viewHolder.coinView.setText(String.format(resources.getString(R.string.bill_record_coin), record.getCoin()));
        else viewHolder.coinView.setText(record.getTypeText());
        SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format), Locale.getDefault());
        // created_at holds seconds, and Date wants milliseconds, so 1500000000 becomes
        // 1500000000000; a non-numeric value makes Long.valueOf throw NumberFormatException.
        viewHolder.timeView.setText(sdf.format(new Date(Long.valueOf(record.getCreated_at()) * 1000)));
        viewHolder.channelView.setText(record.getChannelText());
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void appendRecords(List<RechargeEntity> list) {
        // Read the size before addAll so the notified range covers only the new rows: 10 existing
        // plus 5 appended notifies positions 10 to 14.
        int startPosition = records.size();
        records.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    public void clear() {
        if (records != null) records.clear();
        // A full refresh is used because every row is removed at once.
        notifyDataSetChanged();
    }
}
