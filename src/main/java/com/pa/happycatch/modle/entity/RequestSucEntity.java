/*
 * Holds two strings, grabId and jumpUrl, with plain getters and setters; both are null until set.
 */
package com.pa.happycatch.modle.entity;

public class RequestSucEntity {
    private String grabId;
    private String jumpUrl;

    public String getGrabId() {
        return grabId;
    }

    public void setGrabId(String grabId) {
        this.grabId = grabId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
