/*
 * Shows the catch records of one room in a list, and reports when the user pulls down on a list
 * that is already at its top. The room id travels in the fragment arguments from newInstance to
 * initViews. initViews sets up the list, requests the records from the API on an IO thread, and
 * appends them to the adapter on the main thread. A touch listener records where each gesture
 * starts and ends vertically. A scroll listener then uses that direction, the first fully visible
 * position and whether the list can still scroll up to decide when to call the top listener.
 */
package com.pa.happycatch.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.callback.ActionCallback;
import com.pa.happycatch.modle.entity.RoomCatchRecordEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.CatchRecordAdapter;
import com.pa.happycatch.ui.widget.FullyLinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PandaDollCatchRecordFragment extends BaseFragment {


    /**
     * The room id is stored under room_id in the arguments, so it is kept when the fragment is
     * recreated; initViews reads it back.
     */
    public static PandaDollCatchRecordFragment newInstance(String roomId) {
        PandaDollCatchRecordFragment fragment = new PandaDollCatchRecordFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("room_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Y positions of the last down and up touch events, in the list's own coordinates.
     */
    private float downY, upY;
    /**
     * Set when the last up lies below the last down, meaning the finger moved down the screen.
     */
    private boolean pulledDown;
    /**
     * Optional; while it is null, reaching the top does nothing.
     */
    private ActionCallback topListener;

    public void setTopListener(ActionCallback topListener) {
        this.topListener = topListener;
    }

    @Bind(R.id.record_recycler_view)
    RecyclerView mRecordRecyclerView;
    private FullyLinearLayoutManager layoutManager;
    private CatchRecordAdapter adapter;

    @Override
    protected void initViews() {
        String roomId = getArguments().getString("room_id");
        adapter = new CatchRecordAdapter();
        layoutManager = new FullyLinearLayoutManager(getContext());
        mRecordRecyclerView.setLayoutManager(layoutManager);
        // Notify the listener when the list is pulled down while already scrolled to the top
        mRecordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // All four conditions must hold: a downward gesture, item 0 fully visible,
                // scrolling stopped, and no room left to scroll up. Example: a down at y 100 and
                // an up at y 300 set pulledDown, and once the list settles at the top, topListener
                // fires.
                if (pulledDown && position == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    if (topListener != null) {
                        topListener.onEvent();
                    }
                }
            }
        });
        mRecordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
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
                // A positive difference means the finger ended lower than it started. Returning
                // false leaves the event to the list, so it still scrolls.
                pulledDown = upY - downY > 0;
                return false;
            }
        });
        mRecordRecyclerView.setAdapter(adapter);

        ApiClient.getInstance().create(ApiService.class)
                .getCatchRecords(UserManager.getInstance().getToken(), roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RoomCatchRecordEntity>() {
                    @Override
                    protected void onSuccess(RoomCatchRecordEntity entity) {
                        // The response arrives asynchronously, so the host activity may already be
                        // gone; the records are dropped in that case.
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
                        adapter.addRecords(entity.getGrabList());
                    }

                    // Failures are ignored, so the list keeps whatever it already shows, which is
                    // nothing on the first load.
                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_doll_info_catch_record;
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
