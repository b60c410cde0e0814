/*
 * A two-page pager with a normal page and a VIP page, each a PandaHomeDollListFragment built with
 * its page index. Page 0 gets the normal title and any other index the VIP title, both read from
 * string resources through the stored context.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pa.happycatch.R;
import com.pa.happycatch.ui.fragment.PandaHomeDollListFragment;

public class RechargePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private int pageCount = 2;

    public RechargePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so a new instance is not made on every swipe.
        return PandaHomeDollListFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getResources().getString(R.string.text_recharge_normal) : context.getResources().getString(R.string.text_recharge_vip);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
