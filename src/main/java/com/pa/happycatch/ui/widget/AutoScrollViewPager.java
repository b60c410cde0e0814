package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.pa.happycatch.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * 自动轮播: after startAutoScroll it moves to the next page every interval ms, from the last page
 * back to the first. The automatic page change runs durationFactor times slower than a normal one
 * (FixedSpeedScroller).
 */
public class AutoScrollViewPager extends ViewPager {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private long interval = 3000L;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScrolling;
    private FixedSpeedScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScrollMessage();
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        sendScrollMessage();
    }

    private void sendScrollMessage() {
        handler.removeCallbacks(scrollTask);
        if (autoScrolling) {
            handler.postDelayed(scrollTask, interval);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = (getCurrentItem() + 1) % adapter.getCount();
        if (scroller != null) {
            scroller.setDurationScale(autoScrollDurationFactor);
        }
        // back to the first page without sliding through every page
        setCurrentItem(next, next != 0);
        if (scroller != null) {
            scroller.setDurationScale(1);
        }
    }

    /**
     * Puts a FixedSpeedScroller in the ViewPager's private mScroller, so the automatic page
     * change can be slowed down. Without it the pager scrolls at the normal speed.
     */
    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(), INTERPOLATOR);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
            LogUtils.error("AutoScrollViewPager", e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // no posts to a pager that is gone; scrolling goes on when it is attached again
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendScrollMessage();
    }
}
