/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages are the given fragments, in list order.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public PagerFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied, and the context argument is not stored.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager has no fragment yet for this position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
