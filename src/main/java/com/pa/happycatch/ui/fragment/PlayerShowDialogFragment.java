/*
 * Bottom dialog listing player shows for one goods id, loaded page by page. setupViews wires the
 * RecyclerView, its LoadDataScrollController and adapter, then requests page 1. The controller
 * calls onLoadMore, which raises page and requests the next one. Results append to the adapter and
 * set hasMore from the server's page count; a failure rolls page back and shows the error text.
 * page, hasMore and the controller's loading flag are the state these calls share.
 */
package com.pa.happycatch.ui.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.PlayerShowAdapter;
import com.pa.happycatch.ui.widget.LoadDataScrollController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayerShowDialogFragment extends DialogFragment implements View.OnClickListener, PlayerShowAdapter.OnPlayerShowListener, LoadDataScrollController.LoadListener {

    @Bind(R.id.rv_player_list)
    RecyclerView recyclePlayerView;
    @Bind(R.id.dialog_close)
    ImageView ivClose;
    private PlayerShowAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LoadDataScrollController scrollController;
    private boolean hasMore;
    private String goodsId;

    /**
     * 1-based page of the latest request; onLoadMore raises it before asking, and onLoadError
     * lowers it again on failure.
     */
    private int page = 1;

    public static PlayerShowDialogFragment newInstance(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        PlayerShowDialogFragment fragment = new PlayerShowDialogFragment();
        // The style is set here, before the dialog is created.
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_playershow, container);
        ButterKnife.bind(this, layout);
        setCancelable(true);
        // Transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Multiplying before dividing keeps the integer result at two thirds: a 1920 px screen
            // gives 3840 / 3 = 1280 px, full width and pinned to the bottom.
            int dialogHeight = 2 * screenHeight / 3;
            dialog.getWindow().setLayout(screenWidth, dialogHeight);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setupViews() {
        // Requires the goodsId argument from newInstance; loadPlayerShows sends this field.
        goodsId = getArguments().getString("goodsId");
        ivClose.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclePlayerView.setLayoutManager(layoutManager);

        scrollController = new LoadDataScrollController(this);
        recyclePlayerView.addOnScrollListener(scrollController);

        adapter = new PlayerShowAdapter(getActivity(), this);
        recyclePlayerView.setAdapter(adapter);

        //第一次加载
        loadPlayerShows(page);
    }

    /**
     * The parameter shadows the page field. The request sends the parameter, while
     * onPlayerShowsLoaded compares the field.
     */
    public void loadPlayerShows(final int page) {
        // The request runs on the io scheduler and both callbacks are delivered on the main
        // thread, so the adapter and toast updates happen on the UI thread.
        ApiClient
                .getInstance()
                .create(InviteApi.class)
                .getPlayerShowList(UserManager.getInstance().getToken(), page, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PlayerShowListEntity>() {
                    @Override
                    protected void onSuccess(PlayerShowListEntity entity) {
                        onPlayerShowsLoaded(entity);
                    }

                    @Override
                    protected void onFailure(String error) {
                        onLoadError(error);
                    }
                });
    }

    public void onPlayerShowsLoaded(PlayerShowListEntity entity) {
        // Clears the loading flag that onLoadMore set.
        scrollController.setLoading(false);

        adapter.addEntities(entity.getShowList());
        // With an empty adapter, hasMore keeps its value, which is false at the start. Otherwise
        // page 2 of 3 sets it true and page 3 of 3 sets it false.
        if (adapter.getItemCount() != 0) {
            if (page < entity.getPages().getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadError(String error) {
        // Once the host activity is gone or finishing, neither the rollback nor the toast happens.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (page > 1) {
            // Page 1 is never rolled back, so it stays the lowest page.
            page--;
        }
        scrollController.setLoading(false);
        showToast(error);
    }

    protected void showToast(String message) {
        // Null and empty messages show nothing.
        if (message == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // When hasMore is false, including before any non-empty result, a no-more toast shows
        // instead of a request.
        if (hasMore) {
            ++page;
            loadPlayerShows(page);
            // Set after the request starts; the result is posted to the main thread later, so the
            // setLoading(false) in the callbacks still comes after this.
            scrollController.setLoading(true);
        } else {
            showToast(getResources().getString(R.string.no_more));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // Dismisses even if state was already saved, accepting that the dismissal may not
                // be kept.
                this.dismissAllowingStateLoss();
                break;
        }
    }
}
