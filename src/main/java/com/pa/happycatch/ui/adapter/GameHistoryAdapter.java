/*
 * Binds catch history records into a RecyclerView list. Each row shows the goods image and name, a
 * result text coloured by status, and a time formatted from a timestamp in seconds. addItems
 * appends a page and refreshes every row, and clear empties the list.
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
import com.pa.happycatch.modle.entity.GameHistoryInfoEntity;
import com.pa.happycatch.ui.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史记录列表
 */
public class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds every loaded record in the order it was added. Each page from addItems is appended to
     * the end.
     */
    private List<GameHistoryInfoEntity.GrabListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .panda_item_game_history, parent, false);
        return new GameHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = MainApplication.getInstance().getResources();
        GameHistoryViewHolder historyViewHolder = (GameHistoryViewHolder) holder;
        final GameHistoryInfoEntity.GrabListBean info = items.get(position);
        // The image loads with the application context, so the request is tied to the
        // application's lifecycle rather than the hosting screen's.
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(info.getGoodsImage()).into
                (historyViewHolder.icon);
        historyViewHolder.nameText.setText(info.getGoodsName());
        // The result wording comes straight from the record, and only its colour is chosen here
        // from getStatus.
        historyViewHolder.resultText.setText(info.getStatusText());
        // Status 1 sets the caught colour; 0 and any other value set the plain one.
        switch (info.getStatus()) {
            case 0:
            // Each branch sets a colour explicitly, so a recycled row never keeps the colour of a
            // previous record.
            default:
                historyViewHolder.resultText.setTextColor(resources.getColor(R.color
                        .color_item_count_text_color));
                break;
            case 1:
                historyViewHolder.resultText.setTextColor(resources.getColor(R.color
                        .color_item_catch_text_color));
                break;
        }
        // Converts seconds to milliseconds by multiplying by 1000; for example "120" gives 120000
        // ms. It uses the bill record pattern resource, not the coin record one.
        historyViewHolder.timeText.setText(new SimpleDateFormat(resources
                .getString(R.string.bill_record_timestamp_format), Locale.getDefault())
                .format(new Date(Long.valueOf(info.getCreated_at()) * 1000)));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void addItems(List<GameHistoryInfoEntity.GrabListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view. The list is created when the field is declared, so
     * it is not null here unless reassigned.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    static class GameHistoryViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView nameText;
        TextView resultText;
        TextView timeText;

        public GameHistoryViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            resultText = itemView.findViewById(R.id.result);
            timeText = itemView.findViewById(R.id.time_stamp);
        }
    }
}
