package ren.yale.android.cachewebviewlib;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for CacheWebView's WebViewCacheInterceptorInst (ren.yale.android:cachewebviewlib, not
 * served here): a small in-memory cache of static web resources. loadUrl(webView, url) loads the
 * page in the WebView. interceptRequest(..) answers GET requests for http(s) static files (js,
 * css, images, fonts) from the cache, fetching and keeping a file on first use (up to 1 MB a file,
 * 8 MB in all, least recently used dropped first); for anything else, or when the fetch fails, it
 * returns null and the WebView loads the resource itself.
 */
public class WebViewCacheInterceptorInst {
    private static final long MAX_TOTAL = 8L * 1024 * 1024;
    private static final int MAX_FILE = 1024 * 1024;
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("css", "text/css");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("svg", "image/svg+xml");
        MIME_TYPES.put("ico", "image/x-icon");
        MIME_TYPES.put("woff", "font/woff");
        MIME_TYPES.put("woff2", "font/woff2");
        MIME_TYPES.put("ttf", "font/ttf");
    }

    private static WebViewCacheInterceptorInst instance;

    private final LinkedHashMap<String, CachedResource> cache =
            new LinkedHashMap<String, CachedResource>(16, 0.75f, true);
    private long totalBytes;

    private static class CachedResource {
        final String mimeType;
        final String encoding;
        final byte[] data;

        CachedResource(String mimeType, String encoding, byte[] data) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.data = data;
        }
    }

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        String mimeType = staticMimeType(url);
        if (mimeType == null) {
            return null;
        }
        CachedResource resource;
        synchronized (this) {
            resource = cache.get(url);
        }
        if (resource == null) {
            resource = fetch(url, mimeType);
            if (resource == null) {
                return null;
            }
            store(url, resource);
        }
        return new WebResourceResponse(resource.mimeType, resource.encoding,
                new ByteArrayInputStream(resource.data));
    }

    /** The MIME type of an http(s) URL naming a static file, or null. */
    private static String staticMimeType(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (path == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return MIME_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static CachedResource fetch(String url, String mimeType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String encoding = charsetOf(conn.getContentType());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (out.size() > MAX_FILE) {
                    in.close();
                    return null;
                }
            }
            in.close();
            return new CachedResource(mimeType, encoding, out.toByteArray());
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private synchronized void store(String url, CachedResource resource) {
        CachedResource old = cache.put(url, resource);
        if (old != null) {
            totalBytes -= old.data.length;
        }
        totalBytes += resource.data.length;
        Iterator<Map.Entry<String, CachedResource>> it = cache.entrySet().iterator();
        while (totalBytes > MAX_TOTAL && it.hasNext()) {
            Map.Entry<String, CachedResource> eldest = it.next();
            totalBytes -= eldest.getValue().data.length;
            it.remove();
        }
    }
}
