/*
 * Drives a password reset in two calls that must come in order: sendCode requests a reset code for
 * an account and phone, then forgotpwd submits the new password with that code. The sendCode reply
 * is kept in mSendCodeResult. forgotpwd reads userid, unixtime, sign, mobile and username back out
 * of it, so the reset request is tied to that earlier reply rather than to fresh input. Each step
 * publishes either a local validation error with code -1 or the server result to its LiveData.
 */
package com.selreria.shentucamp.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.userbean.RegisterEntity;
import com.common.util.MobileUtils;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.bean.entity.login.ForgotPwdCodeEntity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.LoginResultObsever;

public class ForgetPasswordPresenter extends BasePresenter {
    /**
     * Outcome of forgotpwd, the password reset itself, carried as a RegisterEntity.
     */
    public MutableLiveData<RegisterEntity> mBindPhoneResult=new MutableLiveData<>();
    /**
     * Holds the latest sendCode outcome and serves as forgotpwd's state, so any newer sendCode
     * result, failed or not, replaces what a later reset will use.
     */
    public MutableLiveData<ForgotPwdCodeEntity> mSendCodeResult=new MutableLiveData<>();

    public void sendCode(String account,String phone){

        // The account is checked before the phone; for example "abcd" is rejected here, while
        // "abcde" goes on to the phone checks.
        if (account.length()<5){
            mSendCodeResult.setValue(new ForgotPwdCodeEntity(-1,"账号至少5个字符"));
            return;
        }

        //参数有误
        if (TextUtils.isEmpty(phone)) {
            mSendCodeResult.setValue(new ForgotPwdCodeEntity(-1, "手机号不能为空"));
            return;
        }
        if (!MobileUtils.isMobile(phone)) {
            mSendCodeResult.setValue(new ForgotPwdCodeEntity(-1, "请输入正确的手机号"));
            return;
        }

        ApiServiceFactory.createLoginApiService().forgotpwdcode(account,phone)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<ForgotPwdCodeEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed request is stored as a ForgotPwdCodeEntity too, so forgotpwd
                        // later sees it and refuses to proceed.
                        mSendCodeResult.setValue(new ForgotPwdCodeEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(ForgotPwdCodeEntity value) {
                        mSendCodeResult.setValue(value);
                    }
                });



    }


    public void forgotpwd(String newPass,String code){

        //参数有误
        if (TextUtils.isEmpty(newPass)) {
            mBindPhoneResult.setValue(new RegisterEntity(-1, "请输入新密码"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mBindPhoneResult.setValue(new RegisterEntity(-1, "请输入验证码"));
            return;
        }

        // Null means no sendCode result has been published in this presenter yet.
        ForgotPwdCodeEntity codeEntity = mSendCodeResult.getValue();
        if (codeEntity==null){
            mBindPhoneResult.setValue(new RegisterEntity(-1, "请获取验证码"));
            return;
        }

        // A stored failure also blocks the reset and asks the user to fetch a new code.
        if (!codeEntity.success()){
            mBindPhoneResult.setValue(new RegisterEntity(-1, "验证码错误,请重新获取!"));
            return;
        }

        // The mobile sent here is the one echoed in the code reply, not the phone field the user
        // may have edited since.
        ApiServiceFactory.createLoginApiService().forgotpwd(
                codeEntity.getUserid(),
                codeEntity.getUnixtime(),
                codeEntity.getSign(),
                codeEntity.getMobile(),
                codeEntity.getUsername(),
                code,
                newPass,
                2,
                AppUserInfo.getInstance().getDeviceMac()
        )
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<RegisterEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mBindPhoneResult.setValue(new RegisterEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(RegisterEntity value) {
                        mBindPhoneResult.setValue(value);
                    }
                });

    }




}
