/*
 * Drives the app's sign-in paths under Robolectric through Host, which launches the app and hands
 * back each next activity it starts, and checks the screens reached, the toasts shown and
 * UserManager's session. Each test builds its own Host. One signs in with the login button, and
 * one relaunches with a saved token. One puts in a WeChat handle through setWxApi that rewrites
 * the auth answer's code, and one swaps the token for one the server never issued. The server's
 * record is read with Phone.serverUser, keyed by the app's current token, so each check compares
 * the app against the server.
 */
package com.pa.happycatch.login;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WxApiHolder;
import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaMyCoinHistoryActivity;
import com.pa.happycatch.ui.activity.PandaStartActivity;
import com.pa.happycatch.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 9: WeChat sign-in from the login button, the saved session on the next start, a refused
 * WeChat code, and a token the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginButtonSignsInAndMainScreenShowsTheUsersName() {
        Host host = new Host();
        assertTrue(host.launch() instanceof PandaStartActivity);
        // The launcher must pass to the login screen within the 10000 ms given to next.
        Activity login = host.next(10000);
        assertTrue(login instanceof PandaLoginActivity);
        host.click("login");
        // The login tap passes through the WeChat entry activity before the main screen, and the
        // login screen must have finished so that back cannot return to it.
        assertTrue(host.next(6000) instanceof WXEntryActivity);
        Activity main = host.next(10000);
        assertTrue(main instanceof PandaMainActivity);
        assertTrue(login.isFinishing());
        // Lets the work that follows sign-in, such as fetching the user, finish before the session
        // is read.
        Host.settle(500);

        String token = UserManager.getInstance().getToken();
        JsonObject serverUser = Phone.serverUser(token);
        String name = serverUser.get("nickname").getAsString();
        // The stored user id must equal the server's id for the same token, which ties the app's
        // session to the server's account.
        assertEquals(serverUser.get("id").getAsString(), UserManager.getInstance().getUser().id);
        // the welcome line is among the ticker's texts (win broadcasts take turns with it)
        android.view.View ticker = main.findViewById(R.id.tv_notification);
        // The ticker's private texts list is read by reflection and polled for up to 5000 ms,
        // because the welcome line arrives after the user fetch.
        Host.waitFor(() -> org.robolectric.util.ReflectionHelpers.<java.util.List<String>>getField(ticker, "texts")
                .stream().anyMatch(t -> t.contains(name)), 5000);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.login_success)));
    }

    /** With the token saved, the next start skips the login screen and fetches the share info. */
    @Test
    public void savedTokenStartsOnMainScreenAndRefreshesTheUser() {
        Host host = new Host();
        host.signIn();
        // Sign-in alone does not fetch the share info; only the relaunch below must load it.
        assertNull(UserManager.getInstance().getShareEntity());

        assertTrue(host.launch() instanceof PandaStartActivity);
        // With a token saved, the launcher goes straight to the main screen with no login screen
        // between.
        assertTrue(host.next(10000) instanceof PandaMainActivity);
        assertNotNull(UserManager.getInstance().getShareEntity());
        // A non-empty menu shows the share info came from a server answer rather than an empty
        // entity.
        assertFalse(UserManager.getInstance().getShareEntity().getMenu().isEmpty());
    }

    /** The WeChat answer carries a code the OAuth server refuses: no session, still on login. */
    @Test
    public void refusedWechatCodeLeavesTheUserOnLoginWithTheFailureMessage() throws Exception {
        Host host = new Host();
        host.launch();
        Activity login = host.next(10000);
        // Replaced before the tap so the login's auth request goes through this handle; requests
        // pass unchanged, and every answer gets a code the server refuses. The cast holds only for
        // auth answers.
        setWxApi(new StandInWXAPI(Host.app(), AppPreferences.getWxAppId()) {
            @Override
            public boolean handleIntent(android.content.Intent intent, final IWXAPIEventHandler handler) {
                return super.handleIntent(intent, new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq req) {
                        handler.onReq(req);
                    }

                    @Override
                    public void onResp(BaseResp resp) {
                        ((SendAuth.Resp) resp).code = "refused-code";
                        handler.onResp(resp);
                    }
                });
            }
        });
        host.click("login");
        Activity wx = host.next(6000);
        assertTrue(wx instanceof WXEntryActivity);
        // The entry activity finishes after passing on the answer; waiting for that lets the
        // checks below see the settled result.
        Host.waitFor(wx::isFinishing, 10000);

        // No activity starts within 2000 ms, so the main screen never opened.
        assertNull(host.nextOrNull(2000));
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_fail)));
        // The progress dialog tagged "waiting" must be gone after the failure, not left over the
        // login screen.
        assertNull(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("waiting"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** A call answered 403 (token unknown to the server) signs out and opens the login screen. */
    @Test
    public void tokenTheServerDoesNotKnowSignsOutToLogin() {
        Host host = new Host();
        Activity main = host.signIn();
        ((PandaMainActivity) main).selectTab(3);
        Host.settle(1000);
        // Only the app's copy of the token changes, so the next request carries a token the server
        // answers with 403.
        UserManager.getInstance().setToken("token-the-server-never-issued");

        host.click("item_coin_record");   // the coin history asks the server with that token
        // The history screen opens first; its request's 403 answer then opens the login screen.
        assertTrue(host.next(5000) instanceof PandaMyCoinHistoryActivity);
        assertTrue(host.next(10000) instanceof PandaLoginActivity);
        // The main screen must finish too, so no screen of the old session stays under the login
        // screen.
        Host.waitFor(main::isFinishing, 5000);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUser());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.login_expired)));
    }

    /** Puts a WeChat handle where the app keeps it (Host starts each test without one). */
    private static void setWxApi(IWXAPI api) throws Exception {
        // The static field is written directly; field.set takes null as its owner because wxApi is
        // static.
        Field field = WxApiHolder.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        field.set(null, api);
    }
}
