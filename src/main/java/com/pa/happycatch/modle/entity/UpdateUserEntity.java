/*
 * Pairs a UserEntitiy with an appServerApi string; each has plain accessors and is null until set.
 */
package com.pa.happycatch.modle.entity;

public class UpdateUserEntity {
    private UserEntitiy userArr;
    private String appServerApi;

    public UserEntitiy getUserArr() {
        return userArr;
    }

    public void setUserArr(UserEntitiy userArr) {
        this.userArr = userArr;
    }

    public String getAppServerApi() {
        return appServerApi;
    }

    public void setAppServerApi(String appServerApi) {
        this.appServerApi = appServerApi;
    }
}
