/*
 * Hosts a web page in a WebView under a toolbar with pull-to-refresh, and acts on requests sent
 * from page scripts. start() packs the url, title and mode into extras. onViewReady wires the
 * views, then initWebView restores those values, configures the WebView and loads the page through
 * a cache interceptor. CacheWebViewClient callbacks drive the spinner and the error layout and
 * record currentUrl, which refresh, retry and saved state reuse. Page messages arrive as
 * WebJsDataEntity events and are routed by numeric type to app launches, copying, screen jumps,
 * payments or sharing. File-chooser requests park a callback that onActivityResult completes.
 */
package com.pa.happycatch.ui.activity;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.ActivityInfoEntity;
import com.pa.happycatch.modle.entity.AliPayEntity;
import com.pa.happycatch.modle.entity.ShareInfo;
import com.pa.happycatch.modle.entity.WeChatPayInfoEntity;
import com.pa.happycatch.modle.entity.WebJsDataEntity;
import com.pa.happycatch.modle.manager.AlipayHelper;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.JsBridge;
import com.pa.happycatch.modle.manager.PayResultHandler;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.pa.happycatch.ui.widget.BaseWebChromeClient;
import com.pa.happycatch.ui.widget.CacheWebViewClient;
import com.pa.happycatch.ui.widget.WebContainer;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.JumpUtils;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.NetworkUtils;
import com.pa.happycatch.utils.umeng.ShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: WebView容器页
 */
