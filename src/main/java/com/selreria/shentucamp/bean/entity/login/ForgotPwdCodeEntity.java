package com.selreria.shentucamp.bean.entity.login;

import com.common.userbean.BaseLoginResult;

/**
 * Reply to a password-reset code request: the account it was sent for, signed by the server so
 * that the reset can follow.
 */
public class ForgotPwdCodeEntity extends BaseLoginResult {
    private int userid;
    private String unixtime;
    private String sign;
    private String mobile;
    private String username;

    public ForgotPwdCodeEntity(int state, String msg) {
        super(state, msg);
    }

    public int getUserid() {
        return userid;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }
}
