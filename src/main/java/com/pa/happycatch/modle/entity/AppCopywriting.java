/*
 * Wraps one BindInviteInfoEntity under the field name bind, with plain accessors.
 */
package com.pa.happycatch.modle.entity;

public class AppCopywriting {
    private BindInviteInfoEntity bind;

    public BindInviteInfoEntity getBind() {
        return bind;
    }

    public void setBind(BindInviteInfoEntity bind) {
        this.bind = bind;
    }
}