public class PandaWebActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseWebChromeClient.FileChooserListener, CacheWebViewClient.PageLoadListener {
    public final static String TAG = PandaWebActivity.class.getSimpleName();
    /**
     * start() and onSaveInstanceState write under these same keys, so initWebView reads the intent
     * extras and the saved bundle in the same way.
     */
    private static final String KEY_URL = "url_string";
    private static final String KEY_TITLE = "title";
    private static final String KEY_LOGIC_TYPE = "logic_type";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.detail_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.container)
    WebContainer mWebView;

    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkExceptionLayout;

    @Bind(R.id.toolbar_title)
    TextView tvTooltitle;

    @Bind(R.id.toolbar_title_right)
    TextView tvTitleRight;
    /**
     * Built in initWebView; its two overrides hand the WebView's file-chooser requests to this
     * activity.
     */
    private BaseWebChromeClient webChromeClient;

    /**
     * Pending chooser callback for pre-Lollipop WebViews. It is set when a chooser opens and
     * cleared once onActivityResult delivers a Uri or null.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Same role as fileCallback for Lollipop and later, where the WebView expects an array of
     * Uris.
     */
    private ValueCallback<Uri[]> lollipopFileCallback;

    /**
     * Mode chosen by the caller. Only the value 5 changes behaviour here: it shows the
     * recharge-history button and lets onClick open that screen.
     */
    private int logicType;
    /**
     * Address of the first load, with the login token appended on a fresh start. It is also
     * reloaded when a file choice comes back without data.
     */
    private String url;
    private String title;
    /**
     * Last page that finished loading, set only in onPageFinished. Refresh, retry and saved state
     * use it instead of url.
     */
    private String currentUrl;
    private CacheWebViewClient webViewClient;

    /**
     * Puts the three values in extras under the KEY_ constants, which initWebView reads back when
     * the activity is first created.
     */
    public static void start(Context context, int logicType, String title, String url) {
        Intent intent = new Intent(context, PandaWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LOGIC_TYPE, logicType);
        context.startActivity(intent);
    }

    /**
     * Turns off the base activity's loading view, matching getLoadingTargetView below returning no
     * target.
     */
    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_web;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // initViews must come first, since initWebView then sets text and listeners on the views
        // it wired.
        initViews();
        initWebView(savedInstanceState);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    /**
     * Runs on the main thread for each WebJsDataEntity posted to EventBus, so page messages may
     * touch views. useEventBus above returns true alongside this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWebJsData(WebJsDataEntity dataEntity) {

        handleWebMessage(dataEntity.getType(), dataEntity.getMessage());

    }

    private void initViews() {
        mToolbar.setTitle("");
        // Taps on the back icon and on the network error layout both reach onClick; a pull reaches
        // onRefresh.
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNetworkExceptionLayout.setOnClickListener(this);
    }

    /**
     * When online, reloads currentUrl through the cache interceptor and returns true; the spinner
     * is then stopped by the page callbacks. When offline, it swaps the WebView for the error
     * layout, stops the spinner itself and returns false. Both callers ignore the result.
     */
    private boolean loadPageIfNetworkAvailable() {
        boolean networkAvailable = false;
        if (NetworkUtils.isNetworkAvailable()) {
            ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, currentUrl);
            mNetworkExceptionLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            networkAvailable = true;
        } else {
            mWebView.setVisibility(View.GONE);
            mNetworkExceptionLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        return networkAvailable;
    }

    /**
     * A fresh start reads the intent extras and appends the login token. A restore reads the saved
     * bundle, whose url is whatever onSaveInstanceState stored, and does not pass it through
     * appendLoginToken again. Either way the same WebView setup and first load follow.
     */
    private void initWebView(Bundle savedInstanceState) {
        Bundle extras;
        webViewClient = new CacheWebViewClient(this);
        // Both overrides store the WebView's callback and start a chooser with request code 1,
        // which onActivityResult checks before delivering the chosen file.
        webChromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                lollipopFileCallback = filePathCallback;
                // FileChooserParams.createIntent needs API 21, hence the version check around it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> uploadFile, String acceptType) {
                fileCallback = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
                // stream, filtered by the page's accept type.
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(acceptType);
                startActivityForResult(Intent.createChooser(i, getString(R.string.app_name)), 1);
            }
        };
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            // Without extras, url, title and logicType keep their defaults of null, null and 0.
            if (extras != null) {
                logicType = extras.getInt(KEY_LOGIC_TYPE, 0);
                title = extras.getString(KEY_TITLE);
                url = extras.getString(KEY_URL);
                appendLoginToken();
            }
        } else {
            logicType = savedInstanceState.getInt(KEY_LOGIC_TYPE, 0);
            title = savedInstanceState.getString(KEY_TITLE);
            url = savedInstanceState.getString(KEY_URL);
            LogUtils.error(TAG, "no Refactored url:" + url);
        }

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.getSettings().setAllowFileAccess(true);
        // Exposes a new JsBridge instance to page scripts under the name android.
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        // Replaces the default user agent for this WebView's requests; onPageFinished logs the
        // resulting string.
        mWebView.getSettings().setUserAgentString("happycatch-Android cs_happycatch_ce");

        //检测是否充值历史页面
        if (logicType == 5) {
            // Mode 5 shows the right-hand title. onClick checks the mode again before opening the
            // history screen.
            tvTitleRight.setText(R.string.title_recharge_history);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setOnClickListener(this);
        } else {
            tvTitleRight.setVisibility(View.GONE);
        }
        // Lets long presses on the WebView reach onCreateContextMenu, which offers to save images.
        registerForContextMenu(mWebView);
        tvTooltitle.setText(title);

        // The first load goes through the cache interceptor, like every later reload in this
        // class.
        ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
    }

    private void appendLoginToken() {
        if (UserManager.getInstance().isLoggedIn() && !url.contains("t=")) {
            if (url.contains("?")) {
                url += "&t=" + UserManager.getInstance().getToken();
            } else {
                url += "?t=" + UserManager.getInstance().getToken();
            }
        }
        LogUtils.error(TAG, "Refactored url:" + url);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LOGIC_TYPE, logicType);
        outState.putString(KEY_TITLE, title);
        // Prefers the last finished page, so a recreated activity reopens where the user was
        // rather than at the first address.
        outState.putString(KEY_URL, currentUrl != null ? currentUrl : url);
        super.onSaveInstanceState(outState);
    }

    /**
     * 处理Web端消息
     *
     * @param code    消息域代码
     * @param message 消息内容体
     */
    private void handleWebMessage(int code, String message) {
        LogUtils.debugDefaultTag("Receive message from web:" +
                "type---" + code
                + "/message---" + message);
        // Codes 10011 and 10012 reach handleJsonResponse unchanged as payWay and must match the
        // cases in handlePayResponse. A code with no case is only logged.
        switch (code) {
            case 10001:
                //Web端请求打开微信
                openWeChat(message);
                break;
            case 10002:
                //Web请求打开QQ扫描
                openQqScan(message);
                break;
            case 10003:
                //Web请求拷贝内容
                handleCopyRequest(message);
                break;
            case 10004:
                //Web端请求打开Qq聊天页面
                openQqChat(message);
                break;
            case 10010:
                //web事件派发
                dispatchActivityEvent(message);
                break;
            case 10011:
                //Web端请求微信支付信息
                handleJsonResponse(code, message);
                break;
            case 10012:
                //Web端请求支付宝支付信息
                handleJsonResponse(code, message);
                break;
            case 10015:
                shareFromWeb(message);
                break;
            default:
                LogUtils.error(TAG, "UnHandled:--->type:" + code + "------->msg:" + message);
                break;
        }
    }

    private void shareFromWeb(String message) {
        // The message must be a JSON object that Gson can map onto ShareInfo.
        ShareInfo shareInfo = new Gson().fromJson(message, ShareInfo.class);
        ShareUtils.share2(shareInfo, this);
    }

    /**
     * 处理网页请求支付的数据
     */
    private void handleJsonResponse(int payWay, String jsonBody) {
        // Expects a body with code, data and info. Code 0 passes data on for payment; 403 ends the
        // session and opens login; any other code shows info, or the network message when offline.
        // Malformed JSON or a missing key throws JSONException, which is printed and otherwise
        // ignored.
        try {
            JSONObject resp = new JSONObject(jsonBody);

            if (resp.getInt("code") == 0) {
                JSONObject payDo = resp.getJSONObject("data");
                handlePayResponse(payWay, payDo);
            } else if (resp.getInt("code") == 403) {//Token过期
                UserManager.getInstance().logout();
                AppPreferences.getInstance().clearToken();
                // Starting an activity from the application context rather than from an Activity
                // requires FLAG_ACTIVITY_NEW_TASK. This screen itself stays open.
                final Context appContext = MainApplication.getInstance();
                Intent loginIntent = new Intent(appContext, PandaLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //这样可以吐出异常提示信息
                new Handler(appContext.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appContext, R.string.login_expired, Toast.LENGTH_SHORT).show();
                            }
                        });
                appContext.startActivity(loginIntent);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToastResId(R.string.network_exception);
                } else {
                    showToast(resp.getString("info"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理本地提交支付的请求响应
     */
    private void handlePayResponse(int payWay, JSONObject payResponseBody) {
        // payWay is the web message code. Each branch maps the data object onto its channel's
        // entity and hands it to that SDK; any other value does nothing.
        switch (payWay) {
            case 10011:
                WeChatPayInfoEntity weChatPayResult = JsonUtils.fromJson2(payResponseBody.toString(),
                        WeChatPayInfoEntity.class);
                // Copies each field of the server data into the WeChat request. timeStamp is a
                // string in PayReq, hence String.valueOf. The API object is looked up by the appid
                // in the response.
                PayReq payReq = new PayReq();
                payReq.appId = weChatPayResult.getAppid();
                payReq.partnerId = weChatPayResult.getPartnerid();
                payReq.prepayId = weChatPayResult.getPrepayid();
                payReq.packageValue = weChatPayResult.getPackageX();
                payReq.nonceStr = weChatPayResult.getNoncestr();
                payReq.timeStamp = String.valueOf(weChatPayResult.getTimestamp());
                payReq.sign = weChatPayResult.getSign();
                WxApiHolder.getWxApiWithAppId(this, weChatPayResult.getAppid()).sendReq(payReq);
                break;
            case 10012:
                AliPayEntity aliPayResult = JsonUtils.fromJson2(payResponseBody.toString(),
                        AliPayEntity.class);
                // The whole order string goes to AlipayHelper as one parameter. The result handler
                // holds the application context rather than this activity.
                String orderParam = aliPayResult.getOrderString();
                PayResultHandler resultHandler = new PayResultHandler(getApplicationContext());
                AlipayHelper.pay(PandaWebActivity.this, orderParam, resultHandler);
                break;
        }
    }

    /**
     * 从Web端进行分发
     */
    private void dispatchActivityEvent(String json) {
        // Expects "code;data". Example: "12;abc" jumps with code 12 and data abc, while "12" or
        // "12;a;b" jump with empty data after logging. "x;abc" or an empty string is dropped. The
        // pattern admits only an optional sign followed by digits.
        if (TextUtils.isEmpty(json)) {
            LogUtils.error(TAG, "Bad format data,dropped!!!");
        } else {
            String[] data = json.split(";");
            if (!Pattern.compile("^[-\\+]?[\\d]*$").matcher(data[0]).matches()) {
                LogUtils.error(TAG, "Bad format data,dropped!!!");
            } else {
                int activityCode = Integer.valueOf(data[0]);
                ActivityInfoEntity activityInfoEntity = new ActivityInfoEntity();
                activityInfoEntity.setToCode(activityCode);
                activityInfoEntity.setToData(extractDataPart(data));
                JumpUtils.jumpByCode(this, activityInfoEntity);
            }
        }
    }

    /**
     * Returns the second field only when there are exactly two fields; otherwise it returns an
     * empty string.
     */
    private String extractDataPart(String[] data) {
        String dataPart = "";
        if (data.length == 2) {
            dataPart = data[1];
        } else {
            LogUtils.error(TAG, "bad data!!!");
        }
        return dataPart;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        //社交分享回调处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        // Handing null to a pending callback answers the page's file input, so it can request a
        // file again later.
        if (resultCode != RESULT_OK) {
            //取消选择文件或分享: 页面保留, 告知网页未选文件
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (lollipopFileCallback != null) {
                lollipopFileCallback.onReceiveValue(null);
                lollipopFileCallback = null;
            }
        } else {
            if (requestCode == 1) {//FileChooser
                // With no data intent, the page is reloaded from url and both callbacks are
                // dropped without being answered.
                if (intent == null) { //用户取消选择文件
                    LogUtils.error("FileChooser", "Cancel choose");
                    //刷新WebView页面
                    ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
                    fileCallback = null;
                    lollipopFileCallback = null;
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (fileCallback != null) {
                            Uri fileUri;
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                //Kitkat机型特殊处理
                                String filePath = CommonUtils.getPathFromUri(this, intent.getData());
                                fileUri = Uri.fromFile(new File(filePath));
                            } else {
                                //Pre-Kitkat机型
                                fileUri = intent.getData();
                            }
                            fileCallback.onReceiveValue(fileUri);
                            fileCallback = null;
                        }
                    } else {//Lollipop及以上版本
                        if (lollipopFileCallback != null) {
                            // parseResult converts the result intent into the Uri array the page
                            // expects.
                            lollipopFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                            lollipopFileCallback = null;
                        } else {
                            // An OK result with no Lollipop callback pending reloads the last
                            // finished page.
                            ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, currentUrl);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, so it is
        // inactive for the whole time the activity is paused.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The right title acts only in mode 5, and a tap on the error layout retries the last
        // finished page. Any other view, including the toolbar's navigation icon from initViews,
        // closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_title_right:
                if (logicType == 5) {
                    openActivity(PandaMyRechargeHistoryActivity.class);
                }
                break;
            case R.id.network_exception_layout:
                loadPageIfNetworkAvailable();
                break;
            default:
                finish();
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Page callbacks can arrive while the activity is closing, so each returns early before
        // touching views.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // A url starting with "tencent" is not shown. The characters from index 24 up to the first
        // & are passed to openQqChat as the uin, and the screen closes.
        if (null != url && url.startsWith("tencent")) {
            String subString = url.substring(24, url.indexOf("&"));
            LogUtils.error(TAG, subString);
            openQqChat(subString);
            mSwipeRefreshLayout.setRefreshing(false);
            finish();
        }
    }

    @Override
    public void onPageError(int errorCode, String description) {
        LogUtils.error(TAG, "PageLoadFail code:" + errorCode);
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The error layout replaces the page; tapping it calls loadPageIfNetworkAvailable through
        // onClick.
        mWebView.setVisibility(View.GONE);
        mNetworkExceptionLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageFinished(String url) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Recorded only when a page finishes, so refresh, retry and saved state always use a page
        // that loaded fully.
        currentUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
        LogUtils.error(TAG, "UA:" + mWebView.getSettings().getUserAgentString());
    }

    @Override
    public void onPageEvent(String eventCode, String webData) {
    }

    @Override
    public void onRefresh() {
        // A pull reloads currentUrl. The spinner stops in onPageFinished or onPageError, or at
        // once when offline.
        loadPageIfNetworkAvailable();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 直接打开其他QQ聊天页面
     *
     * @param uin 需要打开的qq号
     */
    private void openQqChat(String uin) {
        // startActivity throws when no installed app handles the mqqwpa scheme; that is caught and
        // shown as a toast.
        String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开QQ群,并提示扫码
     *
     * @param qqGroupCode qq群唯一标识码
     */
    private void openQqScan(String qqGroupCode) {
        Intent intent = new Intent();
        // The group code is appended without encoding as the last value of the already encoded url
        // parameter.
        Uri data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupCode);
        intent.setData(data);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开微信，并复制文字到剪切板
     *
     * @param text 复制的文字
     */
    private void openWeChat(String text) {
        Intent intent = new Intent();
        // The explicit component opens WeChat's launcher screen in a new task. The text is copied
        // only after the launch succeeds, so a failed launch leaves the clipboard unchanged.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            startActivity(intent);
            copyToClipboard(text);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCopyRequest(String text) {
        copyToClipboard(text);
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Each copy ends with a confirmation toast, including the copy made after opening WeChat.
        cmb.setText(text);
        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes what was long-pressed; only images and image links get the save
        // item.
        final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle("网页中下载图片");
            menu.add(0, 1, 0, "点击保存").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // For these hit types, getExtra holds the image URL.
                    String downLoadUrl = hitTestResult.getExtra();
                    LogUtils.debugDefaultTag("DownloadImageURL=" + downLoadUrl);
                    if (URLUtil.isValidUrl(downLoadUrl)) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
                        request.allowScanningByMediaScanner();
                        // The name is the current time in milliseconds. It gets .png when the URL
                        // ends in png and .jpg otherwise, and files go to the wawadownload folder
                        // of public external storage. The success toast appears once the download
                        // is queued, before it completes.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        if (downLoadUrl.endsWith("png")) {
                            fileName = System.currentTimeMillis() + ".png";
                        }
                        request.setDestinationInExternalPublicDir("/wawadownload/", fileName);
                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(PandaWebActivity.this, "下载成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PandaWebActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    }
                    // Returning false lets the menu continue its normal handling of the item.
                    return false;
                }
            });
        }

    }


}
