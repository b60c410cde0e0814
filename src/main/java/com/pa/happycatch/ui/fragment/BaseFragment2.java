package com.pa.happycatch.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pa.happycatch.modle.contract.BaseView;
import com.pa.happycatch.ui.widget.ErrorMessageView;
import com.pa.happycatch.utils.umeng.UmengUtils;

/**
 * Base fragment of the tab pages (home, circle, mine). It inflates getLayoutId, binds the views,
 * then runs the set-up hooks, and turns setUserVisibleHint, resume and pause into user-visibility
 * hooks. Every hook has an empty default, so a page overrides only the ones it needs.
 * <p/>
 * Order: onCreateView inflates getLayoutId; onViewCreated binds views, then initView, initialize,
 * initData; once the activity is created, onFirstUserVisible runs when the page is first shown to
 * the user (at once if lazy loading is off); later shows give onUserVisible, hides give
 * onFirstUserInvisible the first time and onUserInvisible after that. onVisibleHook runs on every
 * show. onPageResume/onPagePause/onPageStop/onPageDestroy follow the fragment's own lifecycle.
 */
public abstract class BaseFragment2 extends Fragment implements BaseView {

    /**
     * The host activity, set on attach.
     */
    protected Activity activity;

    private boolean prepared;
    private boolean firstVisibleDone;
    private boolean firstInvisibleDone;
    private boolean resumedBefore;

    /**
     * Error panel over getTipView (or getLoadingTargetView), for showError/showRetry/restoreView.
     */
    private ErrorMessageView tipLayout;

    /**
     * The page's view, kept when the pager drops it (two tabs away) and given back when the page
     * comes back, so that the one-time set-up of its views stays valid.
     */
    private View rootView;
    private boolean viewSetUp;

    protected abstract int getLayoutId();

    /**
     * Views are bound; set them up.
     */
    protected void initView() {
    }

    /**
     * Views are bound and initView has run.
     */
    protected void initialize() {
    }

    /**
     * Runs after initView and initialize.
     */
    protected void initData() {
    }

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onFirstUserInvisible() {
    }

    protected void onUserInvisible() {
    }

    /**
     * Runs every time the page is shown to the user, before onFirstUserVisible/onUserVisible.
     */
    protected void onVisibleHook() {
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    protected void onPageStop() {
    }

    protected void onPageDestroy() {
    }

    /**
     * Runs when the page's views go (onDestroyView).
     */
    protected void onDestroyView2() {
    }

    /**
     * Whether the error panel is set up over getTipView/getLoadingTargetView.
     */
    protected boolean isLoadingEnabled() {
        return true;
    }

    /**
     * The view that the error panel replaces (showError, showRetry, restoreView). Null for none.
     */
    protected View getTipView() {
        return null;
    }

    /**
     * Used as the error panel's place when getTipView gives none.
     */
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The page's "empty" view, shown by showEmptyView.
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * Whether the empty view is shown when the page's views are created.
     */
    protected boolean shouldShowEmpty() {
        return false;
    }

    /**
     * Lazy loading waits with onFirstUserVisible until the page is shown to the user; without it
     * onFirstUserVisible runs as soon as the page is created. Both switches must allow it.
     */
    protected boolean isLazyLoad() {
        return true;
    }

    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false)
                    : super.onCreateView(inflater, container, savedInstanceState);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewSetUp) {
            return;
        }
        viewSetUp = true;
        // Bound first, so the hooks see the views.
        ButterKnife.bind(this, view);
        View tipTarget = getTipView() != null ? getTipView() : getLoadingTargetView();
        tipLayout = tipTarget != null && isLoadingEnabled() ? new ErrorMessageView(tipTarget) : null;
        if (getEmptyView() != null) {
            getEmptyView().setVisibility(shouldShowEmpty() ? View.VISIBLE : View.GONE);
        }
        initView();
        initialize();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        if (!firstVisibleDone && (getUserVisibleHint() || !(isLazyLoad() && isLazyLoadEnabled()))) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!firstVisibleDone) {
                // Before the views exist, onActivityCreated shows it.
                if (prepared) {
                    dispatchFirstVisible();
                }
            } else if (isResumed()) {
                onVisibleHook();
                onUserVisible();
            }
        } else if (prepared) {
            dispatchInvisible();
        }
    }

    private void dispatchFirstVisible() {
        firstVisibleDone = true;
        onVisibleHook();
        onFirstUserVisible();
    }

    private void dispatchInvisible() {
        if (!firstInvisibleDone) {
            firstInvisibleDone = true;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to a page that is shown (e.g. from another screen) counts as a new show.
        if (firstVisibleDone && getUserVisibleHint() && resumedBefore) {
            onVisibleHook();
            onUserVisible();
        }
        resumedBefore = true;
        onPageResume();
        UmengUtils.startPage(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (firstVisibleDone && getUserVisibleHint()) {
            dispatchInvisible();
        }
        onPagePause();
        UmengUtils.endPage(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        onPageStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDestroyView2();
    }

    /**
     * Views stay bound until the fragment goes: the page keeps its view (rootView), and its
     * presenter may still report while the pager has dropped that view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onPageDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The fragment manager of the host, for dialogs the page shows over the screen.
     */
    protected FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    protected void startActivityOf(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    protected void showToast(int resId) {
        if (resId != 0 && getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toast of a message; null or empty shows nothing.
     */
    protected void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the network error panel in place of the tip view; a tap on it runs listener.
     */
    public void showError(View.OnClickListener listener) {
        if (tipLayout == null) {
            throw new IllegalArgumentException("You must return a right tip view for the error");
        }
        tipLayout.showNetworkError(listener);
    }

    /**
     * Offers a retry: the network error panel when the page has a tip view, otherwise its empty
     * view, which then runs listener when tapped.
     */
    protected void showRetry(View.OnClickListener listener) {
        if (tipLayout != null) {
            tipLayout.showNetworkError(listener);
        } else if (getEmptyView() != null) {
            getEmptyView().setVisibility(View.VISIBLE);
            getEmptyView().setOnClickListener(listener);
        }
    }

    /**
     * Puts the tip view back in place of the error panel.
     */
    protected void restoreView() {
        if (tipLayout != null) {
            tipLayout.hide();
        }
    }

    protected void showEmptyView() {
        if (getEmptyView() != null) {
            getEmptyView().setVisibility(View.VISIBLE);
        }
    }
}
