/*
 * onLayoutChildren measures and places every item in rows from the top, records the total content
 * height and clamps the scroll offset; scrollVerticallyBy then shifts all children within 0 to
 * contentHeight minus view height. Both methods share verticalOffset and contentHeight, so a
 * scroll after a relayout uses the new height.
 */
package com.pa.happycatch.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out left to right and wraps to a new row when the next one doesn't fit (tags, chips).
 * All items are laid out; the list scrolls vertically when the rows are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * How far the content is scrolled up, in pixels; 0 shows the top row.
     */
    private int verticalOffset;
    /**
     * Height of all rows plus top and bottom padding, set on each layout.
     */
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is detached to scrap and all items are laid out again, so the cost grows with
        // the item count.
        detachAndScrapAttachedViews(recycler);
        // No items: the scroll state is reset so a later scroll has nothing to move.
        if (getItemCount() == 0) {
            verticalOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Measured with margins, and the margins are added to the size below so spacing counts
            // toward the fit.
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps when the item would pass the right edge, except at the start of a row; with
            // right at 300 and items 120 wide, the third (240 + 120 = 360) starts a new row. An
            // item wider than the row sits alone on its row.
            if (x + width > right && x > left) {
                // next row
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Laid out in content coordinates minus the current offset, so a relayout keeps the
            // scroll position.
            layoutDecoratedWithMargins(child, x, y - verticalOffset, x + width, y + height - verticalOffset);
            x += width;
            // A row is as tall as its tallest item, and the next row starts below it.
            rowHeight = Math.max(rowHeight, height);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        // keep the offset inside the content after a data change
        int clamped = Math.max(0, Math.min(verticalOffset, contentHeight - getHeight()));
        if (clamped != verticalOffset) {
            offsetChildrenVertical(verticalOffset - clamped);
            verticalOffset = clamped;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset can never exceed this; when content fits the view it is 0, so there is no
        // scrolling.
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int consumed = dy;
        // Scroll is limited at both ends: with max 300, offset 250 and dy 100, only 50 is
        // consumed.
        if (verticalOffset + dy < 0) {
            consumed = -verticalOffset;
        } else if (verticalOffset + dy > maxOffset) {
            consumed = maxOffset - verticalOffset;
        }
        verticalOffset += consumed;
        // Positive dy moves the content up, so the children shift by minus the consumed amount.
        offsetChildrenVertical(-consumed);
        // Returning the consumed part lets RecyclerView see when an edge is reached.
        return consumed;
    }
}
