package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's TXLivePlayer (the real player decodes with native libraries
 * built for Android devices only). A renderer without a decoder: startPlay(url, type) takes the
 * stream URL, shows it as text in the TXCloudVideoView, and reports PLAY_EVT_PLAY_BEGIN (2004,
 * with "EVT_MSG") to the listener on the main looper; it returns 0, or -1 for an empty URL.
 * stopPlay stops it and drops an event not yet reported. Only event 2004 is reported: no stream
 * data is read, so there is no loading (2007) or read failure (3005) to report.
 */
public class TXLivePlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final String TAG = "TXLivePlayer";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private TextView streamLabel;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private ITXLivePlayListener listener;
    private boolean hardwareDecode;
    private int renderMode;
    private String playUrl;
    private int playType;
    private boolean playing;
    private Runnable pendingBegin;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (playerView != null && streamLabel != null) {
            playerView.removeView(streamLabel);
        }
        playerView = view;
        streamLabel = null;
        if (view != null) {
            streamLabel = new TextView(view.getContext());
            streamLabel.setTextColor(Color.WHITE);
            streamLabel.setBackgroundColor(Color.DKGRAY);
            streamLabel.setGravity(Gravity.CENTER);
            view.addView(streamLabel, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            showStream();
        }
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        this.hardwareDecode = enable;
        return true;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        cancelPendingBegin();
        playUrl = url;
        playType = type;
        playing = true;
        showStream();
        log("startPlay " + url + " type=" + playType + " hardwareDecode=" + hardwareDecode
                + " renderMode=" + renderMode + " cache=" + config.minAutoAdjustCacheTime + "-"
                + config.maxAutoAdjustCacheTime + "s retries=" + config.connectRetryCount);
        pendingBegin = new Runnable() {
            @Override
            public void run() {
                pendingBegin = null;
                if (!playing || listener == null) {
                    return;
                }
                Bundle param = new Bundle();
                param.putString("EVT_MSG", "Playback started: " + playUrl);
                param.putLong("EVT_TIME", System.currentTimeMillis());
                listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, param);
            }
        };
        mainHandler.post(pendingBegin);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        cancelPendingBegin();
        if (playing) {
            log("stopPlay " + playUrl);
        }
        playing = false;
        if (clearLastFrame) {
            playUrl = null;
        }
        showStream();
        return 0;
    }

    private void cancelPendingBegin() {
        if (pendingBegin != null) {
            mainHandler.removeCallbacks(pendingBegin);
            pendingBegin = null;
        }
    }

    private void showStream() {
        if (streamLabel == null) {
            return;
        }
        if (playUrl == null) {
            streamLabel.setText("");
        } else {
            streamLabel.setText((playing ? "LIVE " : "STOPPED ") + playUrl);
        }
    }

    private void log(String msg) {
        if (TXLiveBase.isConsoleEnabled()) {
            Log.println(TXLiveBase.getLogLevel() <= 1 ? Log.DEBUG : Log.INFO, TAG, msg);
        }
    }
}
