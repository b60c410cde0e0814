package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent live player's ITXLivePlayListener: receives the player's events
 * (event code plus a Bundle with "EVT_MSG") and network status.
 */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
