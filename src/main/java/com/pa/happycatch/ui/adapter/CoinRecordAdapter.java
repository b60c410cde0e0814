/*
 * Binds coin bill records into a RecyclerView list, one row per record showing its description,
 * coin amount and time. Callers append pages with addItems and empty the list with clear, and both
 * refresh the whole list. Amounts above zero take one colour and zero or negative amounts another,
 * and the time is built from a timestamp in seconds.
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
import com.pa.happycatch.modle.entity.CoinRecordEntitiy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 账单列表
 */
public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CoinRecordEntitiy.ConinListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .panda_item_coin_record, parent, false);
        return new CoinRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = MainApplication.getInstance().getResources();
        CoinRecordViewHolder coinRecordViewHolder = (CoinRecordViewHolder) holder;
        final CoinRecordEntitiy.ConinListBean info = items.get(position);
        coinRecordViewHolder.descText.setText(info.getInfo());
        // Only a value strictly greater than zero gets the gain colour, so a record of 0 coins is
        // coloured like a spend.
        if (info.getCoin() > 0) {
            coinRecordViewHolder.coinText.setTextColor(resources.getColor(R.color.color_item_catch_text_color));

        } else {
            coinRecordViewHolder.coinText.setTextColor(resources.getColor(R.color.colorIdle));
        }
        coinRecordViewHolder.coinText.setText(String.valueOf(info.getCoin()));
        // created_at is a string of seconds, parsed and multiplied by 1000 into the milliseconds
        // Date needs; for example "60" becomes 60000 ms. A non-numeric string makes Long.valueOf
        // throw. The pattern comes from a string resource, and a new formatter is built on every
        // bind.
        coinRecordViewHolder.timeText.setText(new SimpleDateFormat(resources
                .getString(R.string.coin_record_timestamp_format), Locale.getDefault()).format(new Date(Long.valueOf(info
                .getCreated_at()) * 1000)));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void addItems(List<CoinRecordEntitiy.ConinListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * When the list is null, a fresh one is made without notifying. Otherwise it is emptied and
     * the RecyclerView is told to redraw.
     */
    public void clear() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
            notifyDataSetChanged();
        }
    }

    static class CoinRecordViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        TextView coinText;
        TextView timeText;

        public CoinRecordViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.desc);
            coinText = itemView.findViewById(R.id.coin);
            timeText = itemView.findViewById(R.id.time_stamp);
        }
    }


}
