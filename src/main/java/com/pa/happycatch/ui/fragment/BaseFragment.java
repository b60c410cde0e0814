/*
 * Base for the app's fragments. It inflates the subclass layout, binds views with ButterKnife,
 * optionally registers with the default EventBus, and turns lifecycle and visibility-hint
 * callbacks into onLazyLoad, onVisible, onInvisible and onHiddenFirst. onCreate, onViewCreated and
 * onActivityCreated run in that order, so initViews sees bound views and the error view. Lazy
 * loading waits for both onActivityCreated and the first visible hint. The show methods swap the
 * target view for an ErrorMessageView and need getLoadingTargetView to have returned a view.
 */
package com.pa.happycatch.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.contract.BaseView;
import com.pa.happycatch.ui.widget.ErrorMessageView;
import com.pa.happycatch.utils.umeng.UmengUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Static, so all subclasses share one value: the simple class name of whichever fragment last
     * ran onCreate.
     */
    protected static String TAG;

    /**
     * Set in both onAttach overloads; showEmpty and showEmptyWithoutAction read string resources
     * through it.
     */
    protected Activity activity;

    /**
     * One-shot flags: firstResume skips the first onResume, firstVisible sends the first visible
     * hint to lazy loading, and firstHidden sends the first hidden hint to onHiddenFirst.
     */
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstHidden = true;
    /**
     * Becomes true on the first prepareLazyLoad call; every later call runs onLazyLoad instead.
     */
    private boolean prepared;

    /**
     * Stays null when getLoadingTargetView returns null, and the show methods then throw.
     */
    private ErrorMessageView loadingLayout = null;

    protected abstract int getLayoutResId();

    protected abstract void onLazyLoad(); //延迟加载。

    protected abstract void initViews();

    protected abstract void onVisible();   //对用户可见

    protected abstract void onHiddenFirst();  //第一次进入，页面隐藏

    protected abstract void onInvisible();  //对用户不可见

    protected abstract View getLoadingTargetView();

    protected abstract boolean useEventBus();

    /**
     * Runs when the fragment is destroyed.
     */
    protected void releaseResources() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context raises
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = this.getClass().getSimpleName();
        // useEventBus is asked again in onDestroy, so it must give the same answer both times or
        // register and unregister fall out of step.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-zero id is inflated with no parent; zero falls back to the Fragment default, which
        // returns no view.
        return getLayoutResId() != 0 ? inflater.inflate(getLayoutResId(), null) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before the loading target is read and before initViews, so both can use
        // the bound fields.
        ButterKnife.bind(this, view);
        if (getLoadingTargetView() != null) {
            loadingLayout = new ErrorMessageView(getLoadingTargetView());
        }
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null so they do not outlive this view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subclass hook runs first, then the register from onCreate is undone under the same
        // useEventBus check.
        releaseResources();

        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the child fragment manager through reflection
        try {
            // Sets the support Fragment's private child manager field to null after detach; if the
            // field is missing or cannot be written, the checked exception is rethrown as
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One of the two prepareLazyLoad triggers; the other is the first visible hint.
        prepareLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startPage(this.getClass().getSimpleName());

        // The first resume reports nothing. Later resumes report onVisible only when the visible
        // hint is set, matching the onInvisible in onPause.
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            onInvisible();
        }

        UmengUtils.endPage(this.getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the first true hint goes to prepareLazyLoad and only the first false hint to
        // onHiddenFirst; later hints become onVisible or onInvisible. Example: hints false, true,
        // false call onHiddenFirst, prepareLazyLoad, onInvisible.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                prepareLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onHiddenFirst();
            } else {
                onInvisible();
            }
        }
    }

    // Lazy loading starts on the second call only: after the activity is created and the page is first shown
    private synchronized void prepareLazyLoad() {
        // synchronized guards the flag. Trace: a true hint before onActivityCreated sets prepared,
        // then onActivityCreated runs onLazyLoad; with no visible hint at all, onActivityCreated
        // only sets the flag.
        if (prepared) {
            onLazyLoad();
        } else {
            prepared = true;
        }
    }

    protected void startActivityOf(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    protected void showToast(int resId) {
        // Zero means no message and shows nothing.
        if (resId != 0) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void restoreView() {
        // Requires getLoadingTargetView to have returned a view, because loadingLayout is used
        // directly.
        loadingLayout.hide();
    }

    public void showError(View.OnClickListener listener) {
        if (loadingLayout == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        // Passes the listener to the network-error state of the loading view.
        loadingLayout.showNetworkError(listener);
    }

    public void showEmpty(View.OnClickListener listener) {
        if (loadingLayout == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        // The empty state reuses showError with the common empty message; showEmptyWithoutAction
        // does the same with a null listener.
        loadingLayout.showError(activity.getResources().getString(R.string.common_empty_msg), listener);
    }

    public void showEmptyWithoutAction() {
        if (loadingLayout == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        loadingLayout.showError(activity.getResources().getString(R.string.common_empty_msg), null);
    }
}
