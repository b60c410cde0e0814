/*
 * Sends each WebView navigation and resource load to the shared WebViewCacheInterceptorInst, and
 * reports page start, finish and error to the PageLoadListener with logged timings. onPageStarted
 * records loadStartTime; onPageFinished and onReceivedError subtract it from the current time to
 * log elapsed milliseconds. Each request callback exists in a WebResourceRequest form and a String
 * form. Both forms hand off the same way, so behavior does not depend on which one the platform
 * calls.
 */
package com.pa.happycatch.ui.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pa.happycatch.utils.LogUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Passes page events to the listener and routes every navigation and resource request through
 * WebViewCacheInterceptorInst.getInstance().
 */
public class CacheWebViewClient extends WebViewClient {
    private static final String TAG = CacheWebViewClient.class.getSimpleName();
    /**
     * Reset on each page start. A later finish or error measures from the most recent start, so
     * overlapping loads are timed against whichever load started last.
     */
    private long loadStartTime;
    private PageLoadListener listener;

    public interface PageLoadListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageError(int code, String message);
    }

    public CacheWebViewClient(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        listener.onPageStarted(url);
        loadStartTime = System.currentTimeMillis();
        LogUtils.info(TAG, "Start load---->" + url);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.info(TAG, "Load page---->" + url + "--->" + (System.currentTimeMillis() - loadStartTime) + "ms");

        // A finished data: URL is reported as error code 0, and the listener then still gets
        // onPageFinished.
        if (url.startsWith("data:")) {
            listener.onPageError(0, "fatal error");
        }

        listener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.info(TAG, "Fail page---->" + failingUrl + "--->" + (System.currentTimeMillis() - loadStartTime) + "ms");

        listener.onPageError(errorCode, description);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(view, request.getUrl().toString());
        // Returning true stops WebView from loading the URL itself, so the load goes only through
        // the interceptor's loadUrl call above.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(view, url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // WebView calls this off the UI thread. A null response lets WebView fetch the resource
        // itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
}
