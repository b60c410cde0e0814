/*
 * Holds one copywriting string with a plain getter and setter; it is null until set.
 */
package com.pa.happycatch.modle.entity;

public class BindInviteInfoEntity {
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }
}
