package com.selreria.shentucamp.bean.entity;

/**
 * When a user first logged in on this channel, in seconds.
 */
public class LoginTimeEntity {
    private int userId;
    private long loginTime;

    public LoginTimeEntity(int userId, long loginTime) {
        this.userId = userId;
        this.loginTime = loginTime;
    }

    public int getUserId() {
        return userId;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
