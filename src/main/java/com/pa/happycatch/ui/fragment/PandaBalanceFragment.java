/*
 * Shows toys in a two-column grid and lets the host activity's loading indicator be switched on
 * and off through this fragment. initViews reads the "type" argument and attaches a
 * GridLayoutManager and a ToyListAdapter, passing this fragment to the adapter's constructor.
 * onLazyLoad only empties the adapter.
 */
package com.pa.happycatch.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.callback.LifecycleListener;
import com.pa.happycatch.ui.activity.BaseActivity;
import com.pa.happycatch.ui.adapter.ToyListAdapter;

/**
 * Two-column toy grid. It also shows and hides the host's loading through LifecycleListener.
 */
public class PandaBalanceFragment extends BaseFragment implements View.OnClickListener, LifecycleListener {

    @Bind(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    private GridLayoutManager layoutManager;
    private ToyListAdapter adapter;

    private int type;

    @Override
    protected void initViews() {

        // Bundle.getInt yields 0 when "type" is absent, but getArguments() returns null if no
        // arguments were set, so the fragment must be created with a Bundle.
        type = getArguments().getInt("type");

        layoutManager = new GridLayoutManager(getActivity(), 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new ToyListAdapter(activity, this);
        mToysRecyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_dool_list;
    }

    @Override
    protected void onVisible() {}

    @Override
    protected void onLazyLoad() {
        // Only clears the adapter's items; nothing is fetched here.
        adapter.clearItems();
    }


    @Override
    protected void onHiddenFirst() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Both loading callbacks cast the host to BaseActivity, so the fragment must be attached to a
     * BaseActivity when they are called.
     */
    @Override
    public void startLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void stopLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }
}
