/*
 * Drives the phone-binding screen: an embedded phone-input fragment collects the number and
 * captcha, and a presenter performs the send-code and bind requests. Each request shows a loading
 * dialog, and the matching presenter LiveData observer dismisses it and toasts the server message.
 * A successful send makes the fragment call its refreshCaptcha method. A successful bind sets the
 * bind flag on the cached login entity and closes the screen. initData must attach the fragment
 * before its listeners and getters are used.
 */
package com.selreria.shentucamp.login.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.common.base.BaseApplication;
import com.common.userbean.RegisterEntity;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.login.fragment.InputPhoneFragment;
import com.selreria.shentucamp.login.presenter.BindPhonePresenter;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> {

    @BindView(R.id.btn_login)
    QMUIRoundButton btnLogin;

    /**
     * Created with the activity and added to fl_container in initData; the observers and click
     * handlers all read input through this instance.
     */
    private InputPhoneFragment mInputPhoneFragment = new InputPhoneFragment();

    /**
     * Starts from the activity at the top of the application's activity stack rather than from a
     * caller, so at least one activity must be on that stack.
     */
    public static void start() {
        Intent intent = new Intent(STApplication.getInstance(), BindPhoneActivity.class);
        STApplication.getInstance().getActivityStack().peek().startActivity(intent);
    }

    @Override
    public void initObservers() {
        // Both observers dismiss the dialog opened before the matching presenter call and show the
        // server message whether or not the call succeeded.
        mPresenter.mSendCodeResult.observe(this, result -> {
            dismissLoadingDialog();
            ToastUtils.show(result.getMsg());
            if (result.success()) {
                mInputPhoneFragment.refreshCaptcha();
            }
        });
        mPresenter.mBindPhoneResult.observe(this, result -> {
            dismissLoadingDialog();
            ToastUtils.show(result.getMsg());
            // On success, the stored login entity is updated so later reads see the phone as bound
            // (bindmobile = 1); with no stored entity, the screen still finishes.
            if (result.success()) {
                UserViewModule module = BaseApplication.getAppScopeViewModel(UserViewModule.class);
                RegisterEntity entity = module.getLoginData();
                if (entity != null) {
                    entity.setBindmobile(1);
                    module.saveLoginData(entity);
                }
                finish();
            }
        });
    }

    @Override
    public void initData() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, mInputPhoneFragment).show(mInputPhoneFragment).commit();

        // The fragment reports whether its inputs allow submitting, and LoginActivity's shared
        // helper restyles the button to match.
        mInputPhoneFragment.setOnEnableListener(enable -> LoginActivity.setLoginEnableColor(btnLogin, enable));

        mInputPhoneFragment.setOnSendCodeClickListener(v -> {
            showLoadingDialog();
            // The send-code request carries the typed phone and the cached login data, which may
            // be null if nothing is stored.
            mPresenter.sendCode(mInputPhoneFragment.getPhoneInput(), BaseApplication.getAppScopeViewModel(UserViewModule.class).getLoginData());
        });
    }

    @Override
    public int getLayoutId() {
        // Sets the translucent status bar as a side effect of supplying the layout id.
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activity_bind_phone;
    }

    @OnClick({R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                showLoadingDialog();
                mPresenter.bindPhone(mInputPhoneFragment.getPhoneInput(), mInputPhoneFragment.getCaptchaInput());
                break;
            default:
                break;
        }
    }
}
