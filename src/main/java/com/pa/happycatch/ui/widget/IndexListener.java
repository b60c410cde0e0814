/*
 * Single-method callback that reports a selected int index.
 */
package com.pa.happycatch.ui.widget;

public interface IndexListener {
    void onIndexSelected(int index);
}
