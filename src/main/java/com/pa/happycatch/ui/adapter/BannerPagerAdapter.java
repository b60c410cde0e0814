/*
 * Shows a list of banner entries as swipeable pages, each an inflated layout with its image loaded
 * with rounded corners. setBanners replaces the backing list and notifies the pager, and
 * getItemPosition reports every page as gone, so the pager rebuilds all pages from the new list.
 * Each page stores its position as a tag. onClick reads that tag back to pick the entry and hands
 * it to JumpUtils, but only when the network check passes; when offline the check shows a toast
 * instead.
 */
package com.pa.happycatch.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图适配器
 */
public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Activity activity;
    /**
     * Backing list for the pages. Only setBanners changes it, and getCount reads its size
     * directly.
     */
    private List<ActivityInfoEntity> banners = new ArrayList<>();

    public BannerPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.panda_item_banner, null);
        // onClick casts this tag back to Integer to find the entry, so the tag must stay the
        // page's position.
        view.setTag(position);
        ImageView imageView = view.findViewById(R.id.banner_image_view);
        JumpUtils.loadRoundedImage(activity, banners.get(position).getImage(), imageView, 20);
        view.setOnClickListener(this);
        // The view itself is returned as the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is built again after setBanners, so no page keeps an old banner's image.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 点击轮播图跳转
     */
    @Override
    public void onClick(View v) {
        if (checkNetwork()) {
            int position = (Integer) v.getTag();
            ActivityInfoEntity entity = banners.get(position);
            JumpUtils.jumpByCode(activity, entity);
        }
    }

    /**
     * 设置轮播图数据
     */
    public void setBanners(List<ActivityInfoEntity> info) {
        // Null or empty input leaves the current banners and pages as they are rather than
        // clearing them.
        if (info == null || info.size() == 0) {
            return;
        }
        banners.clear();
        banners.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * 检查网络状态
     */
    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable()) {
            return true;
        } else {
            // The toast uses the application instance as its context, while its text comes from
            // the activity's resources.
            Toast.makeText(MainApplication.getInstance(), activity.getResources().getString(R.string
                    .network_exception), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
