/*
 * Scroller that multiplies each duration passed to startScroll by durationScale and truncates the
 * result to int. With a scale of 2, a 250 ms scroll takes 500 ms; the default 1 keeps the given
 * duration.
 */
package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 说明：控制切换速度
 */

public class FixedSpeedScroller extends Scroller {
    private double durationScale = 1;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
