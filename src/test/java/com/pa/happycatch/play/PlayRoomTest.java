/*
 * Plays room 1 end to end with the app under Host on one side and an OtherPhone on the other,
 * which holds or spends rooms through the HTTP API and its own WebSocket. Tests watch the balance
 * text, the result dialog tagged "result" and the queue dialog tagged "queue". They read the
 * server's view through roomInfo, which calls the app's own ApiService with the signed-in token.
 * Room state outlives a test on the server, so signIn waits until room 1 has no game and no queue.
 * tearDown ends the other phone's game, closes its socket and cancels the user's place. Balances
 * follow the price of 20: 100 at start, 80 after one game, 60 after two.
 */
package com.pa.happycatch.play;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.pa.happycatch.Host;
import com.pa.happycatch.Phone;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.entity.MyDollInfoEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.ui.activity.PandaDollsRoomActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.ui.activity.PandaPlayActivity;
import com.pa.happycatch.ui.activity.PandaWebActivity;
import com.pa.happycatch.ui.fragment.PandaCatchResultDialogFragment;
import com.pa.happycatch.ui.fragment.PandaQueueDialogFragment;
import com.pa.happycatch.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The play room (issue 11, INVENTORY J10-J14): games, reservations and the "your turn" dialog,
 * from the launcher against the stand-in server. Room 1 (doll 1, price 20) holds its doll under
 * the claw's start cell, so an immediate GO wins and RIGHT then GO misses. A second user ("the
 * other phone") is signed in through the WeChat stand-in's OAuth and plays through the HTTP API
 * and its own WebSocket.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRoomTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();
    /**
     * Null in tests that use no second phone; tearDown checks for that.
     */
    private OtherPhone other;

    /** Leaves room 1 free for the next test: no game of the other phone, no place of the user. */
    @After
    public void tearDown() {
        if (other != null) {
            if (other.gameToken != null) {
                // A game still running would keep room 1 busy for the next test, so GO ends it.
                other.grab();
            }
            // Closed after grab, because grab waits on this socket for the prize message.
            other.close();
        }
        if (UserManager.getInstance().getUser() != null) {
            // Cancels the user's place in room 1's queue even when none was taken; blockingFirst
            // waits for the server's answer before the next test starts.
            ApiClient.getInstance().create(ApiService.class).cancelQueue(UserManager.getInstance().getToken(), "1",
                    UserManager.getInstance().getUser().id).blockingFirst();
        }
    }

    @Test
    public void wholeGameFromStartWinsDollThenRetryMovesClawAndMisses() {
        signIn();
        Activity play = openRoom1();
        // A new user starts with 100 coins.
        Host.waitFor(() -> Host.texts(play).contains("余额：100币"), 10000);

        host.click("to_play");
        // The playing panel and the counter both show only once the game has started.
        Host.waitFor(() -> visible(play, R.id.playing) && visible(play, R.id.counter), 10000);
        host.click("go");
        // The doll sits under the claw's start cell, so an immediate GO wins and costs 20: 100 to
        // 80.
        PandaCatchResultDialogFragment win = awaitResult(play, "恭喜你，抓中了！");
        Host.waitFor(() -> Host.texts(play).contains("余额：80币"), 10000);
        // Page 1 of the user's dolls, 10 per page, from the server through the app's API: the win
        // added exactly one doll.
        MyDollInfoEntity dolls = ApiClient.getInstance().create(ApiService.class)
                .getMyDolls(UserManager.getInstance().getToken(), 1, 10).blockingFirst().getData();
        assertEquals(1, dolls.getWawaList().size());
        assertEquals("棕色小熊", dolls.getWawaList().get(0).getGoodsName());

        // Retry starts a new game from the dialog; the wait lasts until that game runs and the
        // dialog is gone.
        win.getView().findViewById(R.id.retry).performClick();
        Host.waitFor(() -> visible(play, R.id.playing) && !win.isAdded(), 10000);
        // After the release the last message sent must be a stop, so the claw does not keep moving
        // right.
        press(play, R.id.control_right, "\"control\":\"right\"");
        assertTrue(WebSocketManager.lastSentMessage.contains("\"control\":\"stop\""));
        host.click("go");
        // Moved off the doll, GO misses; a second 20 is spent (80 to 60) and the doll count stays
        // 1.
        awaitResult(play, "很遗憾，没有抓中");
        Host.waitFor(() -> Host.texts(play).contains("余额：60币"), 10000);
        assertEquals(1, ApiClient.getInstance().create(ApiService.class)
                .getMyDolls(UserManager.getInstance().getToken(), 1, 10).blockingFirst().getData().getWawaList().size());
    }

    @Test
    public void errorResultClosesOnItsOkButton() {
        signIn();
        PandaPlayActivity play = (PandaPlayActivity) openRoom1();
        // Result code 3 with room 1's info, called directly, must show the error title awaited
        // next.
        play.showResultDialog(3, roomInfo("1"));
        PandaCatchResultDialogFragment error = awaitResult(play, "游戏出错了");
        // The error dialog's confirm button uses the share view's id.
        error.getView().findViewById(R.id.share).performClick();
        Host.waitFor(() -> !error.isAdded(), 5000);
    }

    @Test
    public void tooFewCoinsOpensRechargeWithoutJoiningTheQueue() {
        signIn();
        // the same user spends the coins on another phone: five games of 20 in room 2
        other = new OtherPhone(UserManager.getInstance().getToken());
        for (int i = 0; i < 5; i++) {
            other.play("2");
        }
        Activity play = openRoom1();
        Host.waitFor(() -> Host.texts(play).contains("余额：0币"), 10000);

        host.click("to_play");
        // The toast comes before any queue call; queue index -1 and status 0 then show room 1 was
        // never joined.
        assertEquals("金币不足，请先充值", Host.lastToast());
        Activity recharge = host.next(10000);
        assertTrue(recharge instanceof PandaWebActivity);
        assertEquals(-1, roomInfo("1").getRoomInfo().getRoomStat().getMyQueuingIndex());
        assertEquals(0, roomInfo("1").getRoomInfo().getRoomStat().getStatus());
    }

    @Test
    public void serverMessageWithAnErrorCodeIsToasted() throws Exception {
        assertTrue(host.signIn() instanceof PandaMainActivity);
        // the socket's reader thread hands the app's listener a message whose code is not 0
        Field field = WebSocketManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        WebSocketAdapter listener = (WebSocketAdapter) field.get(WebSocketManager.getInstance());
        Thread reader = new Thread(() -> {
            try {
                // Code 1 instead of 0 marks the message as an error, which must bring the toast
                // checked below.
                listener.onTextMessage(null, "{\"action\":\"gameInit\",\"code\":1,\"info\":\"\",\"data\":{}}");
            } catch (Exception ignored) {
            }
        });
        reader.start();
        reader.join();
        Host.idle();
        assertEquals("数据异常，请稍后重试", Host.lastToast());
    }

    @Test
    public void reservationInBusyRoomIsMadeAndCancelled() {
        signIn();
        // A new user whose started game keeps room 1 busy, so the app's button offers a
        // reservation.
        other = new OtherPhone(null);
        other.start("1");
        Activity play = openRoom1();
        Host.waitFor(() -> Host.texts(play).contains("预约游戏"), 10000);

        reserve(play);
        assertTrue(Host.texts(play).contains("您排在第1位"));
        // The screen's place and the server's queue index agree on 1.
        assertEquals(1, roomInfo("1").getRoomInfo().getRoomStat().getMyQueuingIndex());

        host.click("to_play");
        // the cancel's own answer, which may come after the room's push
        Host.waitFor(() -> ShadowLog.getLogsForTag("CatchGamePresenter").stream().anyMatch(l -> l.msg.equals("取消预约成功")), 10000);
        assertTrue(Host.texts(play).contains("预约游戏"));
        assertEquals(-1, roomInfo("1").getRoomInfo().getRoomStat().getMyQueuingIndex());
        // The balance is unchanged: reserving and cancelling cost nothing.
        assertTrue(Host.texts(play).contains("余额：100币"));

        other.grab();
        Host.waitFor(() -> Host.texts(play).contains("开始游戏"), 10000);
        // Once the other game ends the room is free, and no turn dialog appears because the user
        // has left the queue.
        assertNull(((FragmentActivity) play).getSupportFragmentManager().findFragmentByTag("queue"));
    }

    @Test
    public void yourTurnDialogOnAnotherScreenEntersTheRoomAndStartsTheGame() {
        signIn();
        other = new OtherPhone(null);
        other.start("1");
        Activity play = openRoom1();
        Host.waitFor(() -> Host.texts(play).contains("预约游戏"), 10000);
        reserve(play);
        // With the reservation kept, the user leaves for the rooms list.
        Activity rooms = back();
        assertTrue(rooms instanceof PandaDollsRoomActivity);

        other.grab();
        // When the other phone's game ends, the turn dialog appears over the rooms screen, not in
        // the room.
        Host.waitFor(() -> ((FragmentActivity) rooms).getSupportFragmentManager().findFragmentByTag("queue") != null, 10000);
        PandaQueueDialogFragment turn = (PandaQueueDialogFragment)
                ((FragmentActivity) rooms).getSupportFragmentManager().findFragmentByTag("queue");
        // Accepting enters the room as a new play screen and starts the game there, charging 20.
        turn.getView().findViewById(R.id.to_play).performClick();
        Activity again = host.next(10000);
        assertTrue(again instanceof PandaPlayActivity);
        Host.waitFor(() -> visible(again, R.id.playing) && visible(again, R.id.counter), 10000);
        Host.waitFor(() -> Host.texts(again).contains("余额：80币"), 10000);

        host.click("go");
        awaitResult(again, "恭喜你，抓中了！");
    }

    @Test
    public void yourTurnDialogInTheRoomGivesTheTurnUpOrStartsTheGameInPlace() {
        signIn();
        other = new OtherPhone(null);
        Activity play = openRoom1();
        FragmentActivity room = (FragmentActivity) play;

        other.start("1");
        Host.waitFor(() -> Host.texts(play).contains("预约游戏"), 10000);
        reserve(play);
        other.grab();
        Host.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("queue") != null, 10000);
        // Giving the turn up frees the room on the server, and the balance stays 100.
        room.getSupportFragmentManager().findFragmentByTag("queue").getView().findViewById(R.id.cancel).performClick();
        Host.waitFor(() -> roomInfo("1").getRoomInfo().getRoomStat().getStatus() == 0, 10000);
        Host.waitFor(() -> Host.texts(play).contains("开始游戏") && Host.texts(play).contains("余额：100币"), 10000);

        other.start("1");
        Host.waitFor(() -> Host.texts(play).contains("预约游戏"), 10000);
        reserve(play);
        other.grab();
        Host.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("queue") != null, 10000);
        // Accepting in the room starts the game on the same screen; nextOrNull(500) returning null
        // shows no new activity opened.
        room.getSupportFragmentManager().findFragmentByTag("queue").getView().findViewById(R.id.to_play).performClick();
        Host.waitFor(() -> visible(play, R.id.playing) && visible(play, R.id.counter), 10000);
        assertNull(host.nextOrNull(500));
        host.click("go");
        awaitResult(play, "恭喜你，抓中了！");
        Host.waitFor(() -> Host.texts(play).contains("余额：80币"), 10000);
    }

    // ------------------------------------------------------------------ helpers

    /** Launcher → login → WeChat stand-in → main screen. */
    private void signIn() {
        Activity main = host.signIn();
        assertTrue(main instanceof PandaMainActivity);
        // The doll's name shows once the home list has loaded from the server.
        Host.waitFor(() -> Host.texts(main).contains("棕色小熊"), 10000);
        // room 1 free of games and turns that earlier tests may have left (the server ends them)
        Host.waitFor(() -> roomInfo("1").getRoomInfo().getRoomStat().getStatus() == 0
                && roomInfo("1").getRoomInfo().getRoomStat().getQueuingNumber() == 0, 60000);
    }

    /** Taps doll 1 in the home list, then its first room (room 1). */
    private Activity openRoom1() {
        // Both lists' rows use this id; waiting for the room's name makes sure the second click
        // lands on the loaded rooms list.
        host.click("item_layout");
        Activity rooms = host.next(10000);
        Host.waitFor(() -> Host.texts(rooms).contains("1号机"), 10000);
        host.click("item_layout");
        Activity play = host.next(10000);
        assertTrue(play instanceof PandaPlayActivity);
        return play;
    }

    /** A tap on "reserve" in a busy room, until the app has the queue's answer. */
    private void reserve(Activity play) {
        host.click("to_play");
        // The reservation is done when the button offers to cancel and the waiting dialog has
        // closed.
        Host.waitFor(() -> Host.texts(play).contains("取消预约")
                && ((FragmentActivity) play).getSupportFragmentManager().findFragmentByTag("waiting") == null, 10000);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static PandaCatchResultDialogFragment awaitResult(Activity play, String title) {
        // A one-element array lets the lambda hand the found dialog out to the return.
        PandaCatchResultDialogFragment[] found = new PandaCatchResultDialogFragment[1];
        Host.waitFor(() -> {
            found[0] = (PandaCatchResultDialogFragment) ((FragmentActivity) play).getSupportFragmentManager().findFragmentByTag("result");
            // The view exists only after the dialog is created; matching the title tells a win, a
            // miss and an error apart.
            return found[0] != null && found[0].getView() != null
                    && title.equals(((TextView) found[0].getView().findViewById(R.id.title)).getText().toString());
        }, 10000);
        return found[0];
    }

    /** A press of a direction button, held until its move was sent, then released. */
    private static void press(Activity play, int id, String sent) {
        View button = play.findViewById(id);
        // Down at time 0 on point (1,1); the button is held until the move appears in the last
        // sent message.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Host.waitFor(() -> WebSocketManager.lastSentMessage.contains(sent), 5000);
        // The release comes 100 ms after the press, and idling lets the release's handling run.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle();
    }

    /** The room as the server answers the app's own getRoomInfo for the signed-in user. */
    private static RoomInfoEntity roomInfo(String roomId) {
        return ApiClient.getInstance().create(ApiService.class)
                .getRoomInfo(UserManager.getInstance().getToken(), roomId).blockingFirst().getData();
    }

    /** The play screen's back button: it finishes, and the screen below comes back. */
    private Activity back() {
        host.click("back_button");
        assertTrue(host.current.isFinishing());
        // Host is told to make the screen beneath the current one, so its current field names that
        // screen.
        host.returnToBeneath();
        return host.current;
    }

    /**
     * Another phone: a user (a new one signed in through the WeChat stand-in's OAuth, or the
     * given token's) that plays through the HTTP API and a WebSocket of its own.
     */
    private static final class OtherPhone {
        final String token;
        final String userId;
        private final WebSocket socket;
        /**
         * Filled by the socket's thread and drained by await; it holds every user's messages, not
         * only this phone's.
         */
        private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        /**
         * Null when no game of this phone is running; start sets it and grab clears it, and
         * tearDown reads it.
         */
        private String gameToken;
        private String deviceCode;
        /**
         * Set by start; data() sends it, so messages before any start carry a null room.
         */
        private String roomId;

        OtherPhone(String token) {
            // A null token signs in a new user; a given one plays as that existing user.
            this.token = token != null ? token : Phone.newUser();
            userId = ApiClient.getInstance().create(InviteApi.class).getUserInfo(this.token).blockingFirst()
                    .getData().getUserArr().id;
            try {
                // The address comes from the app's manifest meta-data, with a 5000 ms connect
                // timeout; each text frame is parsed into a JsonObject.
                socket = new WebSocketFactory().createSocket(CommonUtils.getMetaData(Host.app(), "WEB_SOCKET_URL"), 5000)
                        .addListener(new WebSocketAdapter() {
                            @Override
                            public void onTextMessage(WebSocket websocket, String text) {
                                received.add(new JsonParser().parse(text).getAsJsonObject());
                            }
                        }).connect();
            } catch (Exception e) {
                // Checked exceptions from connect are rethrown unchecked, because a constructor of
                // this helper cannot go on without a socket.
                throw new IllegalStateException(e);
            }
        }

        /** Joins the room's queue at the head (idle room) and starts the game. */
        void start(String room) {
            roomId = room;
            // The room must be idle: index 0 means this phone is at the head and may start at
            // once, and anything else fails the test here.
            assertEquals(0, ApiClient.getInstance().create(ApiService.class).joinQueue(token, userId, room)
                    .blockingFirst().getData().getMyQueuingIndex());
            // gameInit is answered by gameInitOK, whose token and deviceCode every later
            // gameControl of this game needs.
            send("gameInit", data());
            JsonObject ok = await("gameInitOK");
            gameToken = ok.getAsJsonObject("data").get("token").getAsString();
            deviceCode = ok.getAsJsonObject("data").get("deviceCode").getAsString();
        }

        /** GO: ends the running game. */
        void grab() {
            Map<String, Object> data = data();
            data.put("deviceCode", deviceCode);
            data.put("token", gameToken);
            // GO ends the game; the server's prize message for this user confirms it before the
            // token is dropped.
            data.put("control", "go");
            send("gameControl", data);
            await("prize");
            gameToken = null;
        }

        void play(String room) {
            start(room);
            grab();
        }

        private Map<String, Object> data() {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            data.put("roomId", roomId);
            return data;
        }

        private void send(String action, Map<String, Object> data) {
            // Each message is an envelope naming action, sender, receiver, send time and code 0,
            // with the payload under data; Gson turns the map into JSON.
            Map<String, Object> pack = new HashMap<>();
            pack.put("action", action);
            pack.put("from", "androidClient");
            pack.put("to", "appServer");
            pack.put("sendAt", System.currentTimeMillis());
            pack.put("signType", "md5");
            pack.put("sign", "");
            pack.put("code", 0);
            pack.put("info", "");
            pack.put("data", data);
            socket.sendText(new Gson().toJson(pack));
        }

        /** The next message of this user whose action starts with the prefix. */
        private JsonObject await(String actionPrefix) {
            // Gives the server 20000 ms in total, polling every 100 ms so the deadline is checked
            // even when nothing arrives.
            long end = System.currentTimeMillis() + 20000;
            List<String> seen = new ArrayList<>();
            try {
                while (System.currentTimeMillis() < end) {
                    JsonObject msg = received.poll(100, TimeUnit.MILLISECONDS);
                    if (msg == null) {
                        continue;
                    }
                    // Messages that don't match are dropped from the queue, but their actions are
                    // kept for the failure message.
                    seen.add(msg.get("action").getAsString());
                    // A prefix match and this phone's userId are both needed, because the socket
                    // also carries messages about other users.
                    if (msg.get("action").getAsString().startsWith(actionPrefix)
                            && userId.equals(msg.getAsJsonObject("data").get("userId").getAsString())) {
                        return msg;
                    }
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Lists every action seen, in arrival order, so a failure shows what came instead.
            throw new AssertionError("no " + actionPrefix + " for the other phone, only " + seen);
        }

        void close() {
            socket.disconnect();
        }
    }
}
