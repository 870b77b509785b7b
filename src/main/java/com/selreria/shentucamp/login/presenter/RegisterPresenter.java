/*
 * Registers a new account by name and password, and can generate a random account name and
 * password for it. accountRegister checks the name length and agreement, then asks checkExist
 * about the name. Only when that reply passes successWithErrorToast does it send the registration.
 * The result goes to mRegisterEntityMutableLiveData with login type 2. When randomAccount is set,
 * a successful registration's password is kept in the static sPassword.
 */
package com.selreria.shentucamp.login.presenter;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.userbean.RegisterEntity;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.LoginResultObsever;

import java.security.SecureRandom;
import java.util.Random;

public class RegisterPresenter extends BasePresenter {
    public MutableLiveData<RegisterEntity> mRegisterEntityMutableLiveData = new MutableLiveData<>();
    /**
     * Static, so it is shared by every instance and outlives this presenter; it is written only on
     * a successful registration while randomAccount is set.
     */
    public static String sPassword;
    /**
     * Set by the caller; it only controls whether the password is saved to sPassword after
     * success.
     */
    private boolean randomAccount;

    public boolean isRandomAccount() {
        return randomAccount;
    }

    public void setRandomAccount(boolean randomAccount) {
        this.randomAccount = randomAccount;
    }

    public void accountRegister(String userName, String userPwd, boolean agree) {
        // Names shorter than five characters, such as "abcd", stop here; the password is not
        // checked locally.
        if (userName.length() < 5) {
            mRegisterEntityMutableLiveData.setValue(new RegisterEntity(-1, "账号最少5个字符"));
            return;
        }
        if (!agree) {
            mRegisterEntityMutableLiveData.setValue(new RegisterEntity(-1, "请先同意用户条款"));
            return;
        }
        // A reply that fails successWithErrorToast is filtered out, so no registration request is
        // sent for it.
        ApiServiceFactory.createLoginApiService().checkExist(userName).filter(baseResponseBean -> {
            return baseResponseBean.successWithErrorToast();
        }).flatMap(registerEntity -> {
            return ApiServiceFactory.createLoginApiService().registerAccount(
                    userName, userPwd,
                    AppUserInfo.getInstance().getGid(),
                    AppUserInfo.getInstance().getTid(),
                    1, 2, 0,
                    AppUserInfo.getInstance()
                            .getSubPackge(), 2, AppUserInfo.getInstance().getDeviceMac());
        })
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<RegisterEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mRegisterEntityMutableLiveData.setValue(new RegisterEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(RegisterEntity bean) {
                        if (randomAccount) {
                            sPassword = userPwd;
                        }
                        bean.setLoginType(2);
                        mRegisterEntityMutableLiveData.setValue(bean);
                    }
                });
    }

    public String randomAccount() {
        StringBuilder sd = new StringBuilder();
        sd.append("st");
        // Seconds since the epoch, minus a fixed offset, in whole minutes. For example, 1752220000
        // s gives (1752220000 - 152220000) / 60 = 26666666, and % 1000000 leaves 666666.
        long l = (System.currentTimeMillis() / 1000 - 152220000L) / 60;
        // abs keeps the value in 0..999999 even if the remainder were negative. It is not
        // zero-padded, so this part is one to six digits long.
        l = Math.abs(l % 1000000);
        sd.append(l);
        Random random = new Random();
        // Three random digits follow, giving for example "st666666042". The name is always at
        // least six characters, enough for accountRegister's five-character check.
        for (int i = 0; i < 3; i++) {
            sd.append(random.nextInt(10));
        }
        return sd.toString();
    }

    public String randomPassword() {
        StringBuilder sd = new StringBuilder();
        // 24 letters, a to z without l and o, matching the nextInt(24) bounds below.
        String s = "abcdefghijkmnpqrstuvwxyz";
        Random random = new SecureRandom();
        // Four digits then two letters, all drawn from SecureRandom, giving for example "4071kq".
        for (int i = 0; i < 4; i++) {
            sd.append(random.nextInt(10));
        }
        sd.append(s.charAt(random.nextInt(24)));
        sd.append(s.charAt(random.nextInt(24)));

        return sd.toString();
    }
}
