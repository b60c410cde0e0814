/*
 * Supplies one page per tab entity by returning the fragment that each entity already holds. The
 * page count is read once in the constructor, so tabs later added to or removed from the list do
 * not change how many pages the pager shows.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pa.happycatch.modle.entity.MainTabEntity;

import java.util.List;

public class MainTabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private int tabCount;
    private List<MainTabEntity> tabs;

    public MainTabPagerAdapter(Context context, FragmentManager fm, List<MainTabEntity> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        tabCount = tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getTabFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
