/*
 * Home screen for categories, with a collapsing toolbar, an auto-scrolling activity banner, a
 * vertical notification ticker and category tabs that page through a ViewPager. On first
 * visibility it builds the views and then asks the HomePresenter for activities, categories, a
 * refresh and notifications. The presenter answers through showActivities, showCategories,
 * showNotification and hideLoading. initViews has to run before loadData, because the callbacks
 * use bannerAdapter, activityList and the ticker that initViews sets up. Each onUserVisible call
 * requests activity info from the API and, on success, pops up an activity dialog.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.androidkun.xtablayout.XTabLayout;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.HomeContract;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.HomeRoomCategoryEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.modle.presenter.HomePresenter;
import com.pa.happycatch.ui.adapter.BannerPagerAdapter;
import com.pa.happycatch.ui.adapter.HomeCategoryPagerAdapter;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.widget.AutoScrollViewPager;
import com.pa.happycatch.ui.widget.VerticalTextview;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类
 */
public class PandaHomeCategoryFragment extends BasePresenterDialogFragment implements View.OnClickListener,
        HomeContract.HomeView {
    /**
     * These fields are filled and cleared directly by the matching ViewBinder, so they cannot be
     * private.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.banner)
    AutoScrollViewPager mBannerPager;
    @Bind(R.id.tablayout_home_page)
    XTabLayout mTabLayoutHome;
    @Bind(R.id.viewpager_home_page)
    ViewPager mViewPagerHome;
    @Bind(R.id.home_tip_view)
    RelativeLayout mTipView;

    @Bind(R.id.tv_notification)
    VerticalTextview tvNotification;

    /**
     * Created in initBanner; showActivities hands banner data to it.
     */
    private BannerPagerAdapter bannerAdapter;
    private List<ActivityInfoEntity> activityList;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    /**
     * The order matters: the views and activityList must exist before loadData, since its
     * responses write into them.
     */
    @Override
    protected void onFirstUserVisible() {
        initViews();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_fragment_home_category;
    }

    /**
     * Each call sends a new activity-info request, so a dialog can be shown on every call whose
     * request succeeds.
     */
    @Override
    protected void onUserVisible() {
        requestActivityInfo();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserInvisible() {
        LogUtils.debugDefaultTag("Home onFirstUserInvisible!!!!!");
    }

    @Override
    protected View getTipView() {
        return mTipView;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onVisibleHook() {

    }


    private void initViews() {
        initToolbar();
        initBanner();
        showWelcomeText();
    }

    /**
     * The casts work because createPresenter returns the HomePresenter from providePresenter. All
     * four requests are sent on every call, including the retry from hideLoading.
     */
    private void loadData() {
        ((HomeContract.HomePresenter) getPresenter()).loadActivities();
        ((HomeContract.HomePresenter) getPresenter()).loadCategories();
        ((HomeContract.HomePresenter) getPresenter()).refresh();
        ((HomeContract.HomePresenter) getPresenter()).loadNotification();
    }

    private void initBanner() {
        // The interval, duration factor and adapter are set before startAutoScroll, so scrolling
        // starts with these settings.
        mBannerPager.setInterval(3000L);
        mBannerPager.setAutoScrollDurationFactor(6.5);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        mBannerPager.setAdapter(bannerAdapter);
        mBannerPager.startAutoScroll();
        // showActivities clears and fills this list. If that callback ran before initBanner, this
        // field would still be null.
        activityList = new ArrayList<>();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        mToolbar.inflateMenu(R.menu.menu_home);
        // The toolbar inflates menu_home itself, and the menu item listener below handles its
        // clicks.
        setHasOptionsMenu(true);
        mToolbar.setNavigationIcon(R.drawable.ic_mine_focus);
        // The navigation icon switches the host to tab index 3. This requires the host activity to
        // be a PandaMainActivity, or the cast throws ClassCastException.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PandaMainActivity) getActivity()).selectTab(3);
            }
        });

        // Only the recharge item does something. Returning true marks every menu item click as
        // handled, including the ones that fall to default.
        mToolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_game_recharge:
                                JumpUtils.openRecharge(getActivity());
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * Runs once, from initViews. The retry in hideLoading calls only loadData, so the welcome text
     * is not rebuilt.
     */
    public void showWelcomeText() {
        tvNotification.setTextStyle(16.0F, 0, activity.getResources().getColor(R.color.tab_unselect_color));
        tvNotification.setTextStillTime(3000L);
        tvNotification.setAnimTime(300L);
        // Clearing first leaves the welcome line as the only text. Notification text from
        // showNotification is then added after it.
        tvNotification.clearTexts();
        // The user's nickname fills the placeholder in the notification_welcome resource, and the
        // app_name string is appended right after the formatted text. This relies on UserManager
        // already holding a user.
        String content = String.format(activity.getResources().getString(R.string.notification_welcome), UserManager.getInstance().getUser().nickname)
                + activity.getResources().getString(R.string.app_name);
        tvNotification.addText(content);
    }

    private void requestActivityInfo() {
        ApiClient.getInstance()
                .create(ApiService.class)
                .getActivityInfo(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ActivityInfoEntity>() {
                    @Override
                    protected void onSuccess(ActivityInfoEntity entity) {
                        // The dialog is built and styled before the liveness check below. When the
                        // activity is finishing, the dialog is simply dropped.
                        final PandaHomeActivityDialogFragment dialog = PandaHomeActivityDialogFragment
                                .newInstance(entity);
                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            //如果页面已经结束，不弹出对话框
                            return;
                        }
                        if (!dialog.isAdded()) {
                            // The dialog is added under the tag "pop" with
                            // commitAllowingStateLoss. That lets the commit go through even after
                            // the host has saved its state, where a plain commit would throw.
                            getHostFragmentManager().beginTransaction()
                                    .add(dialog, "pop")
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showActivities(List<ActivityInfoEntity> activities) {
        activityList.clear();
        activityList.addAll(activities);
        // An empty response still clears activityList but leaves the banners already in the
        // adapter untouched.
        if (activityList.size() != 0) {
            bannerAdapter.setBanners(activityList);
        }
    }

    /**
     * restoreView comes first, so the content replaces any error or tip view shown earlier.
     */
    @Override
    public void showCategories(List<HomeRoomCategoryEntity> categories) {
        restoreView();
        // With fewer than five categories the tabs are fixed, and with five or more they scroll.
        // For example, 4 categories give MODE_FIXED and 5 give MODE_SCROLLABLE.
        if (categories.size() < 5) {
            mTabLayoutHome.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayoutHome.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // A new adapter is created on every call. It uses the child fragment manager, so the page
        // fragments are nested in this fragment.
        HomeCategoryPagerAdapter adapter = new HomeCategoryPagerAdapter(getActivity(), getChildFragmentManager(), categories);
        mViewPagerHome.setAdapter(adapter);
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
    }

    @Override
    public void showNotification(NotificationDataEntity data) {
        String text = "";
        // Only messages of type 0 are joined, in list order, and all other types are skipped. For
        // example, type-0 "A", type-1 "B" and type-0 "C" give "AC！". With no type-0 messages the
        // text added is just "！".
        for (NotificationDataEntity.DataBean.MessageBean messageBean : data.getData().getMessage()) {
            if (messageBean.getType() == 0) {
                text += messageBean.getContent();
            }
        }
        text += "！";
        tvNotification.addText(text);
    }

    /**
     * A failed load is shown as an error view. Its retry restores the content view and sends all
     * four presenter requests again.
     */
    @Override
    public void hideLoading() {
        showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PandaHomeCategoryFragment.this.restoreView();
                loadData();
            }
        });
    }

    /**
     * A new HomePresenter is made on every call, and createPresenter uses it as the presenter for
     * this fragment.
     */
    @NonNull
    public HomeContract.HomePresenter providePresenter() {
        return new HomePresenter(getActivity());
    }
}
