package com.pa.happycatch.modle.callback;

/**
 * Lets ToyListAdapter show and hide the host's loading while it looks up a room.
 */
public interface LifecycleListener {

    void startLoading();

    void stopLoading();
}
