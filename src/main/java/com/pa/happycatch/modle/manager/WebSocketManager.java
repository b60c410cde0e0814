/*
 * Keeps one app-wide WebSocket to WebSocketConfig.webSocketUrl and spreads incoming text frames to
 * weakly held listeners. WsListener callbacks run on the library's threads, so listener calls and
 * toasts are posted to a main-looper handler. Connect errors, unplanned disconnects and missed
 * pongs lead to reconnect(), which schedules reconnectTask after a fixed delay unless the network,
 * the socket or status rules it out. A successful connection resets the attempt count and resends
 * the last room-entry message. sendMessage drops repeated go commands, matched by token, before
 * writing.
 */
package com.pa.happycatch.modle.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketOpcode;
import com.pa.happycatch.MainApplication;
import com.pa.happycatch.R;
import com.pa.happycatch.WebSocketConfig;
import com.pa.happycatch.modle.entity.ControlPackEntity;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.NetworkUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Websocket连接管理类<br>
 * 定义内部接口Listener作为消息分发的接口,当业务层需要获取消息时需要实现该接口
 */
public class WebSocketManager {
    private final String TAG = getClass().getSimpleName();
    private WebSocket webSocket;
    private WsListener listener;
    /**
     * Set by disconnect() and cleared by reconnect(); onDisconnected schedules a reconnect only
     * while it is false.
     */
    private boolean closedManually = false;// 客户端手动关闭websocket后不需要重连
    /**
     * Created in the private constructor, so it is bound to the looper of the thread that first
     * calls getInstance; that thread must have a Looper.
     */
    private Handler handler = new Handler();//定时器
    /**
     * Null until connect() runs; reconnect() only tests it for CONNECTING.
     */
    private WsStatus status;
    private static WebSocketManager instance;
    //最后发送的消息,连接成功后若为进房数据则重发
    public static String lastSentMessage;
    private static Handler mainHandler;


    //实现消息插拔的形式
    private static ArrayList<WeakReference<Listener>> listeners;

    /**
     * 消息分发接口
     */
    public interface Listener {
        /**
         * what is 0 for a normal server frame, with data holding the full JSON text. It is -1 when
         * reconnect finds no network.
         */
        void onData(int what, String data);

        /**
         * addListener compares tags case-insensitively to decide whether a listener is already
         * registered.
         */
        String getTag();
    }

    private WebSocketManager() {
    }

    /**
     * Must run before the static notifyListeners or before addListener, because listeners and
     * mainHandler are created only here. It also needs MainApplication.getInstance() to be
     * available.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                    listeners = new ArrayList<>();
                    mainHandler = new Handler(MainApplication.getInstance().getMainLooper());
                }
            }
        }

        return instance;
    }

    /**
     * 重连次数
     */
    private int reconnectAttempts = 0;
    /**
     * 重连间隔
     */
    private long reconnectDelay = 1000;
    /**
     * 心率超时
     */
    private long heartbeatTimeout = 60000;

    public enum WsStatus {
        CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING
    }

    /**
     * 添加一个消息接收的listener
     * @param listener 监听器
     */
    public void addListener(Listener listener) {
        synchronized (listeners) {//消息在读取线程分发,增删需与之互斥
            boolean isExisted = false;
            // Only entries whose referent is still alive count. If a live listener already has the
            // same tag, the new one is not added: after "Room" is registered, a later "room"
            // listener receives nothing.
            for (WeakReference<Listener> mRef : listeners) {
                if (mRef == null) {
                    continue;
                }
                    Listener thisListener = mRef.get();
                     if (thisListener != null) {
                         if (thisListener.getTag().equalsIgnoreCase(listener.getTag())) {
                             isExisted = true;
                         }
                     }
            }
            if (!isExisted) {
                listeners.add(new WeakReference<Listener>(listener));
            }
        }

    }

