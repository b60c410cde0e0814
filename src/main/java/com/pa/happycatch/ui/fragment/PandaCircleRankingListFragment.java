package com.pa.happycatch.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.RankingEventEntity;
import com.pa.happycatch.ui.adapter.PagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PandaCircleRankingListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    PagerFragmentAdapter pagerAdapter;

    @Bind(R.id.ranking_list_viewpager)
    ViewPager mViewpager;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static PandaCircleRankingListFragment newInstance(){
        return new PandaCircleRankingListFragment();
    }

    @Override
    protected void initViews() {
        // List order fixes the pager index. Page 0 is type 0 and page 1 is type 1, and
        // setViewpager depends on this mapping.
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(PandaRankingFragment.newInstance(0));
        fragments.add(PandaRankingFragment.newInstance(1));

        pagerAdapter = new PagerFragmentAdapter(activity, getChildFragmentManager(), fragments);

        mViewpager.setAdapter(pagerAdapter);
        // Opens on the first ranking page.
        mViewpager.setCurrentItem(0);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panda_fragment_circle_ranking_list;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onHiddenFirst() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Must stay true so setViewpager below receives RankingEventEntity posts.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on the main thread because it changes the ViewPager. getType() should be 0 or 1, the
     * page indices built in initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setViewpager(RankingEventEntity entity){
        mViewpager.setCurrentItem(entity.getType());
    }


}
