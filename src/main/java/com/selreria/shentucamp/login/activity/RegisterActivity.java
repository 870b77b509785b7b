/*
 * Runs the account registration screen: it fills an account and password from typed or random
 * input, passes them with the agreement checkbox state to the presenter, and reacts when the
 * presenter publishes a result. On success it announces the login by local broadcast, stores the
 * login data and records two statistics events. It then schedules a save-password dialog on an
 * activity lower in the stack and finishes itself. The password field's visibility toggle, the
 * agreement checkbox and the enabled look of the submit button are all kept in step with the field
 * contents.
 */
package com.selreria.shentucamp.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.common.base.BaseActivity;
import com.common.base.BaseApplication;
import com.common.fixed.SimpleObservable;
import com.zalvidor.shentu.statistic.StatisticsUtil;
import com.common.userbean.RegisterEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.home.widget.RegisterAccountDialog;
import com.selreria.shentucamp.login.presenter.RegisterPresenter;
import com.selreria.shentucamp.login.widget.AgreementDialog;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.TopBarView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * @Desc :注册页面
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> {

    @BindView(R.id.topbar_register)
    TopBarView topbarRegister;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_register_random_account)
    TextView tvRegisterRandomAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_type)
    ImageView ivPasswordType;
    @BindView(R.id.fl_login_password)
    FrameLayout flLoginPassword;
    @BindView(R.id.tv_register_agreement_selector)
    TextView tvRegisterAgreementSelector;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;
    @BindView(R.id.ll_register_agreement_layout)
    LinearLayout llRegisterAgreementLayout;
    @BindView(R.id.btn_login)
    QMUIRoundButton btnLogin;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    public void initObservers() {
        UserViewModule userViewModule = BaseApplication.getAppScopeViewModel(UserViewModule.class);
        // Any published result, success or failure, ends by hiding the loading dialog.
        // `successWithErrorToast` decides whether the success path runs.
        mPresenter.mRegisterEntityMutableLiveData.observe(this, registerEntity -> {
            if (registerEntity.successWithErrorToast()) {
                LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(new Intent("action_login"));
                userViewModule.saveLoginData(registerEntity);
                StatisticsUtil.newGioBuilder("registSuccess").addRegistType("账号注册").build();
                StatisticsUtil.newGioBuilder("loginSuccess").addLoginType("账号登录").build();
                // 显示保存密码对话框
                showSavePasswordDialog(registerEntity);
                // The dialog is scheduled before `finish`, so it targets another activity that is
                // still alive after this one closes.
                finish();
            }
            dismissLoadingDialog();
        });
    }

    /**
     * @Desc 显示保存密码对话框
     */
    @SuppressLint("AutoDispose")
    private void showSavePasswordDialog(RegisterEntity userData) {
        // Needs at least three stacked activities and uses the one third from the top. For
        // example, with a size of 4 it uses index 1.
        Stack<Activity> activityStack = BaseApplication.getInstance().getActivityStack();
        if (activityStack.size() <= 2) return;
        Activity showDialogActivity = activityStack.elementAt(activityStack.size() - 3);

        if (!(showDialogActivity instanceof FragmentActivity)) return;
        // Waits one second on the main thread and drops the tick if the target activity is being
        // torn down by then.
        Observable
                .timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .filter(aLong -> !showDialogActivity.isDestroyed() && !showDialogActivity.isFinishing())
                .subscribe(new SimpleObservable<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        FragmentManager supportFragmentManager = ((FragmentActivity) showDialogActivity).getSupportFragmentManager();
                        // The password comes from a static presenter field. Clearing it after use
                        // means the dialog is shown at most once for a given stored password.
                        if (TextUtils.isEmpty(RegisterPresenter.sPassword)) return;
                        RegisterAccountDialog.showDialog(supportFragmentManager, userData.getUsername(), RegisterPresenter.sPassword);
                        RegisterPresenter.sPassword = null;
                    }
                });
    }

    @Override
    public void initData() {

        // The agreement starts checked and the password starts in visible mode, with the eye icon
        // selected to match.
        tvRegisterAgreementSelector.setSelected(true);
        btnLogin.setChangeAlphaWhenPress(true);

        topbarRegister.setRightListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Limits the characters that can be typed in the password field to those listed in a
        // string resource.
        etPassword.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.password_input_content)));
        ivPasswordType.setSelected(true);
    }

    @Override
    public int getLayoutId() {
        // The status bar is made translucent here, before the layout is inflated from the returned
        // id.
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activity_register;
    }


    @OnClick({R.id.btn_login, R.id.tv_register_agreement_selector, R.id.tv_register_agreement, R.id.tv_register_random_account, R.id.iv_password_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_random_account:
                // Each `setText` call fires `onPasswordTextChange`, which clears the random flag.
                // The flag is therefore set only after both fields are filled.
                etAccount.setText(mPresenter.randomAccount());
                etPassword.setText(mPresenter.randomPassword());
                mPresenter.setRandomAccount(true);
                break;
            case R.id.iv_password_type:
                if (ivPasswordType.isSelected()) {
                    ivPasswordType.setSelected(false);
                    // A selected icon means the text is currently shown, so a click switches the
                    // field to hidden text.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPasswordType.setSelected(true);
                }
                // `setInputType` replaces the field's key listener, so the digit filter is applied
                // again after each switch. The cursor is then moved to the end of the text.
                etPassword.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.password_input_content)));
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.tv_register_agreement_selector:
                tvRegisterAgreementSelector.setSelected(!tvRegisterAgreementSelector.isSelected());
                // Refreshes the submit button's look after the agreement toggles. The check itself
                // looks only at the two fields.
                loginEabled();
                break;
            case R.id.tv_register_agreement:
                new AgreementDialog(this, "http://agreement.example/mobile/AccordPlazadialog.html", 2, null);
                break;
            case R.id.btn_login:
                // The agreement state goes to the presenter along with the credentials. The result
                // comes back through the observer set up in `initObservers`.
                mPresenter.accountRegister(etAccount.getText().toString(), etPassword.getText().toString(), tvRegisterAgreementSelector.isSelected());
                break;
            default:
                break;
        }
    }


    @OnTextChanged(value = {R.id.et_account, R.id.et_password},
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPasswordTextChange(Editable s) {
        // Fires on every change in either field, so any manual edit stops the input from counting
        // as a random account.
        loginEabled();
        mPresenter.setRandomAccount(false);
    }

    private void loginEabled() {
        // The button shows as enabled only when both the account and the password contain text.
        if (!TextUtils.isEmpty(etAccount.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
            LoginActivity.setLoginEnableColor(btnLogin, true);
        } else {
            LoginActivity.setLoginEnableColor(btnLogin, false);
        }

    }
}
