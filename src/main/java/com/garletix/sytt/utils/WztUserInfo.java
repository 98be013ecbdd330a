/*
 * Login result filled setter by setter. It has no getters, so its fields are read only by
 * reflection, when it becomes the JSON passed to loginResult.
 */
package com.garletix.sytt.utils;

/**
 * 登录结果，转换成 JSON 后回调前端 loginResult
 */
public class WztUserInfo {
    private String token;
    private String uid;
    private int channelId; //渠道 id

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
