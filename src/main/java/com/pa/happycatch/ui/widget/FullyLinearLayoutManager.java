package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for lists inside a scrolling parent. LinearLayoutManager auto-measures,
 * so a wrap_content RecyclerView gets the full height of its items.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
