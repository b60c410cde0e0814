/*
 * Shows each image URL in the list as a row image loaded through Glide, and logs the URL before
 * each load. The list passed to the constructor is kept as it is, so a null list gives an empty
 * view, and changes made to that list appear only after the adapter is notified.
 */
package com.pa.happycatch.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DollImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> images;

    public DollImageAdapter(ArrayList<String> images) {
        // Keeps the caller's list itself rather than a copy.
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_doll_detail_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        LogUtils.debugDefaultTag("mDataList.get(position)==" + images.get(position));
        Glide.with(imageHolder.icon.getContext()).load(images.get(position)).into(imageHolder.icon);
    }

    @Override
    public int getItemCount() {
        // The constructor accepts null, so the count must guard against it.
        return images == null ? 0 : images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
