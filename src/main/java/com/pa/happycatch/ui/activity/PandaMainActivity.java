/*
 * Hosts the home screen: a bottom TabLayout drives a ViewPager whose four pages come from a list
 * of tab entities. onViewReady runs initAll, which registers for user changes, builds the tabs and
 * starts services. Each onResume either acts on a push payload captured from the intent extras or
 * checks for an optional update. Back presses use a two-step exit that, on the second press, also
 * disconnects the web socket and calls finishAll on ActivityManager2.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.MainTabEntity;
import com.pa.happycatch.modle.entity.UserEntitiy;
import com.pa.happycatch.modle.manager.ActivityManager2;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.ui.adapter.MainTabPagerAdapter;
import com.pa.happycatch.ui.fragment.PandaCircleFragment;
import com.pa.happycatch.ui.fragment.PandaHomeCategoryFragment;
import com.pa.happycatch.ui.fragment.PandaMineFragment;
import com.pa.happycatch.ui.fragment.PandaUpdateDialogFragment;
import com.pa.happycatch.ui.fragment.PandaWareHouseFragment;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class PandaMainActivity extends BaseActivity implements UserManager.UserInfoListener {
    /**
     * Time of the last hinting back press, 0 until the first one; CommonUtils.isTimeout checks it
     * to decide whether the next press exits.
     */
    private long lastBackPressTime;
    /**
     * JSON from the "push_data" extra, kept until onResume consumes it.
     */
    private String pushData;

    @Bind(R.id.tab_home_bottom)
    TabLayout mTabLayoutHome;

    @Bind(R.id.viewpager_home_bottom_page)
    ViewPager mViewPagerHome;

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_main;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initAll();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        pushData = extras.getString("push_data");
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The listener added here is removed in onDestroy, so the UserManager singleton stops calling
     * back into a destroyed activity.
     */
    private void initAll() {
        UserManager.getInstance().addListener(this);
        initTabs();
        initServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no push payload, the optional-update check runs instead of any jump.
        if (TextUtils.isEmpty(pushData)) {
            if (!checkAppUpdate()) return;
        } else {
            LogUtils.error(activityName, "From push------>" + pushData);
            // The payload is parsed as an ActivityInfoEntity, and JumpUtils.jumpByCode routes to
            // the screen it describes.
            ActivityInfoEntity activityInfo = new Gson().fromJson(pushData, ActivityInfoEntity.class);
            JumpUtils.jumpByCode(this, activityInfo);
            // Clearing the payload makes the jump happen once; later resumes, such as returning
            // from the target screen, fall through to the update check.
            pushData = null;
        }
    }

    private void initServices() {
        slidrInterface.lock();
        JumpUtils.openPayPage(getApplicationContext());
    }

    /**
     * Returns false when an optional update is ready and its dialog has been scheduled, and true
     * when there is nothing to show.
     */
    private boolean checkAppUpdate() {
        if (UpdateUtils.isOptionalUpdateReady()) {
            // show update dialog
            mViewPagerHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable fires one second later, when the activity may already be
                    // finishing or gone, so it bails out before starting any fragment transaction.
                    if (isDestroyed() || isFinishing()) return;
                    PandaUpdateDialogFragment dialogFragment = new PandaUpdateDialogFragment();
                    if (!dialogFragment.isAdded()) {
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // state has been saved, where a plain commit would throw.
                        getSupportFragmentManager().beginTransaction().add(dialogFragment, "update").commitAllowingStateLoss();
                    }
                }
            }, 1000);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // first press only shows a hint, a second one in time closes the app
        if (CommonUtils.isTimeout(lastBackPressTime)) {
            // Each hinting press restarts the window from now; only a press made before isTimeout
            // reports this stored time as expired takes the exit branch.
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The exit branch sends a broadcast action, closes the web socket connection and
            // finishes the activities held by ActivityManager2, not only this one.
            CommonUtils.sendBroadcastAction("com.panda.catchtoy.COME_NI_NOTIFICATION");
            WebSocketManager.getInstance().disconnect();
            ActivityManager2.getInstance().finishAll();
        }
    }

    private void initTabs() {
        // List order fixes the tab positions: home 0, circle 1, house 2, mine 3.
        List<MainTabEntity> list = new ArrayList<>();
        list.add(new MainTabEntity(R.string.main_tab_home, R.drawable.panda_main_tab_img_home, new PandaHomeCategoryFragment()));
        list.add(new MainTabEntity(R.string.main_tab_circle, R.drawable.panda_main_tab_img_circle, new PandaCircleFragment()));
        list.add(new MainTabEntity(R.string.main_tab_house, R.drawable.panda_main_tab_img_house, new PandaWareHouseFragment()));
        list.add(new MainTabEntity(R.string.main_tab_mine, R.drawable.panda_main_tab_img_mine, new PandaMineFragment()));

        MainTabPagerAdapter mainTabPagerAdapter = new MainTabPagerAdapter(this, getSupportFragmentManager(), list);
        mViewPagerHome.setAdapter(mainTabPagerAdapter);
        // setupWithViewPager creates tabs from the adapter's pages, so the loop below needs the
        // adapter to report one page per list entry; otherwise getTabAt returns null.
        mTabLayoutHome.setupWithViewPager(mViewPagerHome);
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = mTabLayoutHome.getTabAt(i);
            tab.setCustomView(R.layout.panda_home_tab_item);
            TextView mTabMainText = tab.getCustomView().findViewById(R.id.tab_main_text);
            ImageView mTabMainImg = tab.getCustomView().findViewById(R.id.tab_main_img);
            mTabMainText.setText(list.get(i).getTabTextId());
            // getTabImgId supplies the drawable resource id for the tab icon.
            mTabMainImg.setImageResource(list.get(i).getTabImgId());
        }

        mTabLayoutHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Besides flagging both custom views as selected, this listener moves the pager to
                // the tapped tab's position without a smooth scroll.
                tab.getCustomView().findViewById(R.id.tab_main_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.tab_main_img).setSelected(true);
                mViewPagerHome.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselection only clears the flags; the newly selected tab's callback moves the
                // pager.
                tab.getCustomView().findViewById(R.id.tab_main_text).setSelected(false);
                tab.getCustomView().findViewById(R.id.tab_main_img).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPagerHome.setCurrentItem(0);
    }

    /**
     * Jumps straight to a page by index, using the positions set by the list order in initTabs.
     */
    public void selectTab(int position) {
        mViewPagerHome.setCurrentItem(position, false);
    }

    @Override
    public void onUserInfoChanged(UserEntitiy userInfo) {
        // A null user reported by UserManager closes this screen; a non-null update is ignored.
        if (userInfo == null) {
            finish();
        }
    }

}
