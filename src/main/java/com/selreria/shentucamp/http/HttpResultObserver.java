/*
 * Turns both server replies and transport failures into one onResult callback, carrying a
 * BaseResponseBean whose status flag says which case occurred. A reply counts as successful only
 * when its code is 0. onFailure builds a fresh response from the failure code and message, so
 * subclasses always handle one shape.
 */
package com.selreria.shentucamp.http;

import com.common.base.BaseResultObserver;
import com.common.http.BaseResponseBean;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.viewmodule.UserViewModule;

public abstract class HttpResultObserver<T> extends BaseResultObserver<BaseResponseBean<T>> {
    public static final int RESULT_SUCCESS = 0;

    @Override
    public void onResultSuccess(BaseResponseBean<T> entity) {
        if (isHttpSuccess(entity)) {
            entity.setStatus(true);
            onResult(entity);
        } else {
            entity.setStatus(false);
            onResult(entity);

            // Logout runs after onResult, so the subclass still sees the code-8 reply before user
            // state is cleared.
            if (entity.getCode() == 8) {
                UserViewModule.getInstance().logOut();
            }
        }
    }



    public static boolean isHttpSuccess(BaseResponseBean httpModel) {
        return httpModel.getCode() == RESULT_SUCCESS;
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        BaseResponseBean<T> httpModel = new BaseResponseBean<>();
        httpModel.setStatus(false);
        httpModel.setCode(code);
        httpModel.setMsg(errorMsg);
        onResult(httpModel);
    }

    /**
     * Shows the server message as a toast only when the code is non-zero.
     */
    public static boolean isHttpSuccessWithErrorToast(BaseResponseBean httpModel) {
        boolean httpSuccess = isHttpSuccess(httpModel);
        if (!httpSuccess) {
            ToastUtils.show(httpModel.getMsg());
        }
        return httpSuccess;
    }

    public abstract void onResult(BaseResponseBean<T> o);
}
