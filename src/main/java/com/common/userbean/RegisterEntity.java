/*
 * Adds the logged-in user's fields to the state and msg of BaseLoginResult, each exposed through a
 * getter. Only unionid, bindmobile and loginType have setters, so no code in this class changes
 * any other field after construction. A new instance leaves every int at 0 and every string at
 * null until the object is filled from the server's JSON.
 */
package com.common.userbean;

/**
 * The logged-in user as the login server returns it, kept as JSON while logged in. loginType is
 * the app's own: 1 after a login, 2 after a registration.
 */
public class RegisterEntity extends BaseLoginResult {
    private int userid;
    private String username;
    private String token;
    private String unixtime;
    private String nickname;
    private int loginmode;
    private int platformid;
    private int reg;
    private int isbindaccount;
    private String unionid;
    private String origusername;
    private int permissiongroup;
    private int bindmobile;
    private int loginType;

    public RegisterEntity() {
    }

    /**
     * Sets only the outcome: RegisterEntity(0, text) gives success() false, and every user field
     * stays 0 or null.
     */
    public RegisterEntity(int state, String msg) {
        super(state, msg);
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLoginmode() {
        return loginmode;
    }

    public int getPlatformid() {
        return platformid;
    }

    public int getReg() {
        return reg;
    }

    public int getIsbindaccount() {
        return isbindaccount;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOrigusername() {
        return origusername;
    }

    public int getPermissiongroup() {
        return permissiongroup;
    }

    public void setBindmobile(int bindmobile) {
        this.bindmobile = bindmobile;
    }

    /**
     * Only exactly 1 counts as a bound mobile; 0, 2 or any other value reads as not bound.
     */
    public boolean bindMobile() {
        return bindmobile == 1;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
