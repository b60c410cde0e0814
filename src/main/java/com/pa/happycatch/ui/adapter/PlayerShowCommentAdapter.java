/*
 * Shows comments as single styled lines, with the author (or the author and the reply target) in
 * grey, followed by the content in black. Each line is built as HTML and parsed by Html.fromHtml.
 * setComments replaces the list, while appendComments adds to its end with an item-range
 * notification, so existing rows are not rebound. Tapping a row hands its comment to the
 * CommentClickListener given at construction.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.PlayerShowCommitEntity;
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PlayerShowCommitEntity> comments;
    /**
     * Must be non-null, since every row click calls it.
     */
    private CommentClickListener listener;

    public PlayerShowCommentAdapter(Context context, CommentClickListener listener) {
        this.context = context;
        this.listener = listener;
        comments = new ArrayList<>();
    }

    public void setComments(List<PlayerShowCommitEntity> comments) {
        this.comments.clear();
        notifyDataSetChanged();
        // The list is empty between the two notifications, and the second one refreshes the view
        // with the new comments.
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void appendComments(List<PlayerShowCommitEntity> comments) {
        // The old size is the index of the first new comment: 5 existing comments plus 3 new ones
        // give an insert of 3 rows starting at 5.
        int startPosition = this.comments.size();
        this.comments.addAll(comments);
        LogUtils.debugDefaultTag("startPosition=" + startPosition + "_" + comments.size());
        notifyItemRangeInserted(startPosition, comments.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.panda_item_playershow_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder comment = (CommentViewHolder) holder;
        // without a reply target only the author is shown, else "author reply target"
        String from = comments.get(position).getUsername().isEmpty() ? escape(comments.get(position).getNickname()) + ":" : String.format(context.getResources().getString(R.string.comment_playershow_reply_show),
                escape(comments.get(position).getNickname()), escape(comments.get(position).getUsername()));
        // "&ensp;" spaces the author from the content. All user text passes through escape, so
        // only this markup is read as HTML.
        String html = "<font color=\"#777777\">" + from + "&ensp;</font>" +
                "<font color=\"#000000\">" + escape(comments.get(position).getContent()) + "</font>";
        // Parses the markup into styled text, turning the entities from escape back into the
        // literal characters.
        comment.content.setText(Html.fromHtml(html));

        comment.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position this row was bound with; the listener is replaced on every
                // bind.
                listener.onCommentClick(comments.get(position));
            }
        });
    }

    // user text is shown as plain text inside the HTML markup
    private static String escape(String text) {
        // Null stays null, and everything else has its HTML special characters, such as < and &,
        // replaced by entities.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public int getItemCount() {
        // No null check is needed here because the list is created in the constructor and is only
        // cleared or added to.
        return comments.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.comment_layout);
            content = itemView.findViewById(R.id.comment_content);
        }
    }

    public interface CommentClickListener {
        /**
         * Receives the comment of the tapped row.
         */
        void onCommentClick(PlayerShowCommitEntity data);
    }
}
