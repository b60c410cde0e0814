/*
 * Sets per-item offsets so grid columns get equal gaps of spacing pixels, with outer edges
 * included when includeEdge is set. The column count is 3, or the layout manager's current child
 * count when that is below 3. spanCount is stored and only logged.
 */
package com.pa.happycatch.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pa.happycatch.utils.LogUtils;

/**
 * 效果：绘制三列的item，可计算出每个item的左右边距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        LogUtils.error("GridSpacing","spanCount2="+spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = 3;
        int position = parent.getChildAdapterPosition(view);
        LogUtils.error("GridSpacing","position="+position+"_spanCount="+spanCount);
        if(parent.getLayoutManager().getChildCount()<3){
            columns = parent.getLayoutManager().getChildCount();
        }
        int column = position % columns;
        if(includeEdge) {
            // An item's left plus its left neighbor's right always sums to spacing. With spacing
            // 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / columns;
            outRect.right = (column + 1) * spacing / columns;
            if (position < columns) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }else{
            // Without edges, the outer sides get 0. With spacing 30, left/right are 0/20, 10/10
            // and 20/0, and only rows after the first get a top gap.
            outRect.left = column * spacing / columns;
            outRect.right = spacing - (column + 1) * spacing / columns;
            if(position>=columns) {
                outRect.top = spacing;
            }
        }
    }

}
