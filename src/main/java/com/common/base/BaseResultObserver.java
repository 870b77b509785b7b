package com.common.base;

import com.common.config.ErrorCodeConfig;

import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer that hands each result to onResultSuccess and any error to onFailure, with the HTTP
 * status as the code (ErrorCodeConfig.OUT_TIME_REQUEST for a time-out, -1 otherwise).
 */
public abstract class BaseResultObserver<T> implements Observer<T> {
    public abstract void onResultSuccess(T result);

    public abstract void onFailure(int code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResultSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        int code = -1;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        } else if (e instanceof SocketTimeoutException) {
            code = ErrorCodeConfig.OUT_TIME_REQUEST;
        }
        onFailure(code, ErrorCodeConfig.getErrorMsg(code));
    }

    @Override
    public void onComplete() {
    }
}
