/*
 * Validates a phone number, and for binding a verification code, then calls the login API service
 * to send a bind code or bind the phone, using the credentials of the current login held by the
 * app-scope UserViewModule. Each method reports to its own LiveData either a local validation
 * failure with code -1 and a message, a server failure wrapped in a LoginCodeEntity, or the
 * server's result on success. Views observe mSendCodeResult and mBindPhoneResult, and the Rx
 * chains are tied to the presenter's lifecycle through bindToRecycle.
 */
package com.selreria.shentucamp.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BaseApplication;
import com.common.base.BasePresenter;
import com.common.userbean.BaseLoginResult;
import com.common.userbean.RegisterEntity;
import com.common.util.MobileUtils;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.bean.entity.login.LoginCodeEntity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.LoginResultObsever;
import com.selreria.shentucamp.viewmodule.UserViewModule;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class WxBindPhonePresenter extends BasePresenter {

    /**
     * Receives the outcome of bindPhone; validation errors and server failures both arrive here as
     * a LoginCodeEntity, so observers tell them apart only by code and message.
     */
    public MutableLiveData<BaseLoginResult> mBindPhoneResult = new MutableLiveData<>();
    /**
     * Same contract as mBindPhoneResult, fed by sendCode.
     */
    public MutableLiveData<BaseLoginResult> mSendCodeResult = new MutableLiveData<>();

    /**
     * 发送验证码
     */
    public void sendCode(String mobile) {

        // Checks run in order and stop at the first failure, so an empty number reports the
        // empty-number message rather than the format message, and no request is made.
        if(TextUtils.isEmpty(mobile)){
            mSendCodeResult.setValue(new LoginCodeEntity(-1,"手机号不能为空"));
            return;
        }else if(!MobileUtils.isMobile(mobile)){
            mSendCodeResult.setValue(new LoginCodeEntity(-1,"请输入正确的手机号"));
            return;
        }

        // getLoginData() is evaluated here, when the method is called, not at subscription; RxJava
        // 2's just rejects a null item, so a stored login is needed.
        Observable.just(BaseApplication.getAppScopeViewModel(UserViewModule.class).getLoginData())
                .flatMap(new Function<RegisterEntity, ObservableSource<BaseLoginResult>>() {
                    @Override
                    public ObservableSource<BaseLoginResult> apply(RegisterEntity registerEntity) throws Exception {
                        // The argument order here differs from bindmobile below: the constant 2
                        // and the device MAC come before the username.
                        return ApiServiceFactory.createLoginApiService()
                                .sendBindCode(registerEntity.getUserid(),
                                        registerEntity.getUnixtime(), registerEntity.getToken(),
                                        mobile, 2, AppUserInfo.getInstance().getDeviceMac(),
                                        registerEntity.getUsername());
                    }
                }).compose(TransformUtil.defaultSchedulers())
                .as(this.<BaseLoginResult>bindToRecycle())
                .subscribe(new LoginResultObsever<BaseLoginResult>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Server failures are wrapped so observers get the same BaseLoginResult
                        // type as on success.
                        mSendCodeResult.setValue(new LoginCodeEntity(code,message));
                    }

                    @Override
                    public void onSuccess(BaseLoginResult result) {
                        mSendCodeResult.setValue(result);
                    }
                });

    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String mobile, String code) {

        // Same checks as sendCode plus one on the code; only its emptiness is checked, not its
        // format or length.
        if(TextUtils.isEmpty(mobile)){
            mBindPhoneResult.setValue(new LoginCodeEntity(-1,"手机号不能为空"));
            return;
        }else if(!MobileUtils.isMobile(mobile)){
            mBindPhoneResult.setValue(new LoginCodeEntity(-1,"请输入正确的手机号"));
            return;
        } else if(TextUtils.isEmpty(code)){
            mBindPhoneResult.setValue(new LoginCodeEntity(-1,"请输入验证码"));
            return;
        }

        Observable.just(BaseApplication.getAppScopeViewModel(UserViewModule.class).getLoginData())
                .flatMap(new Function<RegisterEntity, ObservableSource<BaseLoginResult>>() {
                    @Override
                    public ObservableSource<BaseLoginResult> apply(RegisterEntity registerEntity) throws Exception {
                        // Unlike sendBindCode, the username comes before the constant 2 and the
                        // device MAC.
                        return ApiServiceFactory.createLoginApiService().bindmobile(registerEntity.getUserid()
                                , registerEntity.getUnixtime()
                                , registerEntity.getToken()
                                , mobile,code, registerEntity.getUsername(), 2, AppUserInfo.getInstance().getDeviceMac());
                    }
                }).compose(TransformUtil.defaultSchedulers())
                .as(this.<BaseLoginResult>bindToRecycle())
                .subscribe(new LoginResultObsever<BaseLoginResult>() {
                    @Override
                    public void onFailure(int code, String message) {
                        mBindPhoneResult.setValue(new LoginCodeEntity(code,message));
                    }

                    @Override
                    public void onSuccess(BaseLoginResult result) {
                        mBindPhoneResult.setValue(result);
                    }
                });

    }
}
