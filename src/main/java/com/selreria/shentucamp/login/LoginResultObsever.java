/*
 * Routes a login reply by its own success flag: a successful result reaches onSuccess, and any
 * other goes to onFailure with the reply's state and message.
 */
package com.selreria.shentucamp.login;

import com.common.base.BaseResultObserver;
import com.common.userbean.BaseLoginResult;

public abstract class LoginResultObsever<T extends BaseLoginResult> extends BaseResultObserver<T>{
    @Override
    public void onResultSuccess(T result) {
        if (result.success()){
            onSuccess(result);
        }else {
            onFailure(result.getState(),result.getMsg());
        }
    }


    public abstract void onSuccess(T result);
}