    /**
     * Walks the list until it reaches listener's entry, dropping cleared references on the way.
     * The search stops at the match, so cleared entries after it stay.
     */
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            Iterator<WeakReference<Listener>> iterator = listeners.iterator();//防止集合在遍历过程中修改其内部元素,防止抛出ConcurrentModificationException
            while (iterator.hasNext()) {
                WeakReference<Listener> ref = iterator.next();
                if (ref.get() == null) {
                    iterator.remove();
                }
                if (ref.get() == listener) {
                    iterator.remove();
                    break;
                }

            }
        }
    }

    /**
     * Runs on the socket's read thread under the list lock. Each live listener gets its own
     * Runnable on the main looper, in registration order, and cleared entries are pruned. onData
     * runs after the lock is released, so a listener removed in the meantime can still receive a
     * call already posted.
     */
    public static void notifyListeners(final int what, final String data) {
        synchronized (listeners) {
            Iterator<WeakReference<Listener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<Listener> ref = iterator.next();
                final Listener listener = ref.get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.onData(what, data);
                                LogUtils.error("WebSocketManager", listener.getTag() + "+" + data);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by all WsListener instances; it stays 0 until the first pong arrives.
     */
    private static long lastPongTime = 0;

    /**
     * 发送消息给服务端
     *
     * @param msg 命令
     */
    public void sendMessage(String msg) {
        // With no socket or a closed one the message is dropped without notice, and
        // lastSentMessage keeps its old value.
        if (webSocket != null && webSocket.isOpen()) {
            if (!isDuplicateGo(msg)) {
                webSocket.sendText(msg);
                lastSentMessage = msg;
                LogUtils.error(TAG, "Sent---->" + msg);
            } else {
                LogUtils.error("Bug", "Ignored go---->" + msg);
            }
        }
    }

    /**
     * Accumulates every go token for the life of the process, each followed by a comma. The first
     * token is appended straight after "start".
     */
    private static String sentGoTokens = "start";//初始化一个

    /**
     * Example: sending a go with token "abc" turns the record into "startabc,". A second go with
     * "abc" is then reported as a duplicate and dropped. The check is a substring search, not an
     * exact token match.
     */
    private boolean isDuplicateGo(String msg) {
        boolean isDuplicate = false;
        // Detection depends on the exact JSON spelling, with no space after the colon. The Gson
        // parse expects data.token to be present.
        if (msg.contains("{\"control\":\"go\"") || msg.contains("{\"control\":\"go2\"")) {
            if (!sentGoTokens.contains(new Gson().fromJson(msg, ControlPackEntity.class).getData().getToken())) {
                sentGoTokens += (new Gson().fromJson(msg, ControlPackEntity.class).getData().getToken() + ",");
                LogUtils.error("Bug", sentGoTokens);
            } else {
                LogUtils.error("Bug", "This go had sent----->" + msg);
                isDuplicate = true;
            }
        } else {
            // Any other message containing "control" is dropped if its token already appears in
            // the record. After a go with "abc", a control message with "abc" is ignored, while
            // one with "xyz" is sent.
            if (msg.contains("control")) {
                if (sentGoTokens.contains(new Gson().fromJson(msg, ControlPackEntity.class).getData().getToken())) {
                    LogUtils.error("Bug", "Game go sent----->" + msg);
                    isDuplicate = true;
                }
            }
        }
        return isDuplicate;
    }


    /**
     * 启动连接
     */
    public void connect() {
        try {
            // 5000 is the connect timeout in ms, and frame queue size 5. A new WsListener replaces
            // the listener field. The connect runs in the background, and the result arrives
            // through onConnected or onConnectError.
            webSocket = new WebSocketFactory().createSocket(WebSocketConfig.webSocketUrl, 5000).setFrameQueueSize(5).setMissingCloseFrameAllowed(true).addListener(listener = new WsListener()).connectAsynchronously();
            setStatus(WsStatus.CONNECTING);
            // A ping every 3 s; each ping sent schedules a pong check in onFrameSent.
            webSocket.setPingInterval(3000L);
            LogUtils.info(TAG, "第一次连接");
        } catch (IOException e) {
            LogUtils.error(TAG, e.getMessage());
        }

    }

    /**
     * 设置连接状态
     *
     * @param status 状态
     */
    private void setStatus(WsStatus status) {

        this.status = status;

    }

    /**
     * 连接状态
     *
     * @return 状态
     */
    private WsStatus getStatus() {

        return status;
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        // Sets the flag before closing so that the onDisconnected this triggers does not
        // reconnect.
        closedManually = true;
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /**
     * 发起重连
     */
    public void reconnect() {
        closedManually = false;
        //判断网络是否可用
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network the attempt count resets, listeners get what -1, and nothing is
            // scheduled. A later caller must invoke reconnect again.
            reconnectAttempts = 0;
            LogUtils.info(TAG, "重连失败网络不可用");
            notifyListeners(-1, "重连失败网络不可用");
            return;
        }
        //判断是否满足重连条件
        if (webSocket == null || webSocket.isOpen() || getStatus() == WsStatus.CONNECTING) {
            return;
        } else {
            //满足条件则一定是重连
            reconnectAttempts += 1;
            setStatus(WsStatus.CONNECTING);
            long delay = reconnectDelay;
            LogUtils.info(TAG, "准备开始第" + reconnectAttempts + "次重连" + ",重连间隔" + delay + " -- url" + WebSocketConfig.webSocketUrl);
            // The delay is always reconnectDelay, 1000 ms, whatever the attempt number.
            handler.postDelayed(reconnectTask, delay);

        }
    }

    /**
     * 重置参数
     */
    private void resetReconnect() {
        // Called from onConnected; it also cancels a reconnectTask still waiting on handler.
        reconnectAttempts = 0;
        handler.removeCallbacks(reconnectTask);
    }

    /**
     * webSocket接收监听
     */
    class WsListener extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket webSocket, String text) throws Exception {
            super.onTextMessage(webSocket, text);
            // Expects every frame to be a JSON object with a numeric code. A non-zero code shows a
            // toast and the frame is not passed to listeners.
            JsonObject jsonObject = new JsonParser().parse(text).getAsJsonObject();

            //code为0时为正常数据
            if (jsonObject.get("code").getAsInt() == 0) {
                WebSocketManager.notifyListeners(0, text);
            } else {
                //本回调运行在读取线程,提示需在主线程弹出
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainApplication.getInstance(), R.string.network_exception_data, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onConnected(WebSocket webSocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(webSocket, headers);
            LogUtils.info(TAG, "连接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);

            // Only a message containing "\"action\":\"appClientRoom\"" is resent. It goes through
            // sendMessage, so the go filter applies again.
            if (!TextUtils.isEmpty(lastSentMessage) && lastSentMessage.contains("\"action\":\"appClientRoom\"")) {
                sendMessage(lastSentMessage);
            } else {
                LogUtils.error(TAG, "回到前台后不重发控制数据:" + (TextUtils.isEmpty(lastSentMessage) ? "null" : lastSentMessage));
            }
            // Runs after the resend, so the attempt count is cleared only once the connection is
            // up.
            resetReconnect();
        }

        @Override
        public void onConnectError(WebSocket webSocket, WebSocketException exception) throws Exception {
            super.onConnectError(webSocket, exception);
            exception.printStackTrace();
            LogUtils.info(TAG, "连接错误");
            setStatus(WsStatus.CONNECT_FAIL);
            // CONNECT_FAIL is set first so that the CONNECTING guard in reconnect lets this
            // attempt through.
            reconnect();
        }

        @Override
        public void onPingFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {
            LogUtils.error(TAG, "onPingFrame");
            super.onPingFrame(webSocket, frame);
        }

        @Override
        public void onFrameSent(WebSocket webSocket, WebSocketFrame frame) throws Exception {
            super.onFrameSent(webSocket, frame);
            if (frame.getOpcode() == WebSocketOpcode.PING) {
                // Each ping schedules its own check 10 s later, so with 3 s pings several checks
                // are pending at once.
                handler.postDelayed(pongTimeoutTask, 10000);
            }
        }

        /**
         * 心跳发出后10秒未收到Pong响应触发断线的定时任务
         */
        private Runnable pongTimeoutTask = new Runnable() {
            @Override
            public void run() {
                //lastPongTime默认是0，收到服务器Pong的回应时记录系统当前毫秒数
                if (System.currentTimeMillis() - lastPongTime > 10000) {
                    LogUtils.error(TAG, "服务端超过10000S未回复Pong,触发重连");
                    // disconnect() sets closedManually so that onDisconnected does not also
                    // reconnect; reconnect() then clears the flag and decides for itself.
                    disconnect();
                    reconnect();

                }
            }
        };

        @Override
        public void onPongFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {
            super.onPongFrame(webSocket, frame);
            lastPongTime = System.currentTimeMillis();
        }

        @Override
        public void onDisconnected(WebSocket webSocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(webSocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtils.info(TAG, "断开连接");
            // Leaving CONNECTING here is what lets the following reconnect pass its guard.
            setStatus(WsStatus.CONNECT_FAIL);
            if (!closedManually) {
                reconnect();
            }
        }

    }

    /**
     * 重连任务
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Same settings as connect(). status was already set to CONNECTING by reconnect(),
                // and a fresh WsListener replaces the old one.
                webSocket = new WebSocketFactory().createSocket(WebSocketConfig.webSocketUrl, 5000).setFrameQueueSize(5).setMissingCloseFrameAllowed(true).addListener(listener = new WsListener()).connectAsynchronously();
                webSocket.setPingInterval(3000L);
            } catch (IOException e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
    };

}
