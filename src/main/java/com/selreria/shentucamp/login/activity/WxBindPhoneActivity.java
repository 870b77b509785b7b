/*
 * Binds an account to a login record, either by phone number plus code or by account name plus
 * password, and requires the agreement checkbox before any request. initData reads the intent
 * extras to choose the login record and whether the forced bind call is used, then links both
 * input fragments to the bind button's enabled colour. Tapping the mode text swaps the visible
 * fragment and the labels, and the bind button sends the visible fragment's inputs to the
 * presenter. initObservers handles the presenter's send-code and bind results, saving the returned
 * login data and closing the screen when the bind succeeds.
 */
package com.selreria.shentucamp.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.common.base.BaseFragment;
import com.common.fixed.BaseObserver;
import com.common.http.BaseResponseBean;
import com.common.userbean.BaseLoginResult;
import com.common.userbean.RegisterEntity;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.login.fragment.InputPasswordFragment;
import com.selreria.shentucamp.login.fragment.InputPhoneFragment;
import com.selreria.shentucamp.login.presenter.LoginPresenter;
import com.selreria.shentucamp.login.widget.AgreementDialog;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.TopBarView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class WxBindPhoneActivity extends BaseActivity<LoginPresenter> {

    @BindView(R.id.topbar_bind)
    TopBarView topBarView;
    @BindView(R.id.tv_register_agreement_selector)
    TextView tvRegisterAgreementSelector;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;
    @BindView(R.id.tv_bind_type)
    TextView tvBindType;
    @BindView(R.id.btn_bind)
    QMUIRoundButton btnBind;

    /**
     * True shows the phone/code fragment and false the account/password one; tv_bind_type flips
     * it, and setShowText, showFragment, loginEabled and the bind click all read it.
     */
    private boolean bindPhone=true;
    /**
     * Stays true only when the intent carries a "data" extra, and then the bind click calls
     * wxForceBindAccount instead of wxBindAccount.
     */
    private boolean forceBind = true;
    /**
     * Taken from the "data" extra, or else from the stored login data; its unionid is copied onto
     * a successful bind result.
     */
    private RegisterEntity mRegisterEntity=null;

    /**
     * Both fragments live as long as the activity, so showFragment can hide and reshow them
     * without losing what was typed.
     */
    private InputPhoneFragment mInputPhoneFragment = new InputPhoneFragment();
    private InputPasswordFragment mInputPasswordFragment = new InputPasswordFragment();

    /**
     * Read from the "type" extra with a default of 1; 1 selects the first-bind titles and success
     * toast, any other value the change-bind wording, and it is passed to wxBindAccount.
     */
    private int mType;

    /**
     * Launches from the activity on top of the application's activity stack and adds no "data"
     * extra, so initData falls back to the stored login data and sets forceBind to false.
     */
    public static void start(int type){
        Intent intent = new Intent(STApplication.getInstance(), WxBindPhoneActivity.class);
        intent.putExtra("type", type);
        Activity activity = STApplication.getInstance().getActivityStack().peek();
        activity.startActivity(intent);
    }

    /**
     * Same as start(int) but also puts the entity under "data", which keeps forceBind true.
     */
    public static void start(int type, RegisterEntity loginResultEntity){
        Intent intent = new Intent(STApplication.getInstance(), WxBindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", loginResultEntity);
        Activity activity = STApplication.getInstance().getActivityStack().peek();
        activity.startActivity(intent);
    }

    @Override
    public void initObservers() {

        // Closes the loading dialog opened by the send-code listener and toasts the server
        // message; refreshCaptcha runs only on success.
        mPresenter.sendCodeLiveData.observe(this, new BaseObserver<BaseLoginResult>() {
            @Override
            public void saveOnChanged(BaseLoginResult baseLoginResult) {
                dismissLoadingDialog();
                ToastUtils.show(baseLoginResult.getMsg());
                if (baseLoginResult.success())
                    mInputPhoneFragment.refreshCaptcha();
            }
        });
        // Receives the result of either bind call, forced or not.
        mPresenter.mWxBindAccountResult.observe(this, new BaseObserver<BaseResponseBean<RegisterEntity>>() {
            @Override
            public void saveOnChanged(BaseResponseBean<RegisterEntity> loginResultEntityBaseResponseBean) {
                dismissLoadingDialog();
                ToastUtils.show(loginResultEntityBaseResponseBean.getMsg());
                if (loginResultEntityBaseResponseBean.success()){
                    if (mType == 1)
                        ToastUtils.show("绑定成功");
                    else
                        ToastUtils.show("更换绑定成功");
                    // Copies the unionid from the entity the bind started with before the result
                    // replaces the stored login data.
                    loginResultEntityBaseResponseBean.getEntity().setUnionid(mRegisterEntity.getUnionid());
                    UserViewModule.getInstance().saveLoginData(loginResultEntityBaseResponseBean.getEntity());
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Null when the intent has no "data" extra, as with start(int).
        mRegisterEntity = (RegisterEntity) getIntent().getSerializableExtra("data");
        if (mRegisterEntity == null){
            forceBind = false;
            mRegisterEntity = UserViewModule.getInstance().getLoginData();
        }
        // The agreement starts accepted, so the first bind tap passes the check in onViewClicked.
        tvRegisterAgreementSelector.setSelected(true);
        // mType has to be set before setShowText, which picks the titles from it.
        mType = getIntent().getIntExtra("type", 1);
        setShowText();
        // Each fragment reports whether its inputs are complete, and the callback recolours the
        // bind button.
        mInputPhoneFragment.setOnEnableListener(b -> LoginActivity.setLoginEnableColor(btnBind, b));
        mInputPhoneFragment.setOnSendCodeClickListener(view -> {
            // The loading dialog stays up until the sendCodeLiveData observer dismisses it.
            showLoadingDialog();
            mPresenter.sendCode(mInputPhoneFragment.getPhoneInput());
        });
        mInputPasswordFragment.setOnEnableListener(b ->LoginActivity.setLoginEnableColor(btnBind, b));
    }

    @Override
    public int getLayoutId() {
        // Makes the status bar translucent as a side step of supplying the layout.
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activity_wx_bind_phone;
    }

    @OnClick({R.id.tv_register_agreement_selector, R.id.tv_register_agreement, R.id.tv_bind_type, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_agreement_selector:
                // The selected state is the acceptance flag that the btn_bind branch checks.
                tvRegisterAgreementSelector.setSelected(!tvRegisterAgreementSelector.isSelected());
                break;
            case R.id.tv_register_agreement:
                new AgreementDialog(this, "http://app.example/mobile/AccordPlazadialog.html", 2 ,null);

                break;
            case R.id.tv_bind_type:
                // Flips the mode and then redraws the fragment, titles and button state for it.
                bindPhone = !bindPhone;
                setShowText();
                break;
            case R.id.btn_bind:
                // With the checkbox unselected the user gets a toast and no request is sent.
                if (!tvRegisterAgreementSelector.isSelected()){
                    ToastUtils.show("请先同意用户条款");
                    return;
                }
                String account;
                String pwd;
                int accountType;
                // Phone mode sends phone and captcha with accountType 2, and account mode sends
                // account and password with accountType 1.
                if (bindPhone){
                    account = mInputPhoneFragment.getPhoneInput();
                    pwd = mInputPhoneFragment.getCaptchaInput();
                    accountType = 2;
                }
                else {
                    account = mInputPasswordFragment.getAccountInput();
                    pwd = mInputPasswordFragment.getPasswordInput();
                    accountType = 1;
                }

                // The forced call takes no mType, so the first-bind versus change-bind choice
                // reaches only wxBindAccount.
                if (forceBind){
                    mPresenter.wxForceBindAccount(mRegisterEntity, account, pwd, accountType);
                }else {
                    mPresenter.wxBindAccount(mRegisterEntity, account, pwd, mType, accountType);
                }
                break;

        }
    }


    /**
     * tvBindType shows the other mode's name because tapping it switches to that mode; for
     * example, mType 1 with bindPhone true shows the phone bind title and offers account bind.
     */
    private void setShowText(){
        if (bindPhone){
            showFragment();
            if (mType == 1){
                topBarView.setTitleText("手机号绑定");
                tvBindType.setText("账号绑定");
            }
            else {
                topBarView.setTitleText("手机号更换绑定");
                tvBindType.setText("账号更换绑定");
            }
            btnBind.setText("绑定/注册");

        }
        else {
            showFragment();
            if (mType == 1){
                topBarView.setTitleText("账号绑定");
                tvBindType.setText("手机号绑定");
            }
            else {
                topBarView.setTitleText("账号更换绑定");
                tvBindType.setText("手机号更换绑定");
            }
            btnBind.setText("绑定");
        }
        // Recomputes the button colour because the newly shown fragment may already hold input.
        loginEabled();
    }

    /**
     * Enabled only when both fields of the visible fragment are non-empty; for example, a filled
     * phone with an empty captcha gives false.
     */
    private void loginEabled(){
        if (!bindPhone){
            if (TextUtils.isEmpty(mInputPasswordFragment.getAccountInput()) ||
                    TextUtils.isEmpty(mInputPasswordFragment.getPasswordInput())){
                LoginActivity.setLoginEnableColor(btnBind, false);
            }
            else {
                LoginActivity.setLoginEnableColor(btnBind, true);
            }
        }
        else {
            if (TextUtils.isEmpty(mInputPhoneFragment.getPhoneInput()) ||
                    TextUtils.isEmpty(mInputPhoneFragment.getCaptchaInput())){
                LoginActivity.setLoginEnableColor(btnBind, false);
            }
            else {
                LoginActivity.setLoginEnableColor(btnBind, true);
            }
        }
    }


    /**
     * bindPhone true shows the phone fragment. A fragment is added on its first showing, and after
     * that it is only hidden.
     */
    private void showFragment() {
        BaseFragment toHide;
        Fragment toShow;
        if (!bindPhone){
            toHide = mInputPhoneFragment;
            toShow = mInputPasswordFragment;
        }
        else {
            toHide = mInputPasswordFragment;
            toShow = mInputPhoneFragment;
        }
        if (toHide != toShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(toHide);
            if (!toShow.isAdded()) {
                transaction.add(R.id.fl_container, toShow);
            }
            // The hide, the optional add and the show go in one transaction, so the swap is
            // committed together.
            transaction.show(toShow).commit();
        }
    }

}
