/*
 * Acts as a second client of the game server for test setup, next to the app under test. Every URL
 * and key is read from the app's manifest meta-data through CommonUtils. token() and userId() read
 * the UserManager singleton, so a user must already be signed in. The HTTP helpers fail the test
 * unless the answer's code is 0. newUser runs the WeChat OAuth exchange and then the app's login.
 * winAs queues the user for a room over Retrofit, then plays through a separate java.net.http
 * WebSocket until the server announces a prize.
 */
package com.pa.happycatch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.WxTokenEntity;
import com.pa.happycatch.modle.entity.WxUserInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.utils.CommonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

/** The signed-in user's other phone, for setup: plain calls to the game server's HTTP API and WebSocket. */
public class Phone {

    public static String token() {
        return UserManager.getInstance().getToken();
    }

    public static String userId() {
        return UserManager.getInstance().getUser().id;
    }

    /** The server's own view of the token's user (api/user/info), read as another client would. */
    public static JsonObject serverUser(String token) {
        try {
            URL url = new URL(CommonUtils.getMetaData(Host.app(), "API_BASE_URL") + "api/user/info?t=" + token);
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
                // A non-zero code fails the test here, before data.userArr is read.
                assertEquals(0, answer.get("code").getAsInt());
                return answer.getAsJsonObject("data").getAsJsonObject("userArr");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A game-server call as the signed-in user; returns the data of a code-0 answer. */
    public static JsonObject api(String pathAndQuery) {
        try {
            String base = CommonUtils.getMetaData(Host.app(), "API_BASE_URL");
            // The token goes last: "api/x?a=1" becomes "api/x?a=1&t=TOKEN", and "api/x" becomes
            // "api/x?t=TOKEN".
            String sep = pathAndQuery.contains("?") ? "&" : "?";
            HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery + sep + "t=" + token()).openConnection();
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // The whole answer is the assertion message, so a failing call shows what the
                // server said.
                assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
                // When data is not a JSON object, such as null or an array, an empty object is
                // returned instead.
                return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int codes;

    /** A new user signed in through the WeChat stand-in's OAuth, as another phone would; returns the app token. */
    public static String newUser() {
        String appId = CommonUtils.getMetaData(Host.app(), "WX_APP_ID");
        // A separate Retrofit client on WX_API_BASE_URL, because the WeChat calls do not go
        // through the app's ApiClient.
        InviteApi wx = new Retrofit.Builder().baseUrl(CommonUtils.getMetaData(Host.app(), "WX_API_BASE_URL"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(InviteApi.class);
        WxTokenEntity wxToken = wx.getAccessToken(appId, CommonUtils.getMetaData(Host.app(), "WX_APP_SECRET"),
                "wxcode_otherphone" + (++codes) + "_" + System.nanoTime(), "authorization_code").blockingFirst();
        WxUserInfoEntity info = wx.getWxUserInfo(wxToken.getAccess_token(), wxToken.getOpenid()).blockingFirst();
        // Login uses the app's own ApiClient, so it reaches whatever API_BASE_URL is set at the
        // time. blockingFirst waits for the answer on this thread.
        return ApiClient.getInstance().create(InviteApi.class).login(appId, info.getUnionid(), info.getOpenid(),
                info.getNickname(), info.getHeadimgurl(), info.getSex(), info.getLanguage(), info.getCity(),
                info.getCountry(), info.getProvince()).blockingFirst().getData().getAppToken();
    }

    /**
     * Setup: the user wins a game in a room as the user's phone would (the play screen has its own
     * tests): joinQueue over HTTP, then gameInit and the claw moves over a plain WebSocket. Returns
     * the game's token.
     */
    public static String win(String roomId, String... moves) {
        return winAs(token(), userId(), roomId, moves);
    }

    /** The same for another user, by its token and id. */
    public static String winAs(String token, String userId, String roomId, String... moves) {
        // Index 0 is required, so the room's queue must be empty before this user joins.
        assertEquals(0, ApiClient.getInstance().create(ApiService.class).joinQueue(token, userId, roomId)
                .blockingFirst().getData().getMyQueuingIndex());
        BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(CommonUtils.getMetaData(Host.app(), "WEB_SOCKET_URL")), new WebSocket.Listener() {
                    private final StringBuilder text = new StringBuilder();

                    @Override
                    public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
                        // A message may arrive in several fragments, so text accumulates until
                        // last marks its end; then it is parsed and the buffer is cleared.
                        text.append(data);
                        if (last) {
                            received.add(new JsonParser().parse(text.toString()).getAsJsonObject());
                            text.setLength(0);
                        }
                        // Without request(1) the WebSocket delivers no further messages to this
                        // listener.
                        socket.request(1);
                        return null;
                    }
                }).join();
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("roomId", roomId);
        send(ws, "gameInit", data);
        // The token from gameInitOK is added to the same data object, so every gameControl carries
        // userId, roomId and token.
        data.addProperty("token", awaitAction(received, "gameInitOK").get("token").getAsString());
        // With no moves given, a single "go" is sent.
        String[] controls = moves.length == 0 ? new String[]{"go"} : moves;
        for (String control : controls) {
            // The control property is overwritten on each pass, so each send carries only the
            // current move.
            data.addProperty("control", control);
            send(ws, "gameControl", data);
        }
        // Messages with other actions that arrive before prizeYes are dropped.
        awaitAction(received, "prizeYes");
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
        return data.get("token").getAsString();
    }

    public static void send(WebSocket ws, String action, JsonObject data) {
        JsonObject pack = new JsonObject();
        pack.addProperty("action", action);
        pack.add("data", data);
        ws.sendText(pack.toString(), true).join();
    }

    public static JsonObject awaitAction(BlockingQueue<JsonObject> received, String action) {
        try {
            while (true) {
                // The 10-second limit applies to each message separately, so a stream of unrelated
                // messages can extend the total wait.
                JsonObject message = received.poll(10, TimeUnit.SECONDS);
                if (message == null) throw new AssertionError("no " + action);
                if (action.equals(message.get("action").getAsString())) return message.getAsJsonObject("data");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user fills the form and picks the area with the city picker's preset (四川省/成都市/武侯区). */
}
