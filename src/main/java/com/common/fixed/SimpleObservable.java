/*
 * One RxJava 2 observer base that can subscribe to Observable, Single and Maybe sources. Every
 * delivered value ends up in the subclass's onResult. In the build where
 * BaseObserver.isOnLineEnvironment() is true, exceptions thrown there are printed and reported to
 * UMCrash; elsewhere they propagate. onError only logs and prints the stack trace, and onSubscribe
 * and onComplete do nothing.
 */
package com.common.fixed;

import com.socks.library.KLog;
import com.umeng.umcrash.UMCrash;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObservable<T> implements Observer<T>, SingleObserver<T>, MaybeObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        KLog.i("onError");
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    /**
     * Single and Maybe deliver their one value here; it is routed through onNext so the same
     * exception guard applies.
     */
    @Override
    public void onSuccess(T t) {
        onNext(t);
    }

    @Override
    public void onNext(T t) {
        //以下代码原则上要在每处订阅api后都需要使用，避免忽略不掉的异常消息，造成程序崩溃，为了方便使用，就在这里统一封装了
        if (BaseObserver.isOnLineEnvironment()) {
            try {
                onResult(t);
            } catch (Exception e) {
                e.printStackTrace();
                UMCrash.generateCustomLog(e, "custom");
            }
        } else {
            onResult(t);
        }
    }

    public abstract void onResult(T t);
}
