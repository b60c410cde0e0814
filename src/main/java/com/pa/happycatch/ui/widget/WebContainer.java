package com.pa.happycatch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView of the web screen, set up for the app's pages: JavaScript on (the pages call the
 * "android" JS bridge), DOM storage on, and page-fitting layout.
 */
public class WebContainer extends WebView {

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
