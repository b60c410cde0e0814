/*
 * Lists dolls with their name, price, machine count, status and a rounded image, and turns a tap
 * into entering a room. Each row's layout carries its position as a tag and the adapter itself is
 * the click listener, so onClick looks the entity up by that tag. A doll with one machine goes
 * through findRoom, which fetches its room list, and then joinRoom, which fetches the first room's
 * info and opens PandaPlayActivity; any other doll opens PandaDollsRoomActivity with the entity.
 * The loading listener is started in findRoom and stopped on every path where that request chain
 * ends.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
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
import com.pa.happycatch.modle.callback.LifecycleListener;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaDollsRoomActivity;
import com.pa.happycatch.ui.activity.PandaPlayActivity;
import com.pa.happycatch.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ToyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<DollItemEntity> items;
    private Context context;
    /**
     * Shows and hides a loading state around the room requests; each startLoading in findRoom is
     * matched by one stopLoading on whichever path the chain ends.
     */
    private LifecycleListener loading;


    public ToyListAdapter(Context context, LifecycleListener loading) {
        this.items = new ArrayList();
        this.context = context;
        this.loading = loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_toy, parent, false);
        return new DollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Resources come from the application instance, so binding does not depend on the context
        // passed in.
        Resources resources = MainApplication.getInstance().getResources();
        DollItemEntity entity = items.get(position);

        DollViewHolder doll = (DollViewHolder) holder;
        // Setting the tag on every bind makes a recycled row report its new position.
        doll.layout.setTag(position);
        doll.layout.setOnClickListener(this);
        doll.name.setText(entity.name);
        doll.price.setText(String.format(resources.getString(R.string.item_price), entity.coin));
        doll.count.setText(String.format(resources.getString(R.string.item_machine_count), entity.totalRoomNumber));
        // When every room of the doll is in use the status reads as playing, otherwise as idle: 3
        // of 3 in use shows playing, and 2 of 3 shows idle.
        if (entity.totalRoomNumber == entity.inuseRoomNumber) {
            doll.status.setText(resources.getString(R.string.playing));
            doll.status.setTextColor(resources.getColor(R.color.item_doll_status_text_color_hot));
        } else {
            doll.status.setText(resources.getString(R.string.idle));
            doll.status.setTextColor(resources.getColor(R.color.item_doll_status_text_color_free));
        }

        // the user is already queuing for this doll
        if (entity.getRoomQueue().getStatus() == 1 && entity.getRoomQueue().getMyQueuingIndex() != -1) {
            // Set after the playing or idle text, so the queue status overrides both.
            doll.status.setText(resources.getString(R.string.subscribed));
            doll.status.setTextColor(resources.getColor(R.color.item_doll_status_text_color_fix));
        }


        JumpUtils.loadRoundedImage(doll.layout.getContext(), entity.image, doll.icon, 20);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<DollItemEntity> items) {
        // clearItems already notifies once; the notify after adding shows the new contents.
        clearItems();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, and this cast relies on it holding an Integer.
        int position = (int) v.getTag();
        DollItemEntity entity = items.get(position);
        // a doll with a single machine goes straight into that room
        if (entity.totalRoomNumber == 1) {
            findRoom(entity.getId());
        } else {
            openDollRoom(entity);
        }
    }

    private void openDollRoom(DollItemEntity entity) {
        Intent intent = new Intent(context, PandaDollsRoomActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag lets any context passed in be used.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fetches the room's info with the user's token on an IO thread and handles the result on the
     * main thread, where starting an activity and changing the loading UI are allowed. It is
     * called only from findRoom after loading has started, so both outcomes stop the loading.
     */
    private void joinRoom(String id) {
        ApiClient.getInstance().create(ApiService.class)
                .getRoomInfo(UserManager.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RoomInfoEntity>() {
                    @Override
                    protected void onSuccess(RoomInfoEntity entity) {
                        loading.stopLoading();

                        Intent intent = new Intent(context, PandaPlayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 1);
                        bundle.putParcelable("room_info", entity);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    protected void onFailure(String error) {
                        loading.stopLoading();
                    }
                });
    }

    /**
     * Starts loading, then fetches the room list for the doll id; only the first room in the list
     * is tried.
     */
    private void findRoom(String id) {
        loading.startLoading();
        ApiClient.getInstance().create(ApiService.class)
                .getRoomList(UserManager.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RoomListInfoEntity>() {
                    @Override
                    protected void onSuccess(RoomListInfoEntity entity) {
                        // A null result or an empty list ends here with the error toast, and
                        // loading must be stopped because joinRoom is not reached.
                        if (entity == null || entity.getRoomList().size() == 0) {
                            loading.stopLoading();
                            Toast.makeText(context, R.string.error_room, Toast.LENGTH_SHORT).show();
                        } else {
                            RoomListInfoEntity.RoomListBean info = entity.getRoomList().get(0);
                            // A first room with status -1 ends the same way; any other status goes
                            // on to joinRoom, which keeps loading shown until the room info
                            // arrives.
                            if (info.getRoomStat().getStatus() == -1) {
                                loading.stopLoading();
                                Toast.makeText(context, R.string.error_room, Toast.LENGTH_SHORT).show();
                            } else {
                                joinRoom(info.getId());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // The error text is not shown here; only the loading state ends.
                        loading.stopLoading();
                    }
                });
    }

    static class DollViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView count;
        TextView price;
        TextView status;
        LinearLayout layout;

        public DollViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            count = itemView.findViewById(R.id.total_count);
            price = itemView.findViewById(R.id.item_price);
            status = itemView.findViewById(R.id.item_status);
            layout = itemView.findViewById(R.id.item_layout);
        }
    }

}
