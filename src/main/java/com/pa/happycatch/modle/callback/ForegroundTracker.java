/*
 * Tracks whether the app has a resumed activity and tells registered listeners when it moves
 * between foreground and background. getInstance builds one tracker on its first call and
 * registers it for activity lifecycle callbacks, and later calls return it and ignore their
 * argument. A resume marks the app visible, cancels any pending background check and calls
 * onForeground only when the app was not already visible. A pause schedules a delayed check that
 * calls onBackground if the app is still visible and paused.
 */
package com.pa.happycatch.modle.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ForegroundTracker.class.getName();
    private static ForegroundTracker instance;
    private boolean isVisible = false;
    private boolean isPaused = true;

    private Handler handler;

    /**
     * CopyOnWriteArrayList lets a listener be added while a notification loop is iterating,
     * without ConcurrentModificationException.
     */
    private List<ForegroundListener> listeners;

    private Runnable backgroundTask;

    public ForegroundTracker() {
        // The no-argument Handler binds to the constructing thread's Looper, so the tracker must
        // be created on a thread that has one, and the delayed check runs there.
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }


    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }


    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;

        boolean wasBackground = !isVisible;
        isVisible = true;
        // Leaving activity A for B pauses A and then resumes B within the delay, so this removal
        // cancels A's check and onBackground never fires.
        if (backgroundTask != null) {
            handler.removeCallbacks(backgroundTask);
        }
        if (wasBackground) {
            for (ForegroundListener l : listeners) {
                try {
                    l.onForeground();
                } catch (Exception exc) {
                }
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;


        if (backgroundTask != null) {
            handler.removeCallbacks(backgroundTask);
        }
        // The app counts as backgrounded only if no activity resumes within 600 ms
        handler.postDelayed(backgroundTask=new Runnable() {
            @Override
            public void run() {
                if (isVisible && isPaused) {
                    isVisible = false;
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception exc) {
                        }
                    }
                }
            }
        }, 600);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    //前后台切换监听接口
    public static interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
