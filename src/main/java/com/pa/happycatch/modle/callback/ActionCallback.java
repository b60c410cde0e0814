/*
 * Declares one no-argument callback that signals an event happened.
 */
package com.pa.happycatch.modle.callback;

public interface ActionCallback {

    void onEvent();
}
