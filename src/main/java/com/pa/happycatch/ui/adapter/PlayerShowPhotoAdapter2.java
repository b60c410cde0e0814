/*
 * Shows up to three of a post's images in grid cells, loading the small version of each, and
 * reports taps with the normal-size URLs of all its images. The layout for each cell comes from
 * the type given at construction. PlayerShowAdapter passes 3, which picks the three-photo layout.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.PlayerShowImageEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowPhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int viewType;
    public int viewTypeTwoPhoto = 1;
    public int viewTypeTwoPhotoAlt = 2;
    public int viewTypeThreePhoto = 3;
    private Context context;
    private ArrayList<PlayerShowImageEntity> images;
    private OnPhotoClickListener listener;

    public PlayerShowPhotoAdapter2(Context context, OnPhotoClickListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.viewType = type;
        this.images = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types 1 and 2 both use the two-photo layout; any other value uses the three-photo one.
        if (viewType == viewTypeTwoPhoto) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else if (viewType == viewTypeTwoPhotoAlt) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_three, parent, false);
        }
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        final PlayerShowImageEntity info = images.get(holder.getAdapterPosition());
        // Default options, so no error image is set for a failed load.
        RequestOptions options = new RequestOptions();
        Glide.with(context).load(info.getSmall()).apply(options).into(photoViewHolder.image);
        photoViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the tapped cell, from 0 to 2, while the list holds every image, so
                // the preview can move past the third.
                listener.onPhotoClick(holder.getAdapterPosition(), getNormalImages());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Caps the cells at three: 5 images show 3 cells, and 2 images show 2.
        return images.size() < 3?images.size():3;
    }



    /**
     * Appends to the list and rebinds every cell.
     */
    public void addImages(List<PlayerShowImageEntity> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }
    /**
     * Includes images beyond the third cell, one normal-size URL each, in list order.
     */
    public ArrayList<String> getNormalImages() {
        ArrayList<String> normalImages = new ArrayList<>();
        for (PlayerShowImageEntity image: images) {
            normalImages.add(image.getNormal());
        }
        return normalImages;
    }
    static class PhotoViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.player_show_image);
        }
    }
    public interface OnPhotoClickListener {
        void onPhotoClick(int index, ArrayList<String> images);
    }

}
