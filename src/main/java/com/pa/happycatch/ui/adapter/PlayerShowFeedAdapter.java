/*
 * Fills a list with player posts, each row showing the author, time, like and comment counts,
 * folding text, up to three comments with a way to show the rest, and a photo grid sized to the
 * image count. onBindViewHolder fills the header and like views, then bindComments, bindExpandText
 * and bindPhotos fill the rest. Likes go through likePlayerShow, which calls the server and then
 * updates the post and its row, while comment taps are handed to the listener. expandStates and
 * liking are shared between binds and callbacks, and clearEntities empties the posts and the fold
 * states together.
 */
package com.pa.happycatch.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.PlayerShowCommitEntity;
import com.pa.happycatch.modle.entity.PlayerShowEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.widget.CircleImageView;
import com.pa.happycatch.ui.widget.GridSpacingItemDecoration;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.iwf.photopicker.PhotoPreview;

public class PlayerShowFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPlayerShowActionListener listener;
    private List<PlayerShowEntity> entities = new ArrayList<>();
    private Activity activity;

    public static int stateFull = 0;
    public static int stateCollapsed = 1;
    public static int stateExpanded = 2;
    /**
     * Maps position to fold state and is filled after a row's text is first measured; no entry
     * means the text has not been measured yet.
     */
    private Map<Integer, Integer> expandStates = new HashMap<>();
    /** The posts whose like request has not come back yet. */
    private Set<PlayerShowEntity> liking = new HashSet<>();

    public PlayerShowFeedAdapter(Activity activity, OnPlayerShowActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_playershow, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PlayerShowEntity info = entities.get(holder.getAdapterPosition());
        final FeedViewHolder viewHolder = (FeedViewHolder) holder;
        Glide.with(activity).load(info.getAvatar()).into(viewHolder.avatar);
        viewHolder.userName.setText(info.getUserName());
        // Counts are shown as plain numbers; likePlayerShow raises the like count locally after a
        // like goes through.
        viewHolder.commentCount.setText(info.getCommentNum() + "");
        viewHolder.likeCount.setText(info.getPraiseNum() + "");
        viewHolder.timeText.setText(CommonUtils.formatTime(Long.valueOf(info.getCtime())));
        if (info.getTop() == 1) {
            viewHolder.topBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topBadge.setVisibility(View.GONE);
        }
        // The icon follows the post's liked flag on every bind, so a recycled row does not keep
        // the icon of the post it showed before.
        if (info.isLike()) {
            viewHolder.likeIcon.setImageResource(R.drawable.playershow_zaned);
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.playershow_zan);
        }
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a post that is already liked does nothing. The position is read at tap
                // time, not at bind time, so rows inserted above do not send the like to another
                // post.
                if (!info.isLike()) {
                    likePlayerShow(holder.getAdapterPosition());
                }
            }
        });
        // The count is a second tap target with the same rule as the icon.
        viewHolder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!info.isLike()) {
                    likePlayerShow(holder.getAdapterPosition());
                }
            }
        });
        // Comments, text and photos are bound for the holder's current position.
        bindComments(viewHolder, holder.getAdapterPosition());
        bindExpandText(viewHolder, holder.getAdapterPosition());
        bindPhotos(viewHolder, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }


    /**
     * Appends after the last row and reports only the new range; for example, 20 rows plus 10
     * posts reports 10 insertions at 20. Earlier rows keep their positions, so their stored fold
     * states still match.
     */
    public void addEntities(List<PlayerShowEntity> entities) {
        int position = this.entities.size();
        this.entities.addAll(entities);
        notifyItemRangeInserted(position, entities.size());
    }

    /**
     * Fold states are keyed by position, so they are cleared with the posts; otherwise new posts
     * at the same positions would take on the old states.
     */
    public void clearEntities() {
        if (entities != null) {
            entities.clear();
        }
        if (expandStates != null) {
            expandStates.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Binds the post's comments into commentList through a new comment adapter on each bind,
     * showing up to three and leaving the rest for the more button. Every comment action reports
     * the row's commentIcon as the anchor, along with the post, the bind-time position and either
     * the tapped comment or null.
     */
    public void bindComments(final FeedViewHolder holder, final int position) {
        final PlayerShowEntity info = entities.get(position);
        // Scrolling is off so the comment list lays out inside the row instead of scrolling by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.commentList.setLayoutManager(linearLayoutManager);
        final PlayerShowCommentAdapter commentAdapter = new PlayerShowCommentAdapter(activity, new PlayerShowCommentAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(PlayerShowCommitEntity comment) {
                listener.onCommentAction(holder.commentIcon, info, position, comment);
            }
        });
        holder.commentList.setAdapter(commentAdapter);
        LogUtils.debug("PLAYERSHOW", "info.getCommentList()=" + info.getCommentList());
        if (info.getCommentList() != null && info.getCommentList().size() != 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // With more than three comments, only the first three are set at first; with 7, for
            // example, the button appends comments 4 to 7 and hides itself. Each sublist is taken
            // from the post's list at the moment it is needed.
            if (info.getCommentList().size() > 3) {
                commentAdapter.setComments(info.getCommentList().subList(0, 3));
                holder.moreCommentsButton.setVisibility(View.VISIBLE);
                holder.moreCommentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.moreCommentsButton.setVisibility(View.GONE);
                        LogUtils.debugDefaultTag("info.getCommentList().size()==" + info.getCommentList().size());
                        commentAdapter.appendComments(info.getCommentList().subList(3, info.getCommentList().size()));
                    }
                });
            } else {
                commentAdapter.setComments(info.getCommentList());
                holder.moreCommentsButton.setVisibility(View.GONE);
            }
        } else {
            // An empty or null comment list hides the whole comment block.
            holder.commentLayout.setVisibility(View.GONE);
        }

        // The icon and the count both ask the listener for an action on this post with null as the
        // comment, unlike a tap on a listed comment.
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentAction(holder.commentIcon, info, position, null);
            }
        });
        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentAction(holder.commentIcon, info, position, null);
            }
        });
    }

    /**
     * Binds the images into photoList with a new grid and a new PlayerShowImageAdapter on each
     * bind, or hides the list when the post has none.
     */
    public void bindPhotos(final FeedViewHolder holder, int position) {
        int columnCount;
        final PlayerShowEntity info = entities.get(position);
        if (info != null && info.getImage().size() != 0) {
            holder.photoList.setVisibility(View.VISIBLE);
            // columnCount is the image count capped at 3: 1 image gives 1 column, 2 give 2, 5 give 3.
            // It also serves as the inner view type, so 1 or 2 picks the two-photo layout and 3
            // the three-photo layout.
            if (info.getImage().size() < 3) {
                columnCount = info.getImage().size();
            } else {
                columnCount = 3;
            }
            // Vertical scrolling is turned off so the grid lays out all its rows inside the list
            // item.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnCount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.photoList.setLayoutManager(gridLayoutManager);
            // Added only once per photoList. The decoration keeps the column count from the bind
            // that added it, even if a later bind uses another columnCount.
            if (holder.photoList.getItemDecorationCount() == 0) {
                holder.photoList.addItemDecoration(
                        new GridSpacingItemDecoration(columnCount, CommonUtils.dpToPx(activity, 5.0F), false));
            }
            PlayerShowImageAdapter adapter = new PlayerShowImageAdapter(activity, new PlayerShowImageAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(int index, ArrayList<String> images) {
                    // The preview gets the normal-size URLs of all images and opens at the tapped
                    // one, with the delete button hidden.
                    PhotoPreview.builder()
                            .setPhotos(images)
                            .setCurrentItem(index)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }, columnCount);
            holder.photoList.setAdapter(adapter);
            adapter.addImages(info.getImage());
        } else {
            holder.photoList.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses how much of the post text to show. On the first bind of a position, the text is laid
     * out with no line cap, and just before drawing its line count picks and stores the state:
     * more than three lines gives stateCollapsed, otherwise stateFull. Later binds apply the
     * stored state directly.
     */
    public void bindExpandText(final FeedViewHolder holder, final int position) {
        final PlayerShowEntity info = entities.get(position);
        int state;
        if (expandStates.get(position) != null) {
            state = expandStates.get(position);
        } else {
            state = -1;
        }
        LogUtils.debug("PLAYERSHOW", "state==" + state);
        if (state == -1) {
            holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Wait until content gets its size
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the measurement run once for this bind
                    // instead of on every frame.
                    holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (holder.content.getLineCount() > 3) {
                        applyExpandState(stateCollapsed, holder);
                        expandStates.put(position, stateCollapsed);
                    } else {
                        applyExpandState(stateFull, holder);
                        expandStates.put(position, stateFull);
                    }
                    // True lets this frame draw with the line limit just set.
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
        // A tap before the state is stored does nothing; the position used is the one from bind
        // time.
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
     * Shows or hides the button and sets the line cap for a state, leaving expandStates untouched;
     * values outside the three states change nothing. Full and expanded text share a cap of 100
     * lines.
     */
    public void applyExpandState(int expandState, FeedViewHolder holder) {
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
     * Flips expanded and collapsed and stores the result; stateFull has no branch, and its button
     * is hidden anyway.
     */
    public void toggleExpandState(int position, int expandState, FeedViewHolder holder) {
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
     * Sends a like with the current user's token and the post id, once while a like of that post
     * is on its way. The callbacks use the post captured at tap time and refresh the row that
     * shows it now, if any.
     */
    public void likePlayerShow(final int position) {
        final PlayerShowEntity entity = entities.get(position);
        // add returns false when the post is already in the set, so a second tap while the first
        // request is running sends nothing.
        if (!liking.add(entity)) {
            return;
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // adapter and its views may be touched.
        ApiClient.getInstance().create(InviteApi.class)
                .likePlayerShow(UserManager.getInstance().getToken(), entity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber2() {
                    @Override
                    protected void onSuccess() {
                        // On success, the count is raised by one locally rather than re-read. The
                        // entity is updated, and its row (gone after a refresh) is bound again.
                        liking.remove(entity);
                        entity.setPraiseNum(entity.getPraiseNum() + 1);
                        entity.setLike(true);
                        if (entities.indexOf(entity) != -1) {
                            notifyItemChanged(entities.indexOf(entity));
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Clearing the entry lets the user try again; the post and its row stay
                        // unchanged, and the error text is shown as a toast.
                        liking.remove(entity);
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Keeps references to the views of one feed item, found once when the holder is created.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {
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

        public FeedViewHolder(View view) {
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
        }
    }

    /**
     * Receives comment actions with the anchor view, the post, its position and the tapped
     * comment, or null when the icon or count was tapped.
     */
    public interface OnPlayerShowActionListener {
        void onCommentAction(View anchor, PlayerShowEntity target, int position, PlayerShowCommitEntity comment);
    }
}
