/*
 * Drives the home tab: a toolbar, an auto-scrolling banner of activities, a rotating notification
 * line, and a two-column grid of dolls inside a pull-to-refresh layout. A HomePresenter2 serves as
 * the presenter and is always reached through a cast to
 * NotificationContract.NotificationPresenter. The fragment asks it to load notifications,
 * activities and dolls. The fragment implements the NotificationView callbacks (showNotification,
 * showActivities, showDolls, hideLoading and the loading pair), which fill the widgets. The setup
 * methods create the adapters and the activities list, and these must exist before any result
 * arrives. Separately, a direct API call fetches an activity entry and pops it up as a dialog.
 */
package com.pa.happycatch.ui.fragment;

import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.contract.NotificationContract;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.DollItemEntity;
import com.pa.happycatch.modle.entity.NotificationDataEntity;
import com.pa.happycatch.modle.callback.LifecycleListener;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.presenter.HomePresenter2;
import com.pa.happycatch.modle.presenter.MvpPresenter;
import com.pa.happycatch.ui.activity.BaseActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.adapter.BannerPagerAdapter;
import com.pa.happycatch.ui.adapter.ToyListAdapter;
import com.pa.happycatch.ui.widget.AutoScrollViewPager;
import com.pa.happycatch.ui.widget.VerticalTextview;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PandaHomeFragment extends BasePresenterDialogFragment implements View.OnClickListener,
    LifecycleListener, NotificationContract.NotificationView
{
  @Bind(R.id.toolbar)
  Toolbar mToolbar;
  @Bind(R.id.collapse_toolbar)
  CollapsingToolbarLayout mCollapseToolbar;
  @Bind(R.id.banner)
  AutoScrollViewPager mBannerPager;
  @Bind(R.id.toys_list)
  RecyclerView mToysRecyclerView;
  @Bind(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @Bind(R.id.home_doll_tip_view)
  RelativeLayout mTipView;
  @Bind(R.id.tv_notification)
  VerticalTextview tvNotification;

  private BannerPagerAdapter bannerAdapter;
  private GridLayoutManager toysLayoutManager;
  private ToyListAdapter toysAdapter;
  /**
   * -1 in either field means no saved grid position. restoreScrollPosition acts only when both
   * hold another value, and every refresh resets both to -1.
   */
  private int scrollOffset = -1;
  private int scrollPosition = -1;
  /**
   * Backing list for the banner. It is created in setupBanner and replaced wholesale by
   * showActivities.
   */
  private List<ActivityInfoEntity> activities;

  @NonNull
  @Override public MvpPresenter createPresenter()
  {
    return newPresenter();
  }

  @Override protected void initView()
  {
    // setupViews must come first, because the loads requested below end in showActivities and
    // showDolls. Those use bannerAdapter, activities and toysAdapter, which are created during
    // setup.
    setupViews();
    requestInitialData();
  }

  @Override protected int getLayoutId()
  {
    return R.layout.panda_fragment_home;
  }

  @Override protected void initData()
  {
    subscribeActivityDialog();
    refreshToys();
  }

  @Override protected void onFirstUserVisible()
  {
    // Runs the same clear-then-refresh step as refreshToys, but leaves the saved scroll position
    // untouched.
    toysAdapter.clearItems();
    ((NotificationContract.NotificationPresenter) getPresenter()).refresh();
  }

  @Override protected void onFirstUserInvisible()
  {
    LogUtils.debugDefaultTag("Home onFirstUserInvisible!!!!!");
  }

  @Override protected void onUserInvisible()
  {

  }

  @Override
  protected View getLoadingTargetView()
  {
    // Hands mTipView to the base class as the target view for its loading states.
    return mTipView;
  }

  @Override
  protected boolean isLazyLoadEnabled()
  {
    return false;
  }

  private void setupViews()
  {
    setupToolbar();
    setupBanner();
    setupToysList();
    setupNotification();
  }

  private void requestInitialData()
  {
    ((NotificationContract.NotificationPresenter) getPresenter()).loadNotification();
    ((NotificationContract.NotificationPresenter) getPresenter()).loadActivities();
    ((NotificationContract.NotificationPresenter) getPresenter()).loadDolls();
  }

  private void setupBanner()
  {
    mBannerPager.setInterval(3000);
    mBannerPager.setAutoScrollDurationFactor(6.5);
    bannerAdapter = new BannerPagerAdapter(getActivity());
    mBannerPager.setAdapter(bannerAdapter);
    // The banner starts scrolling with an empty adapter; pages only reach it once showActivities
    // receives a non-empty list.
    mBannerPager.startAutoScroll();
    activities=new ArrayList<>();
  }

  private void setupToolbar()
  {
    mToolbar.setTitle("");
    mToolbar.inflateMenu(R.menu.menu_home);
    setHasOptionsMenu(true);
    mToolbar.setNavigationIcon(R.drawable.ic_mine_focus);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      // Assumes the host is PandaMainActivity, otherwise the cast throws ClassCastException; tab
      // index 3 is passed as it stands.
      @Override public void onClick(View v)
      {
        //跳转到个人中心
        ((PandaMainActivity) getActivity()).selectTab(3);
      }
    });
    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
    {
      @Override public boolean onMenuItemClick(MenuItem item)
      {
        switch (item.getItemId())
        {
          case R.id.action_game_recharge:
            JumpUtils.openRecharge(getActivity());
            break;
          default:
            break;
        }
        // Returns true for every item, including unmatched ids, so each menu click is reported as
        // handled.
        return true;
      }
    });
  }

  public void setupToysList()
  {
    // Two columns per row.
    toysLayoutManager = new GridLayoutManager(getActivity(), 2);
    mToysRecyclerView.setLayoutManager(toysLayoutManager);
    toysAdapter = new ToyListAdapter(activity, this);
    mToysRecyclerView.setAdapter(toysAdapter);
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override public void onRefresh()
      {
        // Clears the grid, reloads, then resets both scroll fields to -1, so restoreScrollPosition
        // does nothing after this reload.
        toysAdapter.clearItems();
        ((NotificationContract.NotificationPresenter) getPresenter()).refresh();
        scrollPosition = -1;
        scrollOffset = -1;
      }
    });

  }

  public void setupNotification()
  {
    tvNotification.setTextStyle(16, 0, activity.getResources().getColor(R.color.tab_unselect_color));
    tvNotification.setTextStillTime(3000);//设置停留时长
    tvNotification.setAnimTime(300);//设置进入和退出的时间间隔
    tvNotification.clearTexts();//清除list内容
    // Adds a welcome line only when UserManager has a user; with no user the line starts empty
    // until showNotification adds text.
    if(UserManager.getInstance().getUser()!=null) {//设置用户昵称
      String nickname = UserManager.getInstance().getUser().nickname;
            // notification_welcome is a format string that takes the nickname, and the app name is
            // appended after the formatted text.
            String welcome = String.format(activity.getResources().getString(R.string.notification_welcome), nickname);
            welcome += activity.getResources().getString(R.string.app_name);
            tvNotification.addText(welcome);
        }
  }

  private void refreshToys()
  {
    toysAdapter.clearItems();
    ((NotificationContract.NotificationPresenter) getPresenter()).refresh();
    scrollPosition = -1;
    scrollOffset = -1;
  }


 /**
  * The fetch runs on Schedulers.io(), and the result is delivered on the main thread. A failure is
  * ignored. The dialog is added under the tag "pop". commitAllowingStateLoss avoids an exception
  * if the state is already saved.
  */
 private void subscribeActivityDialog(){
   //获取可展示活动列表
   ApiClient.getInstance()
       .create(ApiService.class)
       .getActivityList(UserManager.getInstance().getToken())
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new ApiSubscriber<ActivityInfoEntity>()
       {
         @Override protected void onSuccess(ActivityInfoEntity item)
         {
           // A fresh dialog is built for each result. The host check below runs before the
           // fragment manager is touched, so nothing is added once the activity is finishing or
           // destroyed.
           PandaHomeActivityDialogFragment homeActivityDialogFragment=PandaHomeActivityDialogFragment.newInstance(item);
           homeActivityDialogFragment.setStyle(PandaHomeActivityDialogFragment.STYLE_NO_TITLE, 0);
           if (activity.isDestroyed()||activity.isFinishing()) return;
           if (!homeActivityDialogFragment.isAdded()){
             getHostFragmentManager().beginTransaction()
                     .add(homeActivityDialogFragment,"pop")
                     .commitAllowingStateLoss();
           }

         }

         @Override protected void onFailure(String message)
         {

         }
       });
 }


 @Override public void onClick(View v)
  {

  }

  @Override public void onDestroy()
  {
    super.onDestroy();
  }

  @Override public void showActivities(List<ActivityInfoEntity> items)
  {
    // Replaces the list wholesale, so items must be non-null because addAll throws on null. An
    // empty result still clears activities but never calls setBanners.
    activities.clear();
    activities.addAll(items);
    if(activities.size()!=0) {
      bannerAdapter.setBanners(activities);
    }
  }

  @Override public void showNotification(NotificationDataEntity dataEntity) {
        // Joins the content of type-0 messages only, in list order, then appends a full-width
        // exclamation mark. For example, type 0 "A", type 1 "B", type 0 "C" gives "AC！", and a
        // list with no type-0 message adds just "！". getData() and its message list must be
        // non-null.
        String text="";
        List<NotificationDataEntity.DataBean.MessageBean> beans = dataEntity.getData().getMessage();
        for(NotificationDataEntity.DataBean.MessageBean bean:beans){
            if(bean.getType()==0){
            text+=bean.getContent();
            }
        }
        tvNotification.addText(text+"！");
    }

  @Override public void showDolls(List<DollItemEntity> items)
  {
    // An empty list switches to the empty view without touching the adapter. In either case the
    // refresh spinner then stops and the saved scroll position is reapplied.
    if (items.size() == 0)
    {
      showEmptyView();
    } else
    {
      restoreView();
      toysAdapter.setItems(items);
    }
    mRefreshLayout.setRefreshing(false);
    restoreScrollPosition();
  }


  @Override public void hideLoading()
  {
    // Stops the pull-to-refresh spinner before switching to the base class's error display.
    mRefreshLayout.setRefreshing(false);
    showError(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {

                }
            });
  }
  @NonNull
  public NotificationContract.NotificationPresenter newPresenter()
  {
    // Built from the host activity and returned by createPresenter. Every presenter call in this
    // class casts getPresenter() back to NotificationPresenter.
    return new HomePresenter2(getActivity());
  }


    /**
     * Delegates to the host, which must extend BaseActivity or the cast throws; stopLoading below
     * has the same requirement.
     */
    @Override public void startLoading()
  {
    ((BaseActivity) activity).showLoading();
  }

  @Override public void stopLoading()
  {
    ((BaseActivity) activity).hideLoading();
  }


  private void restoreScrollPosition()
  {
    // Both values must be set, because -1 is the sentinel for each. For example, position 4 with
    // offset -1 still counts as nothing saved.
    if (scrollOffset != -1 && scrollPosition != -1)
    {
      toysLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
    }
  }

}
