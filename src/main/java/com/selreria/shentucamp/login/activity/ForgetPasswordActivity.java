/*
 * Drives the forgotten-password screen, where account, phone, new password and captcha are entered
 * in edit texts. A shared text-change handler enables the captcha and submit buttons. Clicks send
 * a captcha request or a reset request through the presenter. Observers dismiss the loading dialog
 * and react to the results. A successful captcha send starts a 60-second countdown that locks the
 * account and phone fields. A successful reset marks the returned entity, broadcasts
 * "action_login", stores it as the login data and finishes.
 */
package com.selreria.shentucamp.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.common.base.BaseActivity;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.login.presenter.ForgetPasswordPresenter;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_password_type)
    ImageView ivPasswordType;
    @BindView(R.id.fl_login_password)
    FrameLayout flLoginPassword;
    @BindView(R.id.et_account_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.tv_register_get_captcha)
    TextView tvLoginCaptcha;
    @BindView(R.id.fl_login_captcha)
    FrameLayout flLoginCaptcha;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    QMUIRoundButton btnLogin;

    /**
     * True while the countdown runs; onTextChange then leaves the captcha button alone, so typing
     * cannot re-enable it early.
     */
    private boolean isTimer = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    @Override
    public void initObservers() {
        mPresenter.mSendCodeResult.observe(this, entity -> {
            dismissLoadingDialog();
            ToastUtils.show(entity.getMsg());
            if (entity.success()) {
                refreshCaptcha();
            }
        });
        mPresenter.mBindPhoneResult.observe(this, entity -> {
            dismissLoadingDialog();
            ToastUtils.show(entity.getMsg());
            if (entity.success()) {
                // Login type 1 is set on the returned entity before it is saved as the current
                // login data.
                entity.setLoginType(1);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_login"));
                STApplication.getAppScopeViewModel(UserViewModule.class).saveLoginData(entity);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        btnLogin.setChangeAlphaWhenPress(true);
        // The password starts out visible, which matches the selected state of the toggle icon.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etPassword.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.password_input_content)));
        ivPasswordType.setSelected(true);
    }

    @Override
    public int getLayoutId() {
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activity_password_forget;
    }

    @OnClick({R.id.iv_password_type, R.id.btn_login, R.id.tv_register_get_captcha})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_password_type:
                // Selected means visible: the click flips both the icon state and the input type.
                if (ivPasswordType.isSelected()) {
                    ivPasswordType.setSelected(false);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPasswordType.setSelected(true);
                }
                // setInputType installs its own key listener, so the allowed-character filter is
                // applied again after every toggle, and the cursor is moved back to the end.
                etPassword.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.password_input_content)));
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.tv_register_get_captcha:
                showLoadingDialog();
                // The captcha request sends account and phone; the reset request below sends only
                // the new password and captcha.
                mPresenter.sendCode(etAccount.getText().toString(), etPhone.getText().toString());
                break;
            case R.id.btn_login:
                showLoadingDialog();
                QMUIKeyboardHelper.hideKeyboard(etCaptcha);
                mPresenter.forgotpwd(etPassword.getText().toString(), etCaptcha.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Runs on every text change in the four bound fields, re-deriving both button states from the
     * current contents.
     */
    @OnTextChanged(value = {R.id.et_account, R.id.et_account_phone, R.id.et_password, R.id.et_captcha}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChange(Editable editable) {
        boolean isPhoneEmpty = TextUtils.isEmpty(etPhone.getText().toString());
        boolean isPasswordEmpty = TextUtils.isEmpty(etPassword.getText().toString());
        boolean isAccountEmpty = TextUtils.isEmpty(etAccount.getText().toString());
        boolean isCaptchaEmpty = TextUtils.isEmpty(etCaptcha.getText().toString());

        // While the countdown runs, the captcha button state is owned by the timer
        if (!isTimer) {
            // The captcha button needs phone, password and account to be non-empty; the captcha
            // itself is not required to request one.
            if (isPhoneEmpty || isPasswordEmpty || isAccountEmpty) {
                tvLoginCaptcha.setClickable(false);
                tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241_50));
            } else {
                tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
                tvLoginCaptcha.setClickable(true);
            }
        }

        // Submitting needs all four fields; for example, an empty captcha alone keeps the button
        // disabled.
        if (isPhoneEmpty || isPasswordEmpty || isAccountEmpty || isCaptchaEmpty) {
            setLoginEnableColor(false);
        } else {
            setLoginEnableColor(true);
        }

    }

    /**
     * Disabled uses the 50 text colour and the 40 stroke colour, and clicks are switched off along
     * with the colour change.
     */
    private void setLoginEnableColor(boolean enable) {
        btnLogin.setClickable(enable);
        if (enable) {
            btnLogin.setTextColor(getResources().getColor(R.color.yellow_ffb241));
            btnLogin.setStrokeColors(ColorStateList.valueOf(getResources().getColor(R.color.yellow_ffb241)));
        } else {
            btnLogin.setTextColor(getResources().getColor(R.color.yellow_ffb241_50));
            btnLogin.setStrokeColors(ColorStateList.valueOf(getResources().getColor(R.color.yellow_ffb241_40)));
        }
    }

    private void refreshCaptcha() {
        etCaptcha.requestFocus();
        QMUIKeyboardHelper.showKeyboard(etCaptcha,false);
        isTimer = true;
        // intervalRange(0, 61, 0, 1) emits 0 through 60, the first one immediately and then one
        // per second, so the label counts from 60S down to 0S over about a minute before
        // completing.
        Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).doOnDispose(() -> {
            etPhone.setEnabled(true);
            etAccount.setEnabled(true);
            tvLoginCaptcha.setSelected(true);
            tvLoginCaptcha.setFocusable(true);
            tvLoginCaptcha.setClickable(true);
            tvLoginCaptcha.setText("再次获取");
            tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
        }).doOnSubscribe(disposable -> {
            etPhone.setEnabled(false);
            etAccount.setEnabled(false);
            tvLoginCaptcha.setFocusable(false);
            tvLoginCaptcha.setClickable(false);
            tvLoginCaptcha.setSelected(false);
            tvLoginCaptcha.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }).doOnEach(num -> {
            // doOnEach also sees the completion notification, which has no value; the null check
            // skips it so the label keeps its last count until the terminate step resets it.
            if (num.getValue() != null) {
                tvLoginCaptcha.setText(String.format(Locale.CHINA, "%dS", 60 - num.getValue()));
            }
        }).doOnTerminate(() -> {
            isTimer = false;
            etPhone.setEnabled(true);
            etAccount.setEnabled(true);
            tvLoginCaptcha.setSelected(true);
            tvLoginCaptcha.setFocusable(true);
            tvLoginCaptcha.setClickable(true);
            tvLoginCaptcha.setText("再次获取");
            tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
        }).as(bindToRecycle()).subscribe();
    }

}
