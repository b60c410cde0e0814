/*
 * Lists the rooms for one doll and lets the user enter a room that is idle or in play. Each bind
 * shows the room image, a two-digit running number, the name, and a status label whose text,
 * colour and click action depend on the room's status code. Clicking an enterable room calls the
 * enterRoom API on a background thread with the user's token and shows the activity's loading
 * indicator until the reply arrives on the main thread. It then starts the play screen with the
 * returned room info, or shows the failure message in a toast. The activity passed in must be a
 * BaseActivity, because showLoading and hideLoading cast it.
 */
package com.pa.happycatch.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.entity.RoomListInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.BaseActivity;
import com.pa.happycatch.ui.activity.PandaPlayActivity;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 房间列表
 */
public class DollRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<RoomListInfoEntity.RoomListBean> rooms;
    private DollItemEntity doll;

    public DollRoomAdapter(Activity activity, DollItemEntity doll) {
        this.doll = doll;
        rooms = new ArrayList<>();
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_doll_room, parent, false);
        return new DollRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources resources = MainApplication.getInstance().getResources();
        final RoomListInfoEntity.RoomListBean room = rooms.get(position);
        DollRoomViewHolder dollRoomViewHolder = (DollRoomViewHolder) holder;
        // The row position is stored as a tag, but the click listener captures the room object
        // itself, so entering a room does not depend on this tag.
        dollRoomViewHolder.itemLayout.setTag(position);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument becomes the "from" extra in the intent, and this adapter
                // always passes 1.
                enterRoom(room.getId(), 1);
            }
        };
        JumpUtils.loadRoundedImage(dollRoomViewHolder.itemLayout.getContext(), room.getPic(), dollRoomViewHolder.icon,
                20);
        // Shows the position plus one, formatted by CommonUtils.formatTwoDigits, so the first row
        // is numbered from 1 rather than 0.
        dollRoomViewHolder.idText.setText(CommonUtils.formatTwoDigits(position + 1));
        dollRoomViewHolder.nameText.setText(room.getName());
        // Status 0 is shown as idle and status 1 as playing, and both can be clicked to enter the
        // room. Any other value is shown as stopped, and clicking it only shows a toast.
        if (room.getRoomStat().getStatus() == 0) {
            dollRoomViewHolder.statusText.setText(resources.getString(R.string.idle));
            dollRoomViewHolder.statusText.setTextColor(resources.getColor(R.color
                    .item_doll_status_text_color_free));
            dollRoomViewHolder.itemLayout.setOnClickListener(listener);
        } else if (room.getRoomStat().getStatus() == 1) {
            dollRoomViewHolder.statusText.setText(resources.getString(R.string.playing));
            dollRoomViewHolder.statusText.setTextColor(resources.getColor(R.color
                    .item_doll_status_text_color_hot));
            dollRoomViewHolder.itemLayout.setOnClickListener(listener);
            // A queuing index other than -1 means the user is queued in this room. The label then
            // changes to the subscribed text, while the playing colour and click action are kept.
            if (room.getRoomStat().getMyQueuingIndex() != -1) {
                dollRoomViewHolder.statusText.setText(resources.getString(R.string.subscribed));
            }
        } else {
            dollRoomViewHolder.statusText.setText(resources.getString(R.string.stop));
            dollRoomViewHolder.statusText.setTextColor(resources.getColor(R.color
                    .item_doll_status_text_color_fix));
            dollRoomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MainApplication.getInstance().getApplicationContext (), R.string.stop, Toast
                            .LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * Appends to the existing rooms and refreshes every row, so callers call clear first when they
     * want to replace the list.
     */
    public void addRooms(List<RoomListInfoEntity.RoomListBean> list) {
        rooms.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if (rooms != null) {
            rooms.clear();
            notifyDataSetChanged();
        }
    }

    static class DollRoomViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView icon;
        TextView idText;
        TextView statusText;
        LinearLayout itemLayout;

        public DollRoomViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_time_name);
            icon = itemView.findViewById(R.id.item_icon);
            idText = itemView.findViewById(R.id.item_id);
            statusText = itemView.findViewById(R.id.toy_status);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }


    public void showLoading() {
        ((BaseActivity) activity).showLoading();
    }

    public void hideLoading() {
        ((BaseActivity) activity).hideLoading();

    }

    private void enterRoom(String roomId, final int from) {
        showLoading();
        // The request runs on the io scheduler and its callbacks are delivered on the main thread.
        // That is why hideLoading, the toast and startActivity can touch the UI directly.
        ApiClient.getInstance().create(ApiService.class).enterRoom(UserManager.getInstance().getToken(), roomId)
                .subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RoomInfoEntity>() {

            @Override
            protected void onSuccess(RoomInfoEntity info) {
                Intent intent = new Intent(MainApplication.getInstance(), PandaPlayActivity.class);
                // The intent is started from the application context, which has no activity task
                // of its own, so FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed
                // there.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", from);
                bundle.putParcelable("room_info", info);
                intent.putExtras(bundle);
                // The indicator is hidden before the play screen starts, and onFailure hides it
                // too, so it is dismissed whichever way the request ends.
                hideLoading();
                MainApplication.getInstance().startActivity(intent);
            }

            @Override
            protected void onFailure(String msg) {
                hideLoading();
                Toast.makeText(MainApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
