package com.pa.happycatch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.QueueOkInfoEntity;
import com.pa.happycatch.modle.manager.ActivityManager2;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.modle.contract.BaseView;
import com.pa.happycatch.ui.fragment.LoadingDialogFragment;
import com.pa.happycatch.ui.fragment.PandaQueueDialogFragment;
import com.pa.happycatch.ui.widget.ErrorMessageView;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.umeng.UmengUtils;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * Base Activity
 * <p/>
 * Define some common methods shared by the activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, WebSocketManager.Listener {

    protected Context context = null;
    /**
     * Static, so all instances share it. It holds the simple name of the most recently created
     * activity and is not cleared on destroy.
     */
    protected static String activityName = null;

    private ErrorMessageView loadingView = null;
    private LoadingDialogFragment loadingFragment;
    /**
     * Attached in onCreate for every subclass, before onViewReady, so subclasses may use it from
     * onViewReady and later.
     */
    protected SlidrInterface slidrInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityName = getClass().getSimpleName();
        ActivityManager2.getInstance().addActivity(this);
        slidrInterface = Slidr.attach(this, getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorPrimaryDark));

        // Extras are handled before the layout is inflated. handleIntentExtras must not touch
        // bound views.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleIntentExtras(extras);
        }

        // useEventBus must return the same value here and in onDestroy, so the register and
        // unregister calls stay paired.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

        // A layout id of 0 is rejected before inflation.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }

        // The overridden setContentView binds views first, so fields are usable in onViewReady.
        setContentView(getLayoutId());
        // loadingFragment exists only when isLoadingEnabled is true. showLoading and hideLoading
        // check the same flag before using it; it is made before onViewReady, which may show it.
        if (isLoadingEnabled()) {
            loadingFragment = new LoadingDialogFragment();
            loadingFragment.setCancelable(false);
            loadingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        onViewReady(savedInstanceState);
    }

    /**
     * Pins fontScale to 1 so the system font size setting does not scale text. On API 17 and
     * above, resources come from a configuration context and scaledDensity is set to density * 1.
     * Below 17 the existing resources are updated in place.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (null != res && configuration.fontScale != 1) {
            configuration.fontScale = 1;
            if (Build.VERSION.SDK_INT >= 17) {
                Context configurationContext = createConfigurationContext(configuration);
                res = configurationContext.getResources();
                metrics.scaledDensity = metrics.density * configuration.fontScale;
            } else {
                res.updateConfiguration(configuration, metrics);
            }
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while resumed. Socket data that arrives while paused is
        // not delivered to this activity.
        WebSocketManager.getInstance().addListener(this);
        UmengUtils.onResume(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(BaseActivity.this);
        WebSocketManager.getInstance().removeListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // loadingView exists only when a target view is given. setRetryListener, showEmptyView and
        // hideStateView depend on it.
        if (getLoadingTargetView() != null) {
            loadingView = new ErrorMessageView(getLoadingTargetView());
        }
    }

    /**
     * Handle Intent's extra.
     *
     * @param extras The {@link Bundle} including extra information
     */
    protected abstract void handleIntentExtras(Bundle extras);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            handleIntentExtras(extras);
        }
    }

    /**
     * Launch an activity.
     *
     * @param targetClass The target activity class
     */
    protected void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    /**
     * Launch an activity and finish current activity.
     *
     * @param targetClass The target activity class
     */
    protected void openActivityAndFinish(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        finish();
    }

    /**
     * Launch an activity for which you would like a result when it finished.
     *
     * @param targetClass The target activity class
     * @param requestCode The request code
     */
    protected void openActivityForResult(Class<?> targetClass, int requestCode) {
        Intent intent = new Intent(this, targetClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Is loading enabled.
     *
     * @return Return true if loading enabled. Otherwise return false.
     */
    protected abstract boolean isLoadingEnabled();

    /**
     * Get the resource id for a layout to inflate.
     *
     * @return Returns the layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * When contentView is inflated, this activity will call "onViewReady".
     * You can call some operations which manipulate your View here.
     */
    protected abstract void onViewReady(Bundle savedInstanceState);

    /**
     * Show the content of an passed-in message.
     *
     * @param message Passed-in message
     */
    protected void showToast(String message) {

        // Null and empty messages are dropped without a toast.
        if (null != message && !TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Show the content of an passed-in message.
     */
    protected void showToastResId(int messageId) {
        // 0 is treated as no resource and shows nothing.
        if (messageId != 0) {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Is need use eventBus.
     *
     * @return Return true if use eventBus, otherwise return false
     */
    protected abstract boolean useEventBus();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set retry listener.
     *
     * @param listener Retry listener
     */
    public void setRetryListener(View.OnClickListener listener) {
        if (loadingView == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        loadingView.showNetworkError(listener);
    }

    /**
     * Get the target view to show loading/networkError/Error views.
     * If the activity does not need to show there views, just return null.
     *
     * @return Return the target view, or null if the activity does not need to show loading views.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Show empty view.
     */
    public void showEmptyView() {
        if (loadingView == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        loadingView.showError(getResources().getString(R.string.common_empty_msg), null);
    }

    /**
     * Show loading view.
     */
    public void showLoading() {
        if (isLoadingEnabled()) {
            // Checking isAdded keeps the same fragment from being added twice.
            // commitAllowingStateLoss also permits adding it after state is saved.
            if (!loadingFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(loadingFragment, "waiting")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hide loading view.
     */
    public void hideLoading() {
        // No fragment transaction is made once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (isLoadingEnabled()) {
            if (loadingFragment != null) {
                if (loadingFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove
                            (loadingFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Hide state view.
     */
    public void hideStateView() {
        loadingView.hide();
    }


    /**
     * Return {@code true} when activity is finishing or destroyed.
     *
     * @return {@code true} if {@link #isFinishing()} or {@link #isDestroyed()} is true.
     */
    public boolean isFinishingOrDestroyed() {
        return isDestroyed() || isFinishing();
    }

    @Override
    public void onData(int type, String data) {
        LogUtils.debugDefaultTag("BaseActivity type:" + type + "data:" + data);
        switch (type) {
            case 0:
                // Type 0 data must be a JSON object with a string "action" field, or parsing
                // throws. Only "userWait" acts, by showing the queue dialog.
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(data).getAsJsonObject();
                switch (object.get("action").getAsString()) {
                    case "userWait":
                        QueueOkInfoEntity entity =
                                new Gson().fromJson(data, QueueOkInfoEntity.class);
                        showQueueOk(entity);
                        break;
                }
            case 1:
                break;
        }
    }

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * A new dialog is created for every userWait message, each added under the tag "queue".
     */
    private void showQueueOk(QueueOkInfoEntity entity) {
        PandaQueueDialogFragment queueDialogFragment =
                PandaQueueDialogFragment.newInstance(entity);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (!queueDialogFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(queueDialogFragment, "queue")
                    .commitAllowingStateLoss();
        }
    }
}
