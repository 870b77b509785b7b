/*
 * Validates a phone number and calls the login API to send a binding verification code, then binds
 * that phone to an account, reporting each outcome through two LiveData fields. Both flows check
 * input locally first; on failure they publish a LoginCodeEntity with code -1 and a message, and
 * no request is made. Otherwise the account's userid, unixtime, token and username are read from a
 * RegisterEntity and sent with the phone to the API service. The reply is moved through the shared
 * schedulers and tied to the presenter lifecycle by bindToRecycle().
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

public class BindPhonePresenter extends BasePresenter {
    /**
     * Outcome of bindPhone: the server's result on success, or a LoginCodeEntity holding the error
     * code and message from a failed request or a local check.
     */
    public MutableLiveData<BaseLoginResult> mBindPhoneResult=new MutableLiveData<>();
    /**
     * Outcome of sendCode, filled the same way as mBindPhoneResult.
     */
    public MutableLiveData<BaseLoginResult> mSendCodeResult=new MutableLiveData<>();

    /**
     * The caller supplies the account whose credentials go with the request, unlike bindPhone,
     * which reads them from the app-scope UserViewModule.
     */
    public void sendCode(String phone, RegisterEntity mAccount) {
        //参数有误
        if (TextUtils.isEmpty(phone)) {
            mSendCodeResult.setValue(new LoginCodeEntity(-1, "手机号不能为空"));
            return;
        }
        // Checked after the emptiness test, so an empty field reports the empty-field message
        // rather than the format one.
        if (!MobileUtils.isMobile(phone)) {
            mSendCodeResult.setValue(new LoginCodeEntity(-1, "请输入正确的手机号"));
            return;
        }

        // Building the call inside flatMap keeps request creation in the chain, so it runs when
        // the chain is subscribed.
        Observable.just(mAccount).flatMap(registerEntity -> {
            return ApiServiceFactory.createLoginApiService().sendBindCode(
                    registerEntity.getUserid(),
                    registerEntity.getUnixtime(),
                    registerEntity.getToken(),
                    phone,
                    2,
                    AppUserInfo.getInstance().getDeviceMac(),
                    registerEntity.getUsername());
        })
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<BaseLoginResult>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Network and server errors arrive as a code and message and are
                        // repackaged, so observers always read one result type.
                        mSendCodeResult.setValue(new LoginCodeEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(BaseLoginResult value) {
                        mSendCodeResult.setValue(value);
                    }
                });

    }


    public void bindPhone(String phone,String code){

        //参数有误
        if (TextUtils.isEmpty(phone)) {
            mBindPhoneResult.setValue(new LoginCodeEntity(-1, "手机号不能为空"));
            return;
        }
        if (!MobileUtils.isMobile(phone)) {
            mBindPhoneResult.setValue(new LoginCodeEntity(-1, "请输入正确的手机号"));
            return;
        }
        // Only emptiness of the code is checked locally; its value is sent exactly as typed.
        if (TextUtils.isEmpty(code)) {
            mBindPhoneResult.setValue(new LoginCodeEntity(-1, "请输入验证码"));
            return;
        }

        // Credentials are whatever login data the app-scope UserViewModule holds at the moment of
        // the call, so bindPhone depends on that view model already holding it.
        Observable
                .just(BaseApplication.getAppScopeViewModel(UserViewModule.class).getLoginData())
                .flatMap(new Function<RegisterEntity, ObservableSource<BaseLoginResult>>() {
                    @Override
                    public ObservableSource<BaseLoginResult> apply(RegisterEntity registerEntity) throws Exception {
                        return ApiServiceFactory.createLoginApiService().bindmobile(
                                registerEntity.getUserid(),
                                registerEntity.getUnixtime(),
                                registerEntity.getToken(),
                                phone,code,
                                registerEntity.getUsername(),
                                2,
                                AppUserInfo.getInstance().getDeviceMac()
                       );
                    }
                })
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<BaseLoginResult>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mBindPhoneResult.setValue(new LoginCodeEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(BaseLoginResult value) {
                        mBindPhoneResult.setValue(value);
                    }
                });


    }



}
