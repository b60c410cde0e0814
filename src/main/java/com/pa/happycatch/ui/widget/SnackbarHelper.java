/*
 * Builder-style wrapper around one Snackbar. create calls Snackbar.make, each setter restyles the
 * snackbar's layout view and returns this for chaining, and nothing appears until show.
 */
package com.pa.happycatch.ui.widget;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.pa.happycatch.R;

/**
 * 说明：<br/>Snackbar 定制帮助类,根据自己的需求,进行扩展<br/>
 */

public class SnackbarHelper {
    private Snackbar snackbar;
    private Snackbar.SnackbarLayout snackbarLayout;

    private SnackbarHelper(View parent, int resourceId, int duration) {
        snackbar = Snackbar.make(parent, resourceId, duration);
        // The cast relies on the support library's Snackbar.getView returning a SnackbarLayout.
        snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
    }

    public static SnackbarHelper create(View parent, int resourceId, int duration) {
        return new SnackbarHelper(parent, resourceId, duration);
    }

    public SnackbarHelper setBackgroundRes(int resourceId) {
        snackbarLayout.setBackgroundResource(resourceId);
        return this;
    }

    public SnackbarHelper setAlpha(float alpha) {
        snackbarLayout.setAlpha(alpha);
        return this;
    }


    public SnackbarHelper setTextColor(int color) {
        // snackbar_text is the message TextView inside the Snackbar's layout.
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        return this;
    }

    public void show() {
        snackbar.show();
    }

}
