package com.selreria.shentucamp.bean.entity.login;

import com.common.userbean.BaseLoginResult;

/**
 * Reply to a login code request; reg is 1 when the phone number is already registered.
 */
public class LoginCodeEntity extends BaseLoginResult {
    private int reg;

    public LoginCodeEntity(int state, String msg) {
        super(state, msg);
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public boolean registered() {
        return reg == 1;
    }
}
