/*
 * Holds a grid of picked photos plus an "add photo" slot, with an empty string marking the slot in
 * the same list as the photo strings. addPhotos and resetPhotos put that slot last, binding draws
 * a placeholder image for it, and clicks go to the listener as either an add request or a photo
 * position. getSelectedPhotos returns the list without its empty entries.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PhotoActionListener listener;
    private ArrayList<String> photos;

    public PlayerShowPhotoAdapter(Context context, PhotoActionListener listener) {
        this.context = context;
        this.listener = listener;
        photos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_selelct_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photo = (PhotoViewHolder) holder;
        // Reads the holder's current adapter position rather than the position parameter.
        final String url = photos.get(holder.getAdapterPosition());
        // an empty entry is the "add photo" slot
        if (url.isEmpty()) {
            photo.photo.setImageResource(R.drawable.send_playershow_add_photo);
        } else {
            Glide.with(context).load(url).into(photo.photo);
        }
        photo.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url.isEmpty()) {
                    listener.onAddPhotoClick();
                } else {
                    // The position is read at click time, so it matches where the row sits at that
                    // moment, even after earlier rows have moved.
                    listener.onPhotoClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Leaves no add slot; resetPhotos is what puts back a single empty entry.
     */
    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    public void resetPhotos() {
        photos.clear();
        photos.add("");
        notifyDataSetChanged();
    }

    public void addPhotos(List<String> photos) {
        // drop the trailing "add photo" slot, then add it back while there is room
        if (this.photos.size() != 0) {
            this.photos.remove(this.photos.size() - 1);
        }
        this.photos.addAll(photos);
        // With 3 photos and the slot, adding 4 gives 7 photos plus a new slot, 8 rows in total;
        // adding 6 instead gives 9 photos and no slot.
        if (this.photos.size() < 9) {
            this.photos.add("");
        }
        notifyDataSetChanged();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.select_photo_item);
        }
    }

    public ArrayList<String> getSelectedPhotos() {
        // Builds a new list, so the caller can change it without affecting the grid.
        ArrayList<String> list = new ArrayList<>();
        for (String s : photos) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * onAddPhotoClick fires for the empty slot, and onPhotoClick fires for a real photo along with
     * its current position.
     */
    public interface PhotoActionListener {
        void onAddPhotoClick();

        void onPhotoClick(int position);
    }
}
