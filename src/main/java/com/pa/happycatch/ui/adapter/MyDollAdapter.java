/*
 * Lists the dolls the user has caught, with one header row at position 0 followed by one row per
 * doll. The header shows the user's avatar, nickname, a total count and an optional tip. Doll rows
 * shift the adapter position down by one to index the dolls list. Tapping a doll opens a detail
 * screen unless its sf flag is 1, in which case only a toast is shown. When the adapter is
 * attached to a grid, the header spans every column while each doll takes one.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaMyDollDetailActivity;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * Description: 我抓到的玩具
 */

public class MyDollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The total passed to appendDolls and shown in the header; it is kept apart from dolls.size(),
     * so it can differ from the number of loaded rows.
     */
    private int headCount;
    private String headTip;
    /**
     * The two view type values only need to differ; getItemViewType returns viewTypeHead for
     * position 0 and viewTypeItem for every other position.
     */
    private int viewTypeHead = 1;
    private int viewTypeItem = 2;
    private List<MyDollInfoEntity.WawaListBean> dolls;

    public MyDollAdapter() {
        dolls = new ArrayList<>();
    }

    static class DollItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView statusView;
        TextView timeView;
        LinearLayout itemLayout;
        TextView dollIdView;

        public DollItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.item_icon);
            nameView = view.findViewById(R.id.item_name);
            statusView = view.findViewById(R.id.toy_status);
            timeView = view.findViewById(R.id.item_time_stamp);
            itemLayout = view.findViewById(R.id.item_layout);
            dollIdView = view.findViewById(R.id.item_my_doll_id);
        }
    }

    static class DollHeadViewHolder extends RecyclerView.ViewHolder {
        ImageView userIcon;
        TextView nickNameView;
        TextView tipsView;
        TextView countView;

        public DollHeadViewHolder(View view) {
            super(view);
            userIcon = view.findViewById(R.id.user_icon);
            nickNameView = view.findViewById(R.id.nick_name);
            tipsView = view.findViewById(R.id.tv_tips);
            countView = view.findViewById(R.id.count);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header view type gets the head layout; any other type is inflated as a doll
        // row.
        return viewType == viewTypeHead ?
                new DollHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_my_toy_head, parent, false)) :
                new DollItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_my_toy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeHead) {
            DollHeadViewHolder viewHolder = (DollHeadViewHolder) holder;
            viewHolder.countView.setText(String.format(Locale.getDefault(),
                    MainApplication.getInstance().getString(R.string.my_toys_count), String.valueOf(headCount)));
            Glide.with(MainApplication.getInstance())
                    .load(UserManager.getInstance().getUser().avatar)
                    .into(viewHolder.userIcon);
            viewHolder.nickNameView.setText(UserManager.getInstance().getUser().nickname);
            // A null tip leaves the tip view unchanged, keeping the layout's text or the text from
            // an earlier bind.
            if (headTip != null) {
                viewHolder.tipsView.setText(headTip);
            }
            // Return here so the header never runs into the doll binding below, which would index
            // the dolls list with -1.
            return;
        }

        // Remove the header offset: adapter position 1 maps to dolls index 0, and position 5 maps
        // to index 4.
        position = position - 1;
        Resources resources = MainApplication.getInstance().getResources();
        final MyDollInfoEntity.WawaListBean doll = dolls.get(position);
        DollItemViewHolder viewHolder = (DollItemViewHolder) holder;
        // The tag stores the dolls index, not the adapter position.
        viewHolder.itemLayout.setTag(position);
        // The displayed number is 1-based: dolls index 0 passes 1 to formatTwoDigits.
        viewHolder.dollIdView.setText(CommonUtils.formatTwoDigits(position + 1));
        JumpUtils.loadRoundedImage(MainApplication.getInstance().getApplicationContext(), doll.getGoodsImage(), viewHolder.iconView, 20);
        viewHolder.nameView.setText(doll.getGoodsName());
        SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.coin_record_timestamp_format), Locale.getDefault());
        // created_at is in seconds and Date expects milliseconds, hence the factor of 1000.
        viewHolder.timeView.setText(sdf.format(new Date(Long.valueOf(doll.getCreated_at()) * 1000)));
        // Status values 0 to 5 each get a colour; any other value keeps the colour the view
        // already has, which on a recycled holder comes from an earlier row.
        switch (doll.getExpressStatus()) {
            case 0:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_idle));           //闲置中
                break;
            case 1:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_wait));              //等待中
                break;
            case 2:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_ing));                   //出货中
                break;
            case 3:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_received));          //已收货
                break;
            case 4:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_back));              //被打回
                break;
            case 5:
                viewHolder.statusView.setTextColor(resources.getColor(R.color.text_status_down));                //下架中
                break;
        }
        viewHolder.statusView.setText(doll.getExpressStatusText());
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //展示 玩偶详情
                if (doll.getSf() == 1) {
                    // Dolls with sf equal to 1 stop here and never open the detail screen.
                    Toast.makeText(MainApplication.getInstance(), R.string.my_toy_sf_tip, Toast.LENGTH_SHORT).show();
                    return;
                }

                openDollDetail(doll);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, which is counted even when no dolls are loaded.
        return dolls == null ? 0 : dolls.size() + 1;
    }

    /**
     * Dolls accumulate across calls, while the total is replaced each time; a full refresh is used
     * because the header count changes along with the new rows.
     */
    public void appendDolls(List<MyDollInfoEntity.WawaListBean> list, int total) {
        headCount = total;
        dolls.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the tip and does not notify, so it appears the next time the header row is
     * bound.
     */
    public void setHeadTip(String headTip) {
        this.headTip = headTip;
    }

    public List<MyDollInfoEntity.WawaListBean> getDolls() {
        return dolls;
    }

    /**
     * headCount is left untouched, so the header keeps showing the last total after the list is
     * emptied.
     */
    public void clearDolls() {
        if (dolls != null) {
            dolls.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? viewTypeHead : viewTypeItem;
    }

    private void openDollDetail(MyDollInfoEntity.WawaListBean doll) {
        Intent intent = new Intent(MainApplication.getInstance(), PandaMyDollDetailActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("my_toy_info", doll);
        intent.putExtras(bundle);
        MainApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            // Only grid layouts are adjusted: the header takes the full span count, every doll row
            // takes one span, and other layout managers are left as they are.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return viewType == viewTypeHead ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());

        }

    }
}
