/*
 * Builds a tab pager with one home doll list fragment per category, titled by the category name
 * and created for the category's id.
 */
package com.pa.happycatch.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pa.happycatch.modle.entity.HomeRoomCategoryEntity;
import com.pa.happycatch.ui.fragment.PandaHomeDollListFragment;

import java.util.List;

public class HomeCategoryPagerAdapter extends FragmentPagerAdapter {
    private int count;
    private Context context;
    private List<HomeRoomCategoryEntity> categories;

    public HomeCategoryPagerAdapter(Context context, FragmentManager fm, List<HomeRoomCategoryEntity> categories) {
        super(fm);
        this.context = context;
        this.categories = categories;
        // The page count is read once here, so later changes to the categories list do not change
        // the number of pages. A null list throws at this point.
        count = categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only calls this when it holds no fragment for the position, so each
        // position gets its own new list fragment.
        return PandaHomeDollListFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public int getCount() {
        return count;
    }
}
