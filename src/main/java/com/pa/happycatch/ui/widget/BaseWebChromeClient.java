package com.pa.happycatch.ui.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that hands a page's &lt;input type=file&gt; to the subclass: Lollipop and later
 * through onShowFileChooser, older WebViews through the hidden openFileChooser. The subclass starts
 * the picker and answers the callback with the chosen file (or null).
 */
public abstract class BaseWebChromeClient extends WebChromeClient {

    public BaseWebChromeClient(FileChooserListener listener) {
    }

    public abstract void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback,
                                                     FileChooserParams fileChooserParams);

    public abstract void startFileChooserForPreVersion(ValueCallback<Uri> uploadFile, String acceptType);

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        startFileChooserForLollipop(filePathCallback, fileChooserParams);
        return true;
    }

    /**
     * Called by WebViews before Lollipop (not part of the public API there).
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        startFileChooserForPreVersion(uploadFile, acceptType);
    }

    /**
     * The host of a BaseWebChromeClient: the screen that starts the picker and gets its result in
     * onActivityResult (the choosing itself is the client's two abstract methods).
     */
    public interface FileChooserListener {
        void onPageEvent(String eventCode, String webData);
    }
}
