/*
 * Stand-in for the game server (part of standin.GameServer): the game WebSocket on
 * 127.0.0.1:18081 — room channels, queue turns, claw control and game results, kept in the same
 * state as the HTTP side. For runs and tests on this machine only.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Messages are JSON envelopes {action, from, to, sendAt, signType, sign, code, info, data}; every
 * answer has code 0 (the app drops other codes). A connection is in one channel at a time
 * ("index", "goods:&lt;dollId&gt;" or "room:&lt;roomId&gt;", set by appClientRoom) and belongs to the
 * user named by the userId of its appClientRoom/gameInit data.
 *
 * In: appClientRoom {userId, nickname, avatar, roomCode}; gameInit {userId, roomId};
 * gameControl {userId, roomId, deviceCode, token, control = up|down|left|right|stop|go|go2}.
 * Out: index {userCount} and broadcast {message: [{type 0, content}]} (recent wins) for "index";
 * goods (the doll's room list) for "goods:"; userList (members and queue of the room) for "room:",
 * again whenever that room changes; gameInitOK {roomId, userId, deviceCode, token} or
 * gameInitError {roomId, userId}; prizeYes/prizeNo {roomId, userId, token, goodsId, goodsName};
 * gameError {roomId, userId, token} for a control of no running game; userWait {roomId, userId,
 * contestId "0", waitUser} to the next user in line. The claw rule is in State.
 */
final class WsServer extends WebSocketServer {

    /** What the server knows of one connection. */
    static final class Peer {
        int userId;
        String channel = "";
    }

    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    WsServer(State state, InetSocketAddress address) {
        super(address);
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Waits until the server listens; throws when it could not. */
    void awaitStarted() throws Exception {
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket server did not start");
        if (startError != null) throw startError;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Peer());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (state) {
            Peer peer = conn.getAttachment();
            if (peer == null) return;
            String old = peer.channel;
            peer.channel = "";
            roomOfChannelChanged(old);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = string(msg, "action");
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        synchronized (state) {
            Peer peer = conn.getAttachment();
            int uid = userId(data);
            if (uid == 0 || state.user(uid) == null) return;
            peer.userId = uid;
            switch (action) {
                case "appClientRoom":
                    joinChannel(conn, peer, string(data, "roomCode"));
                    break;
                case "gameInit":
                    gameInit(conn, uid, string(data, "roomId"));
                    break;
                case "gameControl":
                    gameControl(conn, uid, data);
                    break;
                default:
                    break;
            }
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int userId(JsonObject data) {
        try {
            return Integer.parseInt(string(data, "userId").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void joinChannel(WebSocket conn, Peer peer, String channel) {
        String old = peer.channel;
        if (channel.equals("index")) {
            peer.channel = channel;
            roomOfChannelChanged(old);
            send(conn, "index", State.m("userCount", members("index").size()));
            if (!state.recentWins.isEmpty()) {
                List<Object> messages = new ArrayList<>();
                for (String text : state.recentWins) messages.add(State.m("type", 0, "content", text));
                send(conn, "broadcast", State.m("message", messages));
            }
        } else if (channel.startsWith("goods:") && state.dolls.containsKey(channel.substring(6))) {
            peer.channel = channel;
            roomOfChannelChanged(old);
            send(conn, "goods", state.roomList(state.dolls.get(channel.substring(6)), state.user(peer.userId)));
        } else if (channel.startsWith("room:") && state.rooms.containsKey(channel.substring(5))) {
            peer.channel = channel;
            if (!old.equals(channel)) roomOfChannelChanged(old);
            roomChanged(state.rooms.get(channel.substring(5)));
        }
    }

    private void roomOfChannelChanged(String channel) {
        if (channel.startsWith("room:") && state.rooms.containsKey(channel.substring(5))) {
            roomChanged(state.rooms.get(channel.substring(5)));
        }
    }

    private void gameInit(WebSocket conn, int uid, String roomId) {
        State.Room room = state.rooms.get(roomId);
        if (room == null) {
            send(conn, "gameInitError", State.m("roomId", roomId, "userId", String.valueOf(uid)), "房间不存在");
            return;
        }
        try {
            State.Game game = state.gameInit(room, uid);
            send(conn, "gameInitOK", State.m("roomId", room.id, "userId", String.valueOf(uid), "deviceCode", room.deviceCode,
                    "token", game.token), "");
        } catch (State.ApiError e) {
            send(conn, "gameInitError", State.m("roomId", room.id, "userId", String.valueOf(uid)), e.getMessage());
        }
    }

    private void gameControl(WebSocket conn, int uid, JsonObject data) {
        String roomId = string(data, "roomId");
        String token = string(data, "token");
        State.Room room = state.rooms.get(roomId);
        try {
            if (room == null) throw new State.ApiError(1, "房间不存在");
            state.control(room, uid, token, string(data, "control"));
        } catch (State.ApiError e) {
            send(conn, "gameError", State.m("roomId", roomId, "userId", String.valueOf(uid), "token", token), e.getMessage());
        }
    }

    // ------------------------------------------------------------------ pushes (called under the state lock)

    /** Distinct users of the connections in a channel. */
    List<Integer> members(String channel) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && p.userId != 0 && p.channel.equals(channel)) ids.add(p.userId);
        }
        return new ArrayList<>(ids);
    }

    /** userList to the room's channel and goods to its doll's channel. */
    void roomChanged(State.Room room) {
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p == null || p.userId == 0) continue;
            if (p.channel.equals("room:" + room.id)) {
                send(c, "userList", state.roomArr(room, p.userId));
            } else if (p.channel.equals("goods:" + room.doll.id)) {
                send(c, "goods", state.roomList(room.doll, state.user(p.userId)));
            }
        }
    }

    void sendToUser(int userId, String action, Map<String, Object> data) {
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && p.userId == userId) send(c, action, data);
        }
    }

    /** A game result goes to the player's connections and to the room's channel. */
    void sendResult(State.Room room, int userId, String action, Map<String, Object> data) {
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && (p.userId == userId || p.channel.equals("room:" + room.id))) send(c, action, data);
        }
    }

    void broadcastIndex(String text) {
        List<Object> messages = Collections.singletonList(State.m("type", 0, "content", text));
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && p.channel.equals("index")) send(c, "broadcast", State.m("message", messages));
        }
    }

    private void send(WebSocket conn, String action, Object data) {
        send(conn, action, data, "");
    }

    private void send(WebSocket conn, String action, Object data, String info) {
        String json = State.GSON.toJson(State.m("action", action, "from", "appServer", "to", "androidClient",
                "sendAt", System.currentTimeMillis(), "signType", "md5", "sign", "", "code", 0, "info", info, "data", data));
        try {
            if (conn.isOpen()) conn.send(json);
        } catch (RuntimeException ignored) {
            // the connection closed meanwhile
        }
    }
}
