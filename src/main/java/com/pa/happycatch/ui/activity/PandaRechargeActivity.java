/*
 * Sets up the recharge screen: a toolbar with a title and a menu, and a view pager whose pages
 * come from RechargePagerAdapter, with tabs linked to the pager. onViewReady runs the toolbar
 * setup first, then the pager setup.
 */
package com.pa.happycatch.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.ui.adapter.RechargePagerAdapter;

public class PandaRechargeActivity extends BaseActivity {

    private static final String TAG = PandaRechargeActivity.class.getSimpleName();

    @Bind(R.id.tab_balance)
    TabLayout mTabBalance;
    @Bind(R.id.viewpager_balance_page)
    ViewPager mViewPager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_recharge;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupToolbar();
        setupViewPager();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // No view is given to the base class as a loading target.
        return null;
    }

    private void setupToolbar() {

        mToolbar.setTitle(R.string.title_recharge);

        mToolbar.inflateMenu(R.menu.menu_home);
    }

    private void setupViewPager() {

        RechargePagerAdapter adapter =
                new RechargePagerAdapter(
                        this,
                        getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // The tabs are built from the pager's adapter, so the adapter must be set on the pager
        // before this call.
        mTabBalance.setupWithViewPager(mViewPager);
    }
}
