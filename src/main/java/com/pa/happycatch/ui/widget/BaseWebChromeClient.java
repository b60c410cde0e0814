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

    /**
     * The screen that hosts the web page, starts the picker and receives its result.
     */
    protected FileChooserListener listener;

    public BaseWebChromeClient(FileChooserListener listener) {
        this.listener = listener;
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
     * Marks the host of a BaseWebChromeClient (the screen that starts the picker and gets its
     * result in onActivityResult). It declares no methods: the choosing itself is the client's two
     * abstract methods.
     */
    public interface FileChooserListener {
    }
}
