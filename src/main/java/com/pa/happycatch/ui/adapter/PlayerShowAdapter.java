/*
 * Shows a list of player posts, each with avatar, name, time, an optional top badge, text that
 * folds at three lines and up to three photos. Rows arrive through addEntities, and
 * onBindViewHolder fills the header views before handing the row to bindExpandText and bindPhotos.
 * The fold state of each row's text lives in expandStates, keyed by adapter position. That map is
 * shared by bindExpandText, its pre-draw callback and toggleExpandState, so a row measured once is
 * restored on later binds without being measured again.
 */
package com.pa.happycatch.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.PlayerShowEntity;
import com.pa.happycatch.ui.widget.CircleImageView;
import com.pa.happycatch.ui.widget.GridSpacingItemDecoration;
import com.pa.happycatch.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class PlayerShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPlayerShowListener listener;
    /**
     * Starts empty and only grows through addEntities; positions in it are the keys of
     * expandStates.
     */
    private List<PlayerShowEntity> entities = new ArrayList<>();
    private Activity activity;

    /**
     * Fold states of a post's text: stateFull means it fits in three lines and needs no button,
     * stateCollapsed shows three lines with a show-more button, and stateExpanded shows up to 100
     * lines with a hide button.
     */
    public static int stateFull = 0;
    public static int stateCollapsed = 1;
    public static int stateExpanded = 2;
    /**
     * Maps position to fold state; a position with no entry has not been measured yet, which
     * bindExpandText treats as -1.
     */
    private Map<Integer, Integer> expandStates = new HashMap<>();

    public PlayerShowAdapter(Activity activity, OnPlayerShowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_playershow, parent, false);
        return new PlayerShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // The post is looked up by the holder's current adapter position, and the same position is
        // passed on to the text and photo binds.
        final PlayerShowEntity info = entities.get(holder.getAdapterPosition());
        final PlayerShowViewHolder viewHolder = (PlayerShowViewHolder) holder;
        prepareViewHolder(viewHolder);
        Glide.with(activity).load(info.getAvatar()).into(viewHolder.avatar);
        viewHolder.userName.setText(info.getUserName());
        viewHolder.timeText.setText(CommonUtils.formatTime(Long.valueOf(info.getCtime())));
        // Only a top value of exactly 1 shows the badge; any other value hides it, which also
        // clears a badge left visible by a recycled row.
        if ( info.getTop() == 1) {
            viewHolder.topBadge.setVisibility(View.VISIBLE);
        }else{
            viewHolder.topBadge.setVisibility(View.GONE);
        }
        bindExpandText(viewHolder, holder.getAdapterPosition());
        bindPhotos(viewHolder, holder.getAdapterPosition());
    }

    private void prepareViewHolder(PlayerShowViewHolder viewHolder) {
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }


    /**
     * Appends after the current rows and announces just that range; for example, with 10 rows and
     * 4 new posts it reports 4 insertions at position 10. Existing rows keep their positions, so
     * their entries in expandStates still match.
     */
    public void addEntities(List<PlayerShowEntity> entities) {
        int position = this.entities.size();
        this.entities.addAll(entities);
        notifyItemRangeInserted(position, entities.size());
    }

    /**
     * Binds the post's images into the nested photoList, or hides the list when there are none. A
     * new three-column grid and a new PlayerShowPhotoAdapter2 are set on every bind, so photos of
     * a post this holder showed before are not carried over.
     */
    public void bindPhotos(final PlayerShowViewHolder holder, int position) {
        final PlayerShowEntity info = entities.get(position);
        if (info != null && info.getImage().size() != 0) {
            holder.photoList.setVisibility(View.VISIBLE);

            // Vertical scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.photoList.setLayoutManager(gridLayoutManager);
            // A recycled holder already carries the spacing, so it is added only on the first
            // bind; adding it each time would stack 5 dp gaps.
            if (holder.photoList.getItemDecorationCount() == 0) {
                holder.photoList.addItemDecoration(
                        new GridSpacingItemDecoration(3, CommonUtils.dpToPx(activity, 5.0F), false));
            }
            // Type 3 makes the photo adapter inflate the three-photo layout for every cell; it
            // shows at most three images, while a tap hands the preview all of the post's images.
            PlayerShowPhotoAdapter2 adapter = new PlayerShowPhotoAdapter2(activity, new PlayerShowPhotoAdapter2.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(int index, ArrayList<String> images) {
                    // Opens the full-size preview at the tapped index, with the delete button
                    // hidden.
                    PhotoPreview.builder()
                            .setPhotos(images)
                            .setCurrentItem(index)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }, 3);
            holder.photoList.setAdapter(adapter);
            adapter.addImages(info.getImage());
        } else {
            holder.photoList.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the fold state of the text at position. On the first bind of a position, the text is
     * laid out with no line cap, its line count is read just before drawing, and the state is
     * chosen and stored: 5 lines gives stateCollapsed, 2 lines gives stateFull. Later binds apply
     * the stored state directly.
     */
    public void bindExpandText(PlayerShowViewHolder holder, final int position) {
        final PlayerShowEntity info = entities.get(position);
        int state;
        if (expandStates.get(position) != null) {
            state = expandStates.get(position);
        } else {
            state = -1;
        }
        if (state == -1) {
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Wait until content gets its size
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measurement runs once per bind rather than on every
                    // frame.
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (holder.content.getLineCount() > 3) {
                        applyExpandState(stateCollapsed, holder);
                        expandStates.put(position, stateCollapsed);
                    } else {
                        applyExpandState(stateFull, holder);
                        expandStates.put(position, stateFull);
                    }
                    // Returning true lets the current frame draw with the line limit just set.
                    return true;
                }
            });
            // Measure the full text before choosing a state
            holder.content.setMaxLines(Integer.MAX_VALUE);
            holder.content.setText(info.getContent());
        } else {
            applyExpandState(state, holder);
            holder.content.setText(info.getContent());
        }
        // A tap before the measurement has stored a state does nothing; afterwards the stored
        // state is toggled. The position used is the one captured at bind time.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandStates.get(position) != null) {
                    toggleExpandState(position, expandStates.get(position), holder);
                }
            }
        });
    }

    /**
     * Sets the button and line limit for a state without touching expandStates; a value other than
     * the three states changes nothing.
     */
    public void applyExpandState(int expandState, PlayerShowViewHolder holder) {
        if (expandState == stateFull) {
            holder.expandButton.setVisibility(View.GONE);
            holder.content.setMaxLines(100);
        } else if (expandState == stateCollapsed) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
        } else if (expandState == stateExpanded) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);
        }
    }

    /**
     * Flips expanded to collapsed or collapsed to expanded and records the new state; stateFull
     * has no branch, so text that already fits stays as it is.
     */
    public void toggleExpandState(int position, int expandState, PlayerShowViewHolder holder) {
        if (expandState == stateExpanded) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_showmore);
            holder.content.setMaxLines(3);
            expandStates.put(position, stateCollapsed);
        } else if (expandState == stateCollapsed) {
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.expandButton.setText(R.string.text_btn_hide);
            holder.content.setMaxLines(100);

            expandStates.put(position, stateExpanded);
        }
    }

    /**
     * Holds the views of one item layout, looked up once when the holder is created and reused on
     * each bind.
     */
    static class PlayerShowViewHolder extends RecyclerView.ViewHolder {
        ImageView topBadge;
        ImageView avatar;
        TextView userName;
        RecyclerView photoList;
        TextView content;
        RecyclerView commentList;
        TextView positionText;
        ImageView likeIcon;
        TextView likeCount;
        ImageView commentIcon;
        TextView commentCount;
        LinearLayout commentLayout;
        TextView expandButton;
        TextView moreCommentsButton;
        TextView timeText;
        ImageView divider;

        public PlayerShowViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.iv_playershow_icon);
            userName = view.findViewById(R.id.tv_playershow_name);
            topBadge = view.findViewById(R.id.iv_playershow_sign);
            content = view.findViewById(R.id.tv_playershow_content);
            photoList = view.findViewById(R.id.rv_player_show_photo);
            commentList = view.findViewById(R.id.rv_player_show_commit);
            positionText = view.findViewById(R.id.tv_player_show_position);
            likeIcon = view.findViewById(R.id.iv_player_show_like);
            likeCount = view.findViewById(R.id.tv_player_show_like_num);
            commentIcon = view.findViewById(R.id.iv_player_show_commit);
            commentCount = view.findViewById(R.id.tv_player_show_commit_num);
            commentLayout = view.findViewById(R.id.ll_player_show_commit_layout);
            expandButton = view.findViewById(R.id.hide_show);
            moreCommentsButton = view.findViewById(R.id.rv_player_show_commit_btn_more);
            timeText = view.findViewById(R.id.tv_playershow_time);
            divider = view.findViewById(R.id.img_divide);
        }
    }

    public interface OnPlayerShowListener {
    }
}
