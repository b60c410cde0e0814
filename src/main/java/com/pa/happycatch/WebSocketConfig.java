/*
 * Holds the game server WebSocket address, read once from manifest meta-data when the class first
 * loads.
 */
package com.pa.happycatch;

import com.pa.happycatch.utils.CommonUtils;

/**
 * 游戏服务器WebSocket地址, 取自清单的 meta-data WEB_SOCKET_URL
 */
public class WebSocketConfig {
    public static String webSocketUrl = CommonUtils.getMetaData("WEB_SOCKET_URL");
}
