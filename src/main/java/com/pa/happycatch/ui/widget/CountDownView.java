package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时: shows the seconds left, once a second, and tells the listener when it reaches 0.
 */
public class CountDownView extends TextView {

    private long secondsLeft;
    private CountDownTimer timer;
    private CountDownListener listener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Seconds to count down from.
     */
    public void setCountdownTime(long seconds) {
        secondsLeft = seconds;
        setText(String.valueOf(secondsLeft));
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Counts down from the seconds left. A second start (e.g. on every resume) goes on from where
     * the count is, without a second timer.
     */
    public void start() {
        cancel();
        setText(String.valueOf(secondsLeft));
        if (secondsLeft <= 0) {
            finish();
            return;
        }
        timer = new CountDownTimer(secondsLeft * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // rounded up: 29.9 s left shows 30
                secondsLeft = (millisUntilFinished + 999) / 1000;
                setText(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                setText(String.valueOf(secondsLeft));
                timer = null;
                finish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void finish() {
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // the dialog is gone: no more ticks or callbacks
        cancel();
        super.onDetachedFromWindow();
    }

    public interface CountDownListener {
        void onCountdownFinished();
    }
}
