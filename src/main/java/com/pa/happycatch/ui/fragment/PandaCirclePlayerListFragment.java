/*
 * Shows a paged feed of player shows in a RecyclerView with pull-to-refresh and load-more, and
 * lets the user comment on an item through an input bar. A PlayerShowPresenter does the loading
 * and sending: the fragment asks it for a page number and gets results back through showPlayers,
 * showError and onCommentSent. The shared fields page and hasMore tie these together. onRefresh
 * resets to page 1, onLoadMore advances page only while hasMore is set, and showPlayers recomputes
 * hasMore from the page count in the response. LoadDataScrollController turns swipes and scrolls
 * into onRefresh and onLoadMore calls, and setLoading tells it when a request is in flight.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.contract.PlayerShowContract;
import com.pa.happycatch.modle.entity.PlayerShowCommitEntity;
import com.pa.happycatch.modle.entity.PlayerShowEntity;
import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.PlayerShowPresenter;
import com.pa.happycatch.ui.adapter.PlayerShowFeedAdapter;
import com.pa.happycatch.ui.widget.LoadDataScrollController;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;

public class PandaCirclePlayerListFragment extends BasePresenterDialogFragment implements TextWatcher, View.OnClickListener, PlayerShowContract.PlayerShowView, PlayerShowFeedAdapter.OnPlayerShowActionListener, LoadDataScrollController.LoadListener {

    @Bind(R.id.rv_player_list)
    RecyclerView recyclePlayerView;

    @Bind(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @Bind(R.id.rl_comment_layout)
    RelativeLayout commentLayout;
    @Bind(R.id.tv_player_show_btn)
    Button btnSendComment;
    @Bind(R.id.et_player_show_comment)
    EditText etSendComment;

    private LoadDataScrollController scrollController;
    private LinearLayoutManager layoutManager;
    private PlayerShowFeedAdapter adapter;

    /**
     * Page most recently requested, counted from 1; showError steps it back after a failed
     * load-more.
     */
    private int page = 1;
    /**
     * Id of the show whose comment action was tapped last, sent with the comment text by onClick;
     * null until onCommentAction runs.
     */
    private String currentShowId;

    /**
     * Set when the last loaded page is below the reported page count, so onLoadMore may request
     * the next one.
     */
    private boolean hasMore;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, so the base class gets a PlayerShowPresenter built with the
        // host activity.
        return newPresenter();
    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclePlayerView.setLayoutManager(layoutManager);

        // The same controller serves as both refresh listener and scroll listener, and it calls
        // back into onRefresh and onLoadMore.
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        recyclePlayerView.addOnScrollListener(scrollController);

        adapter = new PlayerShowFeedAdapter(activity, this);

        // The adapter is in place before the first page is requested below, since showPlayers
        // appends its results into it.
        recyclePlayerView.setAdapter(adapter);

        ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);

        // Any touch on the list hides the keyboard and the comment bar; returning false lets the
        // list still scroll and handle taps.
        recyclePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                JumpUtils.hideKeyboard(activity, v);
                commentLayout.setVisibility(View.GONE);
                return false;
            }
        });

        btnSendComment.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the input holds text.
        btnSendComment.setEnabled(false);
        etSendComment.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_fragment_circle_player_list;

    }

    @Override
    protected void onVisibleHook() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    protected void onDestroyView2() {

    }

    @Override
    protected View getEmptyView() {
        return emptyLayout;
    }

    @Override
    protected boolean shouldShowEmpty() {
        return false;
    }

    @NonNull
    public PlayerShowContract.PlayerShowPresenter newPresenter() {
        return new PlayerShowPresenter(activity);
    }

    @Override
    public void showPlayers(PlayerShowListEntity listEntity) {
        // Both loading flags are cleared first, so a further refresh or scroll can start a new
        // request.
        scrollController.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        adapter.addEntities(listEntity.getShowList());
        // Items are appended, so the count covers every page loaded since the last refresh.
        // Example: after page 2 of 3, hasMore is true; after page 3 of 3, it is false.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else if (page < listEntity.getPages().getPageCount()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void showError(String message) {
        // An error also ends loading, so the user can refresh or scroll to try again; a failed
        // load-more gives its page back, so the next scroll asks for it again.
        if (page > 1) {
            page--;
        }
        scrollController.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        showMessage(message);
        showError((View.OnClickListener) null);
    }

    @Override
    public void onCommentSent() {
        showToast(R.string.title_player_show_comment_suc);
        JumpUtils.hideKeyboard(activity, recyclePlayerView);
        // Clearing the text also disables the send button, through afterTextChanged.
        etSendComment.setText("");
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    public void onCommentAction(final View view, PlayerShowEntity entity, int position, PlayerShowCommitEntity commitEntity) {
        // Remembered so that onClick knows which show the comment belongs to.
        currentShowId = entity.getId();
        commentLayout.setVisibility(View.VISIBLE);
        JumpUtils.toggleKeyboard(activity);
        etSendComment.requestFocus();
        // Scroll the list so the tapped item sits just above the comment input once the keyboard is up
        commentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] commentViewLoc = new int[2];
                view.getLocationOnScreen(commentViewLoc);
                int[] layoutLoc = new int[2];
                commentLayout.getLocationOnScreen(layoutLoc);
                // Example: if the tapped view's top is at y 1500 on screen and the bar's top is at
                // y 1200, the list scrolls down by 300 pixels plus 30dp converted to pixels.
                recyclePlayerView.smoothScrollBy(0, commentViewLoc[1] - layoutLoc[1] + CommonUtils.dpToPxApp(30.0F));
            }
        }, 200);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_player_show_btn:
                // The text is trimmed here, while afterTextChanged checks the untrimmed length, so
                // input made only of spaces is sent as an empty comment.
                String comment = etSendComment.getText().toString().trim();
                ((PlayerShowContract.PlayerShowPresenter) getPresenter()).sendComment(currentShowId, comment, "");

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the reset in onCommentSent; the button's enabled state
        // and background both follow whether the field is empty.
        if (s.length() > 0) {
            btnSendComment.setEnabled(true);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_select);
        } else {
            btnSendComment.setEnabled(false);
            btnSendComment.setBackgroundResource(R.drawable.panda_playershow_list_comment_btn_normal);
        }
    }

    @Override
    public void onRefresh() {
        // Clears the list and restarts from page 1; hasMore stays false until showPlayers sees the
        // new page count.
        adapter.clearEntities();
        page = 1;
        ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);
        hasMore = false;
        scrollController.setLoading(true);
    }

    @Override
    public void onLoadMore() {
        // Advances page only when the previous response reported more pages; otherwise a no-more
        // toast is shown and page stays unchanged.
        if (hasMore) {
            page++;
            ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);
            scrollController.setLoading(true);
        } else {
            showToast(R.string.no_more);
        }
    }
}
