/*
 * Shows a fixed list of image URLs passed in through the arguments, and reports when the user
 * pulls down on the list while it rests at its top. newInstance stores the URLs, and initViews
 * reads them back and hands them to a DollImageAdapter. The pull-down check works as in the catch
 * record fragment. A touch listener keeps the last down and up Y positions, and a scroll listener
 * fires the listener once scrolling stops with item 0 fully visible after a downward gesture.
 */
package com.pa.happycatch.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.ActionCallback;
import com.pa.happycatch.ui.adapter.DollImageAdapter;
import com.pa.happycatch.ui.widget.FullyLinearLayoutManager;

import java.util.ArrayList;

public class PandaDollDetailImagesFragment extends BaseFragment {


    public static PandaDollDetailImagesFragment newInstance(ArrayList<String> urls) {
        PandaDollDetailImagesFragment fragment = new PandaDollDetailImagesFragment();
        Bundle bundle = new Bundle(1);
        bundle.putStringArrayList("images", urls);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Vertical positions of the last down and up events; their difference decides pulledDown.
     */
    private float downY, upY;
    private boolean pulledDown;
    private ActionCallback listener;

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Bind(R.id.image_recycler_view)
    RecyclerView mImageRecyclerView;
    private FullyLinearLayoutManager layoutManager;

    @Override
    protected void initViews() {
        ArrayList<String> images = getArguments().getStringArrayList("images");
        layoutManager = new FullyLinearLayoutManager(getContext());
        mImageRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size; the image list is set
        // only once, below.
        mImageRecyclerView.setHasFixedSize(true);
        // Notify the listener when the list is pulled down while already scrolled to the top
        mImageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: a down at y 400 and an up at y 650 set pulledDown, so when the fling
                // ends at the top, listener.onEvent runs. A null listener skips the call.
                if (pulledDown && position == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    if (listener != null) {
                        listener.onEvent();
                    }
                }
            }
        });
        mImageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        break;
                }
                pulledDown = upY - downY > 0;
                return false;
            }
        });
        mImageRecyclerView.setAdapter(new DollImageAdapter(images));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_doll_info_images;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHiddenFirst() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
