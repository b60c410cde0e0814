/*
 * Runs a game room in which the user watches a live camera stream, queues for a remote machine,
 * steers it and receives win or lose results. HTTP calls join or leave the queue and fetch the
 * room roster. WebSocket packets announce the user, start a game and carry direction and go
 * commands. Incoming socket messages enter through handleSocketMessage, which updates queue state
 * or passes game events on to handlePlayStatus. The methods share roomInfo, currentCamera,
 * orderInfo and the gameStarted, controlEnabled and initReceived flags. Order matters: roomInfo
 * must exist before initRoom, initRoom before setVideoView, loadSounds before resume or playSound,
 * and a gameInitOK message before any control packet is built.
 */
package com.pa.happycatch.modle.presenter;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiService;
import com.pa.happycatch.modle.api.ApiSubscriber;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.contract.GameRoomContract;
import com.pa.happycatch.modle.entity.CatchControlPack;
import com.pa.happycatch.modle.entity.CatchResultEntity;
import com.pa.happycatch.modle.entity.HeadPackEntity;
import com.pa.happycatch.modle.entity.OrderInfoEntity;
import com.pa.happycatch.modle.entity.PlayGameResponseInfoEntity;
import com.pa.happycatch.modle.entity.PlayerShowListEntity;
import com.pa.happycatch.modle.entity.QueueInfoEntity;
import com.pa.happycatch.modle.entity.QueueOkInfoEntity;
import com.pa.happycatch.modle.entity.RoomArrInfoEntity;
import com.pa.happycatch.modle.entity.RoomInfoEntity;
import com.pa.happycatch.modle.entity.WebSocketPackEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.modle.manager.WebSocketManager;
import com.pa.happycatch.utils.JsonUtils;
import com.pa.happycatch.utils.LogUtils;
import com.pa.happycatch.utils.umeng.UmengUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CatchGamePresenter extends BaseMvpPresenter<GameRoomContract.GameRoomView> implements GameRoomContract.GameRoomPresenter {
    /**
     * Static but assigned in every constructor from the runtime class name, so the most recently
     * built instance decides the tag for all instances.
     */
    protected static String TAG;
    /**
     * Created in setVideoView and used again by switchCamera and detachView.
     */
    TXLivePlayer player;
    private RoomInfoEntity roomInfo;
    /**
     * Index into the machine's camera list. switchCamera wraps it back to 0 when it reaches the
     * list size.
     */
    private int cameraIndex = 0;
    public Activity activity;
    /**
     * Set on the first read/write warning and never cleared in this class, so the automatic camera
     * switch happens at most once per presenter.
     */
    private boolean cameraSwitchRetried;
    /**
     * Read from the "from" bundle key. resume acts on it once and then sets it to 1.
     */
    private int fromType;
    private MediaPlayer bgmPlayer = null;
    private SoundPool soundPool;
    /**
     * Maps local keys 11 to 14 to the sample ids that SoundPool.load returns, in the order of the
     * control, go, win and lose resources in loadSounds.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();

    /**
     * Cleared by stopControl and set by startControl. handleControlKey ignores keys while it is
     * false.
     */
    private boolean controlEnabled = true;
    /**
     * Becomes true once a go command has been sent. After that, direction keys and further go
     * sends are ignored until joinQueue resets it.
     */
    private boolean gameStarted;

    /**
     * Holds a QueueInfoEntity after a queued join, or an OrderInfoEntity after gameInitOK. The
     * view's showResult receives whichever is current.
     */
    private Object orderInfo;
    /**
     * Cleared when the gameInit packet is sent and set by handlePlayStatus. The 8 second timeout
     * reads it to decide whether to reconnect.
     */
    private boolean initReceived = false;
    /**
     * Last roster loaded over HTTP. Socket userList updates are applied only when their room id
     * matches this one, so they are dropped until loadUserList succeeds.
     */
    private RoomArrInfoEntity roomArrInfo = null;

    /**
     * The activity is the context for the live player, the sound pool, the music player and string
     * resources.
     */
    public CatchGamePresenter(Activity activity) {
        TAG=getClass().getSimpleName();
        this.activity = activity;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Requires setVideoView and loadSounds to have run before, because player and
        // soundPool are dereferenced here without a null check.
        player.stopPlay(true);
        soundPool.release();
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
        }
    }

    /**
     * The bundle must contain room_info, because getCanUse is called on it with no null check.
     */
    @Override
    public void restoreState(Bundle bundle) {
        fromType = bundle.getInt("from");
        roomInfo = bundle.getParcelable("room_info");
        LogUtils.debugDefaultTag("roomInfoEntity.getCanUse222()="+roomInfo.getCanUse());
        // Persisted so initRoom can rebuild roomInfo from preferences if the field is null.
        AppPreferences.getInstance().saveString("room_info",roomInfo.toJson());
    }

    @Override
    public void resume() {
        // Each resume refreshes the user record and announces the room over the socket again, so
        // the server learns about the client after every return to the screen.
        UserManager.getInstance().refreshUserInfo();
        sendClientRoom();
        // Values 2 and 3 call joinQueue and 4 calls onResumeQueue. Each resets fromType to 1, so
        // the action runs only on the first resume after restoreState.
        switch (fromType) {
            case 2:
            case 3:
                joinQueue();
                fromType = 1;
                break;
            case 4:
                onResumeQueue();
                fromType = 1;
                break;
                default:
                    break;
        }
        // bgmPlayer stays null when game music is turned off, so nothing restarts in that case.
        if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
            bgmPlayer.start();
        }
        // Resumes sound effect streams that were paused automatically. This needs the soundPool
        // that loadSounds created.
        soundPool.autoResume();
    }

    @Override
    public void pause() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    /**
     * Builds the appClientRoom packet with the user's id, avatar and nickname, and sends it over
     * the shared socket.
     */
    public void sendClientRoom() {
        WebSocketPackEntity broadcastPackEntity = new WebSocketPackEntity();
        broadcastPackEntity.setAction("appClientRoom");
        broadcastPackEntity.setFrom("androidClient");
        broadcastPackEntity.setTo("appServer");
        broadcastPackEntity.setSendAt(System.currentTimeMillis());
        broadcastPackEntity.setSignType("md5");
        broadcastPackEntity.setSign("");
        WebSocketPackEntity.DataBean  broadcastPackDataBean=new WebSocketPackEntity.DataBean();
        broadcastPackDataBean.setUserId(UserManager.getInstance().getUser().id);
        broadcastPackDataBean.setAvatar(UserManager.getInstance().getUser().avatar);
        // The room code is the room id with a prefix, so room id 12 becomes "room:12".
        broadcastPackDataBean.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        broadcastPackDataBean.setNickname(UserManager.getInstance().getUser().nickname);
        broadcastPackEntity.setData(broadcastPackDataBean);
        broadcastPackEntity.setCode(0);
        broadcastPackEntity.setInfo("");
        WebSocketManager.getInstance().sendMessage(new Gson().toJson(broadcastPackEntity));
    }

    @Override
    public void initRoom() {
        // Falls back to the JSON that restoreState saved, for when the field was lost after
        // restoreState ran.
        if (roomInfo == null) {
            roomInfo = JsonUtils.fromJson2(AppPreferences.getInstance().getString("room_info"), RoomInfoEntity.class);
        }
        // currentCamera is first assigned here, and setVideoView reads it, so initRoom must run
        // before setVideoView.
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        if (isViewAttached()) {
            cameraUnavailable = false;
            // The camera button is shown unless one of the checks below hides it.
            getView().setCameraButtonVisibility(View.VISIBLE);
            // Any top camera without a live URL, or a machine with a single camera, sets
            // cameraUnavailable. That stops switchCamera from rotating cameras.
            for (RoomInfoEntity.MachineInfoBean.CameraBean camera : roomInfo.getMachineInfo().getCamera()) {
                if (camera.getLocation().equals("top") && TextUtils.isEmpty(camera.getLive())) {
                    getView().setCameraButtonVisibility(View.GONE);
                    cameraUnavailable = true;
                }
            }
            if (roomInfo.getMachineInfo().getCamera().size() == 1) {
                getView().setCameraButtonVisibility(View.GONE);
                cameraUnavailable = true;
            }
            if (isViewAttached()) {
                getView().showRoomStatus(roomInfo);
                // The roster arrives asynchronously. Until it does, roomArrInfo is null and
                // userList socket messages are ignored.
                loadUserList();
            }
        }
    }

    private boolean cameraUnavailable;

    /**
     * Creates the player for the given view and starts the current camera's stream. The cache
     * auto-adjusts between 0 and 2 seconds, reconnects are retried once, and hardware decoding is
     * on. Debug builds also turn on the SDK console log at level 0.
     */
    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        player = new TXLivePlayer(activity);
        player.setPlayerView(videoView);
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(0f);
        mPlayConfig.setMaxAutoAdjustCacheTime(2f);
        mPlayConfig.setConnectRetryCount(1);
        player.setConfig(mPlayConfig);
        player.enableHardwareDecode(true);
        if (LogUtils.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(0);
        }
        player.setRenderMode(1);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Event 2004 hides the loading view and records an analytics event for the camera
                // location. Event 2007 shows the loading text. Event 3005 triggers one automatic
                // camera switch. Any other event shows its EVT_MSG as an error.
                switch (event) {
                    case 2004:
                        if (!isViewAttached()) {
                            break;
                        }
                        getView().hideVideoLoading();
                        // currentCamera is the camera playing at the time of the event, which may
                        // have changed through switchCamera since setVideoView.
                        if (currentCamera.getLocation().equals("front")) {
                            UmengUtils.recordEvent(activity.getApplicationContext(), "FRONT_CAMERA");
                        }
                        if (currentCamera.getLocation().equals("top")) {
                            UmengUtils.recordEvent(activity.getApplicationContext(), "TOP_CAMERA");
                        }
                        if (currentCamera.getLocation().equals("right")) {
                            UmengUtils.recordEvent(activity.getApplicationContext(), "RIGHT_CAMERA");
                        }
                        break;
                    case 2007:
                        if (isViewAttached()) {
                            getView().showVideoLoading(activity.getResources().getString(R.string.loading_more));
                        }
                        break;

                    case 3005:
                        LogUtils.error(TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                        // switch to the next camera once when the stream fails
                        if (!cameraSwitchRetried) {
                            cameraSwitchRetried = true;
                            LogUtils.error(TAG, "Change camera!");
                            switchCamera();
                        }
                        break;
                    default:
                        if (!isViewAttached()) {
                            // Returning here also skips the event log below, so unhandled events
                            // are only logged while a view is attached.
                            return;
                        }
                        getView().showError(param.getString("EVT_MSG"));
                        break;
                }
                // Logs every event that does not return early, including the three handled codes.
                LogUtils.error(TAG, event + "------>" + param.getString("EVT_MSG"));
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });

        RoomInfoEntity.MachineInfoBean.CameraBean camera = currentCamera;
        // URLs starting with rtmp use play type 5, and all others use type 1; switchCamera makes the
        // same choice.
        if (camera.getLive().startsWith("rtmp")) {
            player.startPlay(camera.getLive(), 5);
        } else {
            player.startPlay(camera.getLive(), 1);
        }
    }

    @Override
    public void switchCamera() {
        if (cameraUnavailable) {
            return;
        }
        // Cycles through the list: with three cameras, index 2 advances to 3, equals the size and
        // becomes 0.
        cameraIndex++;
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        // Replacing currentCamera also changes how handleControlKey maps direction keys.
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        LogUtils.info(TAG, "Current camera:" + currentCamera.getLocation() + "--->" + currentCamera.getLive());
        if (currentCamera.getLive().startsWith("rtmp")) {
            player.startPlay(currentCamera.getLive(), 5);
        } else {
            player.startPlay(currentCamera.getLive(), 1);
        }
        if (isViewAttached()) {
            getView().showVideoLoading(activity.getResources().getString(R.string.loading_more));
            LogUtils.error(TAG, "Camera changed!");
        }
    }

    @Override
    public void playBackgroundMusic() {
        try {
            if (AppPreferences.getInstance().isGameMusicOn()) {
                // The previous player is released before a new random track replaces it.
                // MediaPlayer.create returns null on failure, and the resulting exception is
                // caught and logged below.
                if (bgmPlayer != null) {
                    bgmPlayer.release();
                    bgmPlayer = null;
                }
                // One of the four tracks is picked at random, for example nextInt(4) returning 2
                // selects bg3.
                int[] rids = new int[]{R.raw.bg1,R.raw.bg2,R.raw.bg3,R.raw.bg4};
                bgmPlayer = MediaPlayer.create(activity.getApplicationContext(), rids[new Random().nextInt(rids.length)]);
                bgmPlayer.setLooping(true);
                bgmPlayer.setVolume(0.5f, 0.5f);
                bgmPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    @Override
    public void loadSounds() {
        try {
            // Lollipop and later use the builder with up to 10 streams tagged as music. Older
            // versions use the constructor with 10 streams on the system stream and a quality
            // value of 5.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(10);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            // The map values are the ids that load returns. Those ids, not the keys 11 to 14, are
            // what playSound expects.
            soundIds.put(11, soundPool.load(activity, R.raw.control, 1));
            soundIds.put(12, soundPool.load(activity, R.raw.go, 1));
            soundIds.put(13, soundPool.load(activity, R.raw.win, 1));
            soundIds.put(14, soundPool.load(activity, R.raw.lose, 1));
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

    }

    @Override
    public void showRoomInfo() {
        if (isViewAttached()) {
            getView().showRoomInfo(roomInfo);
        }
    }

    /**
     * Expects a SoundPool sample id. It plays at half volume on both sides, priority 1, no loop
     * and normal rate. It does nothing while sound effects are off in preferences.
     */
    public void playSound(int id) {
        if (!AppPreferences.getInstance().isGameEffectOn()) {
            return;
        }
        soundPool.play(id, 0.5f, 0.5f, 1, 0, 1);
    }

    @Override
    public void sendGo() {
        // The go sound is looked up by key 12 and unboxed. The command name comes from
        // nextGoControl in preferences.
        if (!gameStarted) {
            playSound(soundIds.get(12));
            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPreferences.getInstance().nextGoControl())));
            if (isViewAttached()) {
                getView().stopCountdown();
                // Only set while a view is attached. A detached sendGo therefore leaves
                // gameStarted false and allows another go.
                gameStarted = true;
            }
        }

    }

    @Override
    public void toggleQueue() {
        LogUtils.debugDefaultTag("playBtn2--" + roomInfo.getRoomInfo().getRoomStat().toString());
        // An index of -1 means the user is not queued, which is the value resetRoomStat writes. That
        // case calls joinQueue; any other index calls cancelQueue.
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
            LogUtils.debugDefaultTag("playBtn2--play" +  roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex());
            joinQueue();
        } else {
            LogUtils.debugDefaultTag("playBtn2--cancel" + roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex());
            cancelQueue();
        }
    }


    /**
     * Hands the key to handleControlKey on an io thread, so the throttle check and the socket send
     * run off the main thread. Any error is dropped by the empty onError.
     */
    @Override
    public void startControl(int controlId) {
        // Re-enables control that stopControl turned off, before the key is handled.
        controlEnabled = true;
        Observable.just(controlId).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                handleControlKey(integer);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Disables direction keys and sends a single "stop" before the go command. The check on the
     * socket's last sent message keeps a repeated release from sending "stop" twice in a row.
     */
    @Override
    public void stopControl() {
        controlEnabled = false;
        if (!gameStarted && !WebSocketManager.lastSentMessage.contains("stop")) {
            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("stop")));
        }

    }

    /**
     * Checks three gates in order: controlEnabled, no go sent yet, and the 350 ms throttle. Only
     * then does it play the click sound and send a direction.
     */
    public void handleControlKey(Integer tag) {
        if (controlEnabled) {
            if (gameStarted) {
                LogUtils.error(TAG, "IgnoredControl");
                return;
            }
            if (!isControlAllowed()) {
                LogUtils.error(TAG, "ControlDelay ignored!!!!!!");
                return;
            }
            playSound(soundIds.get(11));
            // Top and front cameras send the pressed direction unchanged. The right camera rotates
            // it: up sends left, left sends down, right sends up and down sends right. Any other
            // location sends nothing, even though the throttle time and sound have already been
            // used.
            RoomInfoEntity.MachineInfoBean.CameraBean camera = currentCamera;
            // directions are mapped to the machine's axes depending on the camera in view
            switch (tag) {
                case R.id.control_up:
                    switch (camera.getLocation()) {
                        case "top":
                        case "front":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("up")));
                            LogUtils.info(TAG, "up");
                            break;
                        case "right":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("left")));
                            break;
                    }
                    break;
                case R.id.control_left:
                    switch (camera.getLocation()) {
                        case "top":
                        case "front":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("left")));
                            LogUtils.info(TAG, "left");
                            break;
                        case "right":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("down")));
                            LogUtils.info(TAG, "down");
                            break;
                    }
                    break;
                case R.id.control_right:
                    switch (camera.getLocation()) {
                        case "top":
                        case "front":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("right")));
                            LogUtils.info(TAG, "right");
                            break;
                        case "right":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("up")));
                            LogUtils.info(TAG, "up");
                            break;
                    }
                    break;
                case R.id.control_down: {
                    switch (camera.getLocation()) {
                        case "top":
                        case "front":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("down")));
                            LogUtils.info(TAG, "down");
                            break;
                        case "right":
                            WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack("right")));
                            LogUtils.info(TAG, "right");
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts at 0, so the first key after creation always passes the throttle.
     */
    private long lastControlTime;

    // allows at most one control command every 350 ms
    public boolean isControlAllowed() {
        // Example: a key at 1000 ms passes and stores 1000. A key at 1200 is rejected because 200
        // < 350. A key at 1350 passes because 350 is not less than 350. Rejected keys do not move
        // the timestamp.
        if (System.currentTimeMillis() - lastControlTime < 350) {
            return false;
        }
        lastControlTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Must run only after gameInitOK has stored an OrderInfoEntity in orderInfo. The cast throws
     * for a QueueInfoEntity, and a null orderInfo throws on getData. Room id, device code and
     * token come from that order, and the user id from UserManager.
     */
    public CatchControlPack buildControlPack(String control) {
        OrderInfoEntity orderInfoEntity = (OrderInfoEntity) orderInfo;
        CatchControlPack catchControlPack = new CatchControlPack();
        catchControlPack.setAction("gameControl");
        catchControlPack.setFrom("androidClient");
        catchControlPack.setTo("appServer");
        catchControlPack.setSendAt(System.currentTimeMillis());
        catchControlPack.setSignType("md5");
        catchControlPack.setSign("");
        CatchControlPack.DataBean data = new CatchControlPack.DataBean();
        data.setUserId(UserManager.getInstance().getUser().id);
        data.setRoomId(orderInfoEntity.getData().getRoomId());
        data.setDeviceCode(orderInfoEntity.getData().getDeviceCode());
        data.setToken(orderInfoEntity.getData().getToken());
        data.setControl(control);
        catchControlPack.setData(data);
        catchControlPack.setCode(0);
        catchControlPack.setInfo("");
        return catchControlPack;

    }

    /**
     * gameInit packet with only the user id and room id. joinQueue sends it when the user reaches
     * the front of the queue.
     */
    private HeadPackEntity buildGameInitPack() {
        HeadPackEntity gameInitPack = new HeadPackEntity();
        gameInitPack.setAction("gameInit");
        gameInitPack.setFrom("androidClient");
        gameInitPack.setTo("appServer");
        gameInitPack.setSendAt(System.currentTimeMillis());
        gameInitPack.setSignType("md5");
        gameInitPack.setSign("");
        HeadPackEntity.DataBean dataBean = new HeadPackEntity.DataBean();
        dataBean.setUserId(UserManager.getInstance().getUser().id);
        dataBean.setRoomId(roomInfo.getRoomInfo().getId());
        gameInitPack.setData(dataBean);
        gameInitPack.setCode(0);
        gameInitPack.setInfo("");
        return gameInitPack;
    }

    @Override
    public void joinQueue() {
        // Both values are compared as integers; a value that does not parse throws
        // NumberFormatException. With 30 coins against a price of 50, the method only shows the
        // no-balance message and never sends the joinQueue request.
        if (Integer.valueOf(UserManager.getInstance().getUser().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            if (isViewAttached()) {
                getView().showNoBalance();
            }
            return;
        }
        // The join request is made only while a view is attached. A detached call does nothing
        // after the balance check.
        if (isViewAttached()) {
            getView().showGameLoading();
            ApiClient.getInstance().create(ApiService.class).joinQueue(UserManager.getInstance().getToken(), UserManager.getInstance().getUser().id, roomInfo.getRoomInfo().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<QueueInfoEntity>() {

                @Override
                protected void onSuccess(QueueInfoEntity data) {
                    // Index 0 means the user may play now. It sends gameInit, clears both flags
                    // and starts the 8 second wait for a reply. The loading view is left up on
                    // this path.
                    if (data.getMyQueuingIndex() == 0) {
                        WebSocketManager.getInstance().sendMessage(JsonUtils.toJson2(buildGameInitPack()));
                        LogUtils.debugDefaultTag("发送开始游戏");
                        if (isViewAttached()) {
                            getView().showResult(orderInfo);
                            gameStarted = false;
                            initReceived = false;
                           startInitTimeout();
                        }
                    } else {
                        // When still waiting in line, the queue info becomes the room stat and
                        // orderInfo, so toggleQueue will now cancel instead of join.
                        roomInfo.getRoomInfo().getRoomStat().setQueueInfo(data);
                        orderInfo = data;
                        if (isViewAttached()) {
                            getView().hideGameLoading();
                            getView().showResult(orderInfo);
                        }
                    }
                }

                // Failures are ignored, so the loading view shown above is not hidden by this
                // method.
                @Override
                protected void onFailure(String msg) {

                }
            });
        }
    }

    // reconnects the socket when no game response arrived within 8 seconds
    public void startInitTimeout(){
        // The Handler is bound to the calling thread's looper; joinQueue calls this from its
        // main-thread onSuccess. The posted runnable is never cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // initReceived is set by any message reaching handlePlayStatus, even one for
                // another room, so such a message also prevents the reconnect.
                if (!initReceived&&isViewAttached()) {
                    getView().hideGameLoading();
                    WebSocketManager.getInstance().reconnect();
                }
            }
        }, 8000);
    }


    /**
     * The body is empty, so the fromType 4 path in resume only resets fromType.
     */
    public void onResumeQueue() {
    }

    /**
     * Assigned in initRoom and switchCamera. The player listener, setVideoView and
     * handleControlKey read it.
     */
    private RoomInfoEntity.MachineInfoBean.CameraBean currentCamera;


    /**
     * The API takes the room id before the user id, the reverse of joinQueue. On success the
     * returned stat replaces the room's stat and the room info is redrawn. A null body changes
     * nothing.
     */
    public void cancelQueue() {
        ApiClient.getInstance().create(ApiService.class).cancelQueue(UserManager.getInstance().getToken(), roomInfo.getRoomInfo().getId(),UserManager.getInstance().getUser().id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RoomInfoEntity.RoomInfoBean.RoomStatBean>() {

            @Override
            protected void onSuccess(RoomInfoEntity.RoomInfoBean.RoomStatBean data) {
                if (data != null) {
                    updateRoomStat(data);
                    LogUtils.info(TAG, "取消预约成功");
                }
            }
            @Override
            protected void onFailure(String msg) {
            }
        });

    }

    /**
     * Stores the roster both for display and as the reference room id that userList socket updates
     * must match.
     */
    public void loadUserList() {
        ApiClient.getInstance().create(ApiService.class).getUserList(UserManager.getInstance().getToken(), roomInfo.getRoomInfo().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RoomArrInfoEntity>() {

            @Override
            protected void onSuccess(RoomArrInfoEntity data) {

                roomArrInfo = data;
                if (roomArrInfo != null) {
                    if (isViewAttached()) {
                        getView().showRoomArr(roomArrInfo);
                    }
                }

            }
            @Override
            protected void onFailure(String msg) {

            }
        });
    }

    /**
     * Index -1 makes the next toggleQueue call joinQueue. Called after gameInitOK and after a
     * userWait message.
     */
    @Override
    public void resetRoomStat() {
        RoomInfoEntity.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfoEntity.RoomInfoBean.RoomStatBean();
        roomStatBean.setStatus(0);
        roomStatBean.setMyQueuingIndex(-1);
        roomStatBean.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStatBean);
        if (isViewAttached()) {
            getView().showRoomInfo(roomInfo);
        }
    }
    /**
     * Installs the given stat object itself on the room and redraws the room info.
     */
    public void updateRoomStat(RoomInfoEntity.RoomInfoBean.RoomStatBean data){
        LogUtils.debugDefaultTag("playBtn1--" +data.toString());
        RoomInfoEntity.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfoEntity.RoomInfoBean.RoomStatBean();
        roomStatBean.setStatus(data.getStatus());
        roomStatBean.setMyQueuingIndex(data.getMyQueuingIndex());
        roomStatBean.setQueuingNumber(data.getQueuingNumber());
        roomInfo.getRoomInfo().setRoomStat(data);
        if (isViewAttached()) {
            getView().showRoomInfo(roomInfo);
        }
    }

    /**
     * Every known action checks that the payload's room id and user id both match the current room
     * and user. If either differs, the message is only logged. Unknown actions fall through and do
     * nothing.
     */
    public void handlePlayStatus(String message) {
        LogUtils.debugDefaultTag("handlePlayStatus=="+message);
        // Set before the action is parsed, so any message routed here counts as a reply for the
        // init timeout.
        initReceived = true;
        // The message must be a JSON object with a string "action" field, otherwise the parser
        // throws.
        String action = new JsonParser().parse(message).getAsJsonObject().get("action").getAsString();
        switch (action) {
            case "gameInitError": {
                PlayGameResponseInfoEntity response = new Gson().fromJson(message, PlayGameResponseInfoEntity.class);
                if (response.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && response.getData().getUserId().equals(UserManager.getInstance().getUser().id)) {
                    LogUtils.error(TAG, "GAME_INIT_ERROR");
                    if (isViewAttached()) {
                        getView().hideGameLoading();
                        getView().showErrorToast(R.string.game_init_error);
                    }
                } else
                    LogUtils.error(TAG, "GAME_INIT_ERROR" + "---->" + "不是当前房间,不处理!");
                break;
            }
            case "gameInitOK": {
                PlayGameResponseInfoEntity response = new Gson().fromJson(message, PlayGameResponseInfoEntity.class);
                if (response.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && response.getData().getUserId().equals(UserManager.getInstance().getUser().id)) {
                    // Music is lowered to 0.3 during play. The prize and gameError branches set it
                    // back to 0.5.
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.3f, 0.3f);
                    }

                    LogUtils.error(TAG, "GAME_INIT_OK");
                    UserManager.getInstance().refreshUserInfo();
                    // From here on buildControlPack reads room id, device code and token from this
                    // order.
                    orderInfo = new Gson().fromJson(message, OrderInfoEntity.class);
                    if (isViewAttached()) {
                        getView().showGameState("gameInitOK", roomInfo);
                        resetRoomStat();
                        // The countdown length comes from the room's game info, not from the
                        // message.
                        getView().startCountdown(roomInfo.getGameInfo().getGame_end());
                    }

                } else
                    LogUtils.error(TAG, "GAME_INIT_OK" + "---->" + "不是当前房间,不处理!");

                break;
            }
            case "prizeNo": {
                CatchResultEntity catchResultEntity = new Gson().fromJson(message, CatchResultEntity.class);
                if (catchResultEntity.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && catchResultEntity.getData().getUserId().equals(UserManager.getInstance().getUser().id)) {
                    playSound(soundIds.get(14));
                    LogUtils.error(TAG, "GAME_LOSE");
                    if (isViewAttached()) {
                        // Music volume is restored only when a view is attached, unlike the
                        // gameError branch.
                        getView().showGameState("prizeNo", roomInfo);
                        if (bgmPlayer != null) {
                            bgmPlayer.setVolume(0.5f, 0.5f);
                        }
                    }
                } else
                    LogUtils.error(TAG, "GAME_LOSE" + "---->" + "不是当前房间,不处理!");
                break;
            }

            case "prizeYes": {
                CatchResultEntity catchResultEntity = new Gson().fromJson(message, CatchResultEntity.class);
                if (catchResultEntity.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && catchResultEntity.getData().getUserId().equals(UserManager.getInstance().getUser().id)) {
                    // The winning token is saved before the sound and view update, so it is stored
                    // even with no view attached.
                    AppPreferences.getInstance().setLastSuccessGameToken(catchResultEntity.getData().getToken());
                    playSound(soundIds.get(13));
                    LogUtils.error(TAG, "GAME_WIN");
                    if (isViewAttached()) {
                        getView().showGameState("prizeYes", roomInfo);
                        if (bgmPlayer != null) {
                            bgmPlayer.setVolume(0.5f, 0.5f);
                        }
                    }

                } else
                    LogUtils.error(TAG, "GAME_WIN" + "---->" + "不是当前房间,不处理!");
                break;
            }
            case "gameError": {
                CatchResultEntity catchResultEntity = new Gson().fromJson(message, CatchResultEntity.class);
                if (catchResultEntity.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) && catchResultEntity.getData().getUserId().equals(UserManager.getInstance().getUser().id)) {
                    LogUtils.error(TAG, "GAME_ERROR");
                    if (bgmPlayer != null) {
                        bgmPlayer.setVolume(0.5f, 0.5f);
                    }
                } else
                    LogUtils.error(TAG, "GAME_ERROR" + "---->" + "不是当前房间,不处理!");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void sendGoOnTimeout() {
        // Returns once a go has been sent, so a countdown that expires after a manual go does not
        // send a second one.
        if (gameStarted) {
            return;
        }
        // soundIds is empty if loadSounds failed. playSound takes an int, so unboxing a null
        // would throw; this check avoids that.
        if (soundIds.get(12) != null) {
            playSound(soundIds.get(12));

        }
        WebSocketManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPreferences.getInstance().nextGoControl())));
        // Set even when the view is detached, unlike sendGo.
        gameStarted = true;
        if (isViewAttached()) {
            getView().stopCountdown();
        }
    }


    @Override
    public int getRoomId() {
        // Parses the room id string as an integer. It returns 0 when roomInfo is null and throws
        // if the id is not numeric.
        return (roomInfo != null ? Integer.valueOf(roomInfo.getRoomInfo().getId()) : 0);
    }


    @Override
    public void handleSocketMessage(int code, String message) {
        LogUtils.error(TAG, "type:" + code + "data:" + message);
        // Only code 0 is handled; other codes are just logged. Within code 0, broadcast is
        // ignored, userList updates the roster, userWait shows the queue result, and every other
        // action goes to handlePlayStatus.
        switch (code) {
            case 0:
                String action = new JsonParser().parse(message).getAsJsonObject().get("action").getAsString();
                switch (action) {
                    case "broadcast":
                        break;
                    case "userList":
                        try {
                            JSONObject respObj = new JSONObject(message);
                            // The roster is a nested "data" field, parsed on its own. It is
                            // applied only when its room id is non-empty and equals the loaded
                            // roster's room id.
                            String data = respObj.optString("data");
                            RoomArrInfoEntity roomArrInfoEntity = new Gson().fromJson(data, RoomArrInfoEntity.class);
                            if (roomArrInfoEntity != null) {
                                if (!TextUtils.isEmpty(roomArrInfoEntity.getRoomId())) {
                                    if (roomArrInfo != null) {
                                        if (roomArrInfoEntity.getRoomId().equals(roomArrInfo.getRoomId())) {
                                            roomArrInfo = roomArrInfoEntity;
                                            // Copies the pushed stat into roomInfo, so toggleQueue
                                            // sees the latest queue index.
                                            roomInfo.getRoomInfo().setRoomStat(roomArrInfo.getRoomStat());
                                            if (isViewAttached()) {
                                                getView().showRoomInfo(roomInfo);
                                                getView().showRoomArr(roomArrInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.error(TAG,e.getMessage());
                        }
                        break;
                    case "userWait":
                        if (isViewAttached()) {
                            getView().showQueueOk(new Gson().fromJson(message, QueueOkInfoEntity.class));
                            // Clears the stat to "not queued" after the view has been told the
                            // queue is ready.
                            resetRoomStat();
                        }
                        break;

                    default:
                        handlePlayStatus(message);
                        break;

                }

                break;
            default:
                break;

        }


    }

    @Override
    public void loadPlayerShows(String goodsId) {
        // Asks for page 1 of the show list for the given goods id and passes the list to the view.
        // Failures are ignored.
        ApiClient.getInstance().create(InviteApi.class).getShowList(UserManager.getInstance().getToken(),1,goodsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PlayerShowListEntity>() {

                    @Override
                    protected void onSuccess(PlayerShowListEntity data) {
                        if (isViewAttached()) {
                            getView().showPlayers(data.getShowList());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }


}
