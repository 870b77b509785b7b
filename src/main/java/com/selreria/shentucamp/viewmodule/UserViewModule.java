/*
 * Holds the logged-in user for the app. saveLoginData stores the token and a JSON copy of the user
 * through BaseApplication and publishes the user on LiveData. getLoginData reads the LiveData
 * first and falls back to parsing the stored JSON. logOut calls TokenUtils.loginOut, sets the
 * LiveData to null and opens the login screen.
 */
package com.selreria.shentucamp.viewmodule;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.common.base.BaseApplication;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.common.util.TokenUtils;
import com.common.viewmodule.AppScopeViewModel;
import com.selreria.shentucamp.login.activity.LoginActivity;

public class UserViewModule extends ViewModel implements AppScopeViewModel
{

    private MutableLiveData<RegisterEntity> userData;

    public MutableLiveData<RegisterEntity> getUserData()
    {
        return userData;
    }

    public UserViewModule()
    {
        userData = new MutableLiveData<>();
    }


    public void saveLoginData(@NonNull RegisterEntity data)
    {
        BaseApplication.setToken(data.getToken());
        BaseApplication.setLoginInfo(Convert.toJson(data));
        // setValue must be called on the main thread, so saveLoginData and logOut must be called
        // there too.
        userData.setValue(data);
    }

    public static UserViewModule getInstance()
    {
        return BaseApplication.getAppScopeViewModel(UserViewModule.class);
    }

    @Nullable
    public RegisterEntity getLoginData()
    {
        // A user parsed from storage is returned but not put back into userData, so each later
        // call parses the JSON again until saveLoginData runs.
        RegisterEntity entityValue = userData.getValue();
        if (entityValue != null)
        {
            return entityValue;
        }
        String userStr = BaseApplication.getLoginInfo();
        if (!TextUtils.isEmpty(userStr))
        {
            return Convert.fromJson(userStr, RegisterEntity.class);
        }
        return null;
    }

    public void logOut()
    {
        TokenUtils.loginOut();
        userData.setValue(null);
        LoginActivity.start();
    }
}
