package com.pa.happycatch.modle.callback;

/**
 * Same methods as ForegroundTracker.ForegroundListener, but a separate type. An object
 * implementing one cannot be passed where the other is expected.
 */
public interface LifecycleListener {

    void onForeground();

    void onBackground();
}
