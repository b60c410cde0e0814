/*
 * Exercises the recharge web screen from both sides. Each test signs in through Host and opens
 * PandaWebActivity with the home recharge button. For the page's side, it fetches server answers
 * with get() and hands them to the JsBridge registered as "android" through callAndroid(). Message
 * 10010 navigates by a "code;data" string. Messages 10011 (way=wx) and 10012 (way=ali) carry pay
 * answers. Outcomes are read from toasts, started screens, UserManager's login state and the coin
 * total from api/user/info. A last test cancels the WebChromeClient's file chooser and checks the
 * page is neither closed nor reloaded.
 */
package com.pa.happycatch.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pa.happycatch.Host;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.JsBridge;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaMyCouponActivity;
import com.pa.happycatch.ui.activity.PandaMyRechargeHistoryActivity;
import com.pa.happycatch.ui.activity.PandaWebActivity;
import com.pa.happycatch.utils.CommonUtils;
import com.pa.happycatch.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge (J29), the web screen's JS bridge (J30, J33's 10010) and pay from the web (J31, J32),
 * with the session expiry a pay answer can bring (J38). The page's part (its XMLHttpRequest to
 * wap/pay and android.callAndroid) is done here, as the stand-in's recharge page does it.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeWebTest {

    @Test
    public void homeRechargeOpensPageWithTokenAndItsTitleOpensHistory() {
        Host host = new Host();
        host.signIn();
        host.click("action_game_recharge");
        Activity web = host.next(6000);
        assertTrue(web instanceof PandaWebActivity);
        // The expected URL joins the API_BASE_URL meta-data, the page path and the session token
        // as parameter t.
        assertEquals(base() + "wap/recharge.html?t=" + UserManager.getInstance().getToken(),
                shadowOf(webView(web)).getLastLoadedUrl());

        host.click("toolbar_title_right");
        Activity history = host.next(6000);
        assertTrue(history instanceof PandaMyRechargeHistoryActivity);
        // nothing was ever paid: the server's answer is an empty first page
        String empty = history.getString(R.string.common_empty_msg);
        // Polls up to 10000 ms for the empty-list message among the screen's texts.
        Host.waitFor(() -> Host.texts(history).contains(empty), 10000);
    }

    @Test
    public void payMessagesFromPageAnswerUnpaidAndAddNoCoins() throws Exception {
        Host host = new Host();
        host.signIn();
        String token = UserManager.getInstance().getToken();
        PandaWebActivity web = openRecharge(host);

        // A wx answer for package 1 opens WXPayEntryActivity, which shows pay_failed and is
        // already finishing.
        callAndroid(web, 10011, get("wap/pay?t=" + token + "&package=1&way=wx"));
        Activity pay = host.next(6000);
        assertTrue(pay instanceof WXPayEntryActivity);
        assertEquals(web.getString(R.string.pay_failed), Host.lastToast());
        assertTrue(pay.isFinishing());

        // An ali answer for package 2 opens no screen to check, so the test waits up to 6000 ms
        // for its toast instead.
        callAndroid(web, 10012, get("wap/pay?t=" + token + "&package=2&way=ali"));
        Host.waitFor(() -> "支付未完成：用户取消了支付".equals(Host.lastToast()), 6000);

        // total_coin sits under data.userArr; staying at "100" shows that neither pay message
        // added coins.
        JsonObject user = new JsonParser().parse(get("api/user/info?t=" + token)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("userArr");
        assertEquals("100", user.get("total_coin").getAsString());
    }

    @Test
    public void navigateMessageOpensScreenByCodeAndData() {
        Host host = new Host();
        host.signIn();
        PandaWebActivity web = openRecharge(host);

        // Code 7 with data 2 must open the coupon screen with its coupon-type extra set to
        // TYPE_EXPRESS; -1 is the fallback if the extra is missing.
        callAndroid(web, 10010, "7;2");
        Activity coupons = host.next(6000);
        assertTrue(coupons instanceof PandaMyCouponActivity);
        assertEquals(PandaMyCouponActivity.TYPE_EXPRESS,
                coupons.getIntent().getIntExtra(PandaMyCouponActivity.EXTRA_COUPON_TYPE, -1));
    }

    @Test
    public void payRefusalShowsServerInfoAndExpiredTokenSignsOut() {
        Host host = new Host();
        Activity main = host.signIn();
        String token = UserManager.getInstance().getToken();
        PandaWebActivity web = openRecharge(host);

        // Package 99 makes the server refuse; its info text is toasted and the session stays
        // signed in.
        callAndroid(web, 10011, get("wap/pay?t=" + token + "&package=99&way=wx"));
        Host.waitFor(() -> "充值套餐不存在".equals(Host.lastToast()), 6000);
        assertTrue(UserManager.getInstance().isLoggedIn());

        // Prefixing the token with "expired" yields an expired-session answer: the user is signed
        // out, PandaLoginActivity opens with login_expired, and the earlier main screen finishes.
        callAndroid(web, 10011, get("wap/pay?t=expired" + token + "&package=1&way=wx"));
        Activity login = host.next(6000);
        assertTrue(login instanceof PandaLoginActivity);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(web.getString(R.string.login_expired), Host.lastToast());
        assertTrue(main.isFinishing());
    }

    /** The page loads once; a cancelled file chooser answers the page with no file and the page stays. */
    @Test
    public void pageLoadsOnceAndStaysWhenTheFileChooserIsCancelled() {
        Host host = new Host();
        host.signIn();
        PandaWebActivity web = openRecharge(host);
        WebView view = webView(web);
        // Starting the slot as non-null means a null afterwards proves the callback was called
        // with no files.
        Uri[][] answer = {{Uri.EMPTY}};
        // The chooser params ask for a single image; createIntent gives the GET_CONTENT intent the
        // screen can start for a result.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, files -> answer[0] = files, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // Answers the activity the screen started for a result with RESULT_CANCELED and no data.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertFalse(web.isFinishing());
        assertNull(answer[0]);
        // No reload shows the page was loaded once and kept.
        assertEquals(0, shadowOf(view).getReloadInvocations());
    }

    // ------------------------------------------------------------------ helpers

    private static PandaWebActivity openRecharge(Host host) {
        host.click("action_game_recharge");
        return (PandaWebActivity) host.next(6000);
    }

    private static WebView webView(Activity web) {
        // The screen's WebView has the id container.
        return (WebView) web.findViewById(R.id.container);
    }

    /** The page's android.callAndroid: the bridge object the screen registered, from a JS thread. */
    private static void callAndroid(Activity web, int type, String data) {
        JsBridge bridge = (JsBridge) shadowOf(webView(web)).getJavascriptInterface("android");
        // Joining before Host.idle lets the bridge call finish first, so any work it posted to the
        // main thread runs within this helper.
        Thread js = new Thread(() -> bridge.callAndroid(type, data), "JavaBridge");
        js.start();
        try {
            js.join();
        } catch (InterruptedException e) {
            // An interrupted join fails the test instead of letting it go on with the bridge call
            // unfinished.
            throw new IllegalStateException(e);
        }
        Host.idle();
    }

    private static String base() {
        // The server base URL comes from the app's API_BASE_URL meta-data, the same base the page
        // URL is checked against.
        return CommonUtils.getMetaData(Host.app(), "API_BASE_URL");
    }

    /** A GET to the game server, as the page's XMLHttpRequest makes it; the body as text. */
    private static String get(String path) {
        try {
            // Any I/O or URL failure is rethrown unchecked, so the test fails where the request
            // was made.
            HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Copies the body in 4096-byte chunks until read stops returning data; the whole
                // body is then decoded as UTF-8.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs after the stream is closed, on both success and failure.
                conn.disconnect();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
