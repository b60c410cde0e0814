/*
 * Shows a paged, pull-to-refresh feed of player posts with a comment bar for replying, acting as
 * the view for a PlayerShowPresenter. setupRecyclerView hands one LoadDataScrollController both
 * the refresh and the scroll events and asks the presenter for page 1. The presenter answers
 * through showPlayers or showError, which clear the loading state and settle page and hasMore.
 * Tapping comment on an item records showId and replyUserId and opens the comment bar and
 * keyboard. The send button, enabled only while the box has text, passes those values with the
 * trimmed text to sendComment. Any touch on the list closes the bar again.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pa.happycatch.ui.activity.PandaSendPlayerShowActvitiy;
import com.pa.happycatch.ui.widget.LoadDataScrollController;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;

public class PandaCircleFragment extends BasePresenterDialogFragment
        implements TextWatcher, View.OnClickListener, PlayerShowContract.PlayerShowView, PlayerShowFeedAdapter.OnPlayerShowActionListener, LoadDataScrollController.LoadListener {

    @Bind(R.id.toolbar_circle_page)
    Toolbar mToolbar;
    @Bind(R.id.btn_circle_send)
    ImageView btnSend;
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

    private LinearLayoutManager layoutManager;
    private PlayerShowFeedAdapter adapter;

    /**
     * Serves as both the swipe-refresh listener and the list's scroll listener, calling back into
     * onRefresh and onLoadMore.
     */
    private LoadDataScrollController scrollController;

    /**
     * The page number is 1-based and holds the last page requested, less one while a load-more
     * has failed. hasMore decides whether a scroll to the end loads another page.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * showId and replyUserId name the target of the comment being typed; onCommentAction sets them
     * and the send button reads them, and replyUserId is empty for a comment on the post itself.
     */
    private String showId;
    private String replyUserId;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, so the presenter is always a PlayerShowPresenter built on the
        // host activity.
        return newPresenter();
    }

    @Override
    protected void initialize() {
        // The toolbar is set up before the list, and the list setup also starts the first page
        // load.
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_fragment_circle;
    }

    @Override
    protected void onPageResume() {

    }

    @Override
    protected void onPagePause() {

    }

    @Override
    protected void onPageStop() {

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    protected View getEmptyView() {
        return emptyLayout;
    }

    @Override
    protected boolean shouldShowEmpty() {
        return false;
    }

    private void setupToolbar() {
        setHasOptionsMenu(true);
        mToolbar.setTitle("");
        mToolbar.inflateMenu(R.menu.menu_circle);
        // The send icon opens the screen for posting a new player show.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PandaCircleFragment.this.startActivityOf(PandaSendPlayerShowActvitiy.class);
            }
        });
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclePlayerView.setLayoutManager(layoutManager);
        scrollController = new LoadDataScrollController(this);
        mRefreshLayout.setOnRefreshListener(scrollController);
        recyclePlayerView.addOnScrollListener(scrollController);
        adapter = new PlayerShowFeedAdapter(activity, this);
        // The adapter gets this fragment as its action listener, which routes item comment taps to
        // onCommentAction; right after this the first page is requested, and the reply arrives in
        // showPlayers or showError.
        recyclePlayerView.setAdapter(adapter);
        ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);

        recyclePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard and the comment bar; returning false
                // lets scrolling and item taps carry on.
                JumpUtils.hideKeyboard(activity, v);
                commentLayout.setVisibility(View.GONE);
                return false;
            }
        });

        btnSendComment.setOnClickListener(this);
        // Send starts disabled; afterTextChanged turns it on once the box holds text.
        btnSendComment.setEnabled(false);
        etSendComment.addTextChangedListener(this);
    }

    @Override
    public void showPlayers(PlayerShowListEntity entity) {

        scrollController.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        // Items are appended, so a refresh depends on onRefresh having cleared the adapter first.
        adapter.addEntities(entity.getShowList());

        // The empty view appears only when nothing at all is listed, and then hasMore keeps its
        // earlier value. Otherwise the requested page is compared with the server's page count:
        // page 2 of 3 sets hasMore true, while page 3 of 3 sets it false.
        if (adapter.getItemCount() == 0)
            showEmptyView();
        else if (page < entity.getPages().getPageCount()) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void showError(String message) {
        // A failed load-more gives its page back, so the next scroll asks for it again.
        if (page > 1) {
            page--;
        }
        scrollController.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        showMessage(message);
        showRetry(null);
    }

    @Override
    public void onCommentSent() {
        showToast(R.string.title_player_show_comment_suc);
        JumpUtils.hideKeyboard(activity, recyclePlayerView);
        // Emptying the box also disables send again through afterTextChanged.
        etSendComment.setText("");
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    public void onCommentAction(final View view, PlayerShowEntity entity, int pos, PlayerShowCommitEntity commentEntity) {
        showId = entity.getId();
        commentLayout.setVisibility(View.VISIBLE);
        JumpUtils.toggleKeyboard(activity);
        etSendComment.requestFocus();
        // A null comment means writing on the post itself, with an empty reply target and hint.
        // Otherwise the reply goes to that commenter's user id and the hint shows their nickname.
        if (commentEntity == null) {
            replyUserId = "";
            etSendComment.setHint("");
        } else {
            replyUserId = commentEntity.getUser_id();
            etSendComment.setHint(String.format(getResources().getString(R.string.comment_playershow_reply), commentEntity.getNickname()));
        }
        // scroll the tapped item just above the comment box once the keyboard is open
        commentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] itemLoc = new int[2];
                view.getLocationOnScreen(itemLoc);
                int[] commentLayoutLoc = new int[2];
                commentLayout.getLocationOnScreen(commentLayoutLoc);
                // Scrolls by the gap between the item's top and the bar's top, plus 30dp. For
                // example, with the item at y=1200, the bar at y=800 and 30dp equal to 90 px, the
                // list scrolls by 490 px, leaving the item's top 90 px above the bar.
                recyclePlayerView.smoothScrollBy(0, itemLoc[1] - commentLayoutLoc[1] + CommonUtils.dpToPxApp(30.0F));
            }
        }, 200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_player_show_btn:
                // Send is enabled by the untrimmed length, so text of only spaces reaches
                // sendComment as an empty string.
                String sendComment = etSendComment.getText().toString().trim();
                ((PlayerShowContract.PlayerShowPresenter) getPresenter()).sendComment(showId, replyUserId, sendComment);
                break;
            default:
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
        // Enabled state and background change together, so the button's look always matches
        // whether it can be pressed.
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
        // Refresh drops all items and restarts at page 1. hasMore stays false until showPlayers
        // compares the new page count, and the controller stays marked loading until showPlayers
        // or showError clears it.
        adapter.clearEntities();
        page = 1;
        ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);
        hasMore = false;
        scrollController.setLoading(true);
    }

    @Override
    public void onLoadMore() {
        // Without more pages, reaching the end only shows a "no more" message. Otherwise page is
        // advanced before the request, and showError steps it back if the request fails.
        if (hasMore) {
            page++;
            ((PlayerShowContract.PlayerShowPresenter) getPresenter()).loadPage(page);
            scrollController.setLoading(true);
        } else {
            showToast(R.string.no_more);
        }
    }

    @NonNull
    public PlayerShowContract.PlayerShowPresenter newPresenter() {
        // Builds the presenter on the host activity; createPresenter calls this to supply the
        // fragment's presenter.
        return new PlayerShowPresenter(activity);
    }
}
