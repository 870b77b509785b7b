package com.common.userbean;

import com.common.util.ToastUtils;

import java.io.Serializable;

/**
 * Flat reply of the login server: "state" is 1 on success, and "msg" says what happened.
 */
public class BaseLoginResult implements Serializable {
    public static final int STATE_SUCCESS = 1;

    private int state;
    private String msg;

    public BaseLoginResult() {
    }

    public BaseLoginResult(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public boolean success() {
        return state == STATE_SUCCESS;
    }

    /**
     * Like success(), and shows msg when it failed.
     */
    public boolean successWithErrorToast() {
        boolean success = success();
        if (!success) {
            ToastUtils.show(msg);
        }
        return success;
    }
}
