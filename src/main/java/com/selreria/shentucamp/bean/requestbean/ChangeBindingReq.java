/*
 * A request body with setters only. Each bind, unbind or forced-bind call fills just the fields it
 * needs, and the rest stay null or 0.
 */
package com.selreria.shentucamp.bean.requestbean;

/**
 * Body of the account bind, unbind and forced bind requests.
 */
public class ChangeBindingReq {
    private String bindUserName;
    private String password;
    private String origUserName;
    private int operMode;
    private int loginMode;
    private int userType;
    private String unixTime;
    private String userName;
    private String token;
    private int userId;

    public ChangeBindingReq() {
    }

    /**
     * Presets the original account name and the time value; every other field still needs its
     * setter.
     */
    public ChangeBindingReq(String origUserName, String unixTime) {
        this.origUserName = origUserName;
        this.unixTime = unixTime;
    }

    public void setBindUserName(String bindUserName) {
        this.bindUserName = bindUserName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOrigUserName(String origUserName) {
        this.origUserName = origUserName;
    }

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
