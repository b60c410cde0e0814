/*
 * Shows one post's images as grid cells, loads the small version of each and reports taps along
 * with the normal-size URLs. Every cell uses a single layout, chosen from a type fixed at
 * construction. The feed adapter creates this adapter with its column count as the type and fills
 * it once through addImages.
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
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every item gets this one type, since getItemViewType ignores the position.
     */
    private int viewType;
    public int viewTypeTwoPhoto = 1;
    public int viewTypeTwoPhotoAlt = 2;
    public int viewTypeThreePhoto = 3;
    private Context context;
    private ArrayList<PlayerShowImageEntity> images;
    private OnImageClickListener listener;

    public PlayerShowImageAdapter(Context context, OnImageClickListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.viewType = type;
        this.images = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.debugDefaultTag("mType==" + this.viewType);
        View view;
        // Types 1 and 2 inflate the two-photo layout; 3 or any other value inflates the
        // three-photo layout.
        if (viewType == viewTypeTwoPhoto) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else if (viewType == viewTypeTwoPhotoAlt) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_player_show_list_photo_three, parent, false);
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        final PlayerShowImageEntity info = images.get(holder.getAdapterPosition());
        // A failed load shows img_error in the cell.
        final RequestOptions options = new RequestOptions().error(R.drawable.img_error);
        Glide.with(context).load(info.getSmall()).apply(options).into(imageViewHolder.image);
        imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped cell's current position and the normal-size URLs in list
                // order, so the index points at the same image in the preview.
                listener.onImageClick(holder.getAdapterPosition(), getNormalImages());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }



    /**
     * Appends to the list and rebinds all cells.
     */
    public void addImages(List<PlayerShowImageEntity> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }
    /**
     * Builds a new list on each call, one normal-size URL per image in display order.
     */
    public ArrayList<String> getNormalImages() {
        ArrayList<String> normalImages = new ArrayList<>();
        for (PlayerShowImageEntity image: images) {
            normalImages.add(image.getNormal());
        }
        return normalImages;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.player_show_image);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int index, ArrayList<String> images);
    }
}
