/*
 * Runs the login screen, which offers a phone-plus-captcha mode, an account-plus-password mode and
 * a WeChat authorization. Clicks and fragment callbacks call LoginPresenter, and initObservers
 * handles its sendCodeLiveData and loginLiveData results. A successful login is saved through the
 * app-scoped UserViewModule, whose user LiveData then reports the login and closes the screen. The
 * WeChat result and a close request arrive as local broadcasts: the receiver is registered in
 * initData and unregistered in onDestroy. The loginPassword flag holds the current mode, and
 * setLoginTypeView, showFragment, loginEabled and the login click all branch on it.
 */
package com.selreria.shentucamp.login.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.common.base.BaseApplication;
import com.common.base.BaseFragment;
import com.common.util.Convert;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.home.presenter.MyGamePresenter;
import com.selreria.shentucamp.login.fragment.InputPasswordFragment;
import com.selreria.shentucamp.login.fragment.InputPhoneFragment;
import com.selreria.shentucamp.login.presenter.LoginPresenter;
import com.selreria.shentucamp.login.widget.AgreementDialog;
import com.selreria.shentucamp.statistic.AppReportUtil;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.TopBarView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseActivity<LoginPresenter> {

    /**
     * Intent extra key under which start(Activity, boolean) stores the overdue flag.
     */
    private static String ISOVERDUE = "isOverdue";

    @BindView(R.id.fl_phone_input)
    FrameLayout flPhoneInput;
    @BindView(R.id.tv_register_agreement_selector)
    TextView tvRegisterAgreementSelector;//协议选择
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;//协议文字显示
    @BindView(R.id.ll_register_agreement_layout)
    LinearLayout llRegisterAgreementLayout;
    @BindView(R.id.topbar_login)
    TopBarView topbarLogin;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.btn_login)
    QMUIRoundButton btnLogin;
    @BindView(R.id.btn_login_type_account)
    TextView btnLoginTypeAccount;//切换登录方式
    @BindView(R.id.iv_login_wechat)
    TextView ivLoginWechat;

    /**
     * Starts false, meaning phone plus captcha; true means account plus password. Only the switch
     * button in onViewClicked toggles it.
     */
    private boolean loginPassword;//默认手机登录模式
    /**
     * Both fragments are created once and reused: showFragment adds each one to fl_phone_input the
     * first time it is shown and afterwards only hides or shows it.
     */
    private InputPhoneFragment mInputPhoneFragment = new InputPhoneFragment();
    private InputPasswordFragment mInputPasswordFragment = new InputPasswordFragment();
    /**
     * Created on the first WeChat button tap and kept for later taps.
     */
    private IWXAPI wxapi;

    /**
     * For callers without an Activity at hand, this starts the screen from the activity on top of
     * the application's activity stack.
     */
    public static void start() {
        Intent intent = new Intent(STApplication.getInstance(), LoginActivity.class);
        STApplication.getInstance().getActivityStack().peek().startActivity(intent);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, boolean isOverdue) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(ISOVERDUE, isOverdue);
        activity.startActivity(intent);
    }

    @Override
    public void initObservers() {
        UserViewModule userViewModule = BaseApplication.getAppScopeViewModel(UserViewModule.class);
        // Every send-code result closes the loading dialog and shows the server message, but only
        // a success refreshes the captcha view.
        mPresenter.sendCodeLiveData.observe(this, res -> {
            dismissLoadingDialog();
            ToastUtils.show(res.getMsg());
            if (res.success()) {
                mInputPhoneFragment.refreshCaptcha();
            }
        });
        mPresenter.loginLiveData.observe(this, entity -> {
            dismissLoadingDialog();
            if (entity.success()) {
                // A login with reg -1, isbindaccount 0 and a non-empty unionid goes to the
                // phone-binding screen with mode 1 instead of saving data and finishing here.
                if (entity.getReg() == -1 && entity.getIsbindaccount() == 0 && !TextUtils.isEmpty(entity.getUnionid())) {
                    WxBindPhoneActivity.start(1, entity);
                } else {
                    
                        userViewModule.saveLoginData(entity);
                    // The login-time save is wrapped so that a failure there still lets the
                    // success toast and finish run.
                    try {
                        MyGamePresenter.saveLoginTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.show("登录成功");
                    finish();
                }
            } else {
                ToastUtils.show(entity.getMsg());
            }
        });

        userViewModule.getUserData().observe(this, entity -> {
            // A null value is ignored, so only real user data reports a login and closes the
            // screen.
            if (entity == null) {
                return;
            }
            ApplicationUtil.reportLogin(1);
            // The report call gets only a positive login type; a value of 0 or below is skipped.
            if (entity.getLoginType() > 0) {
                AppReportUtil.report(entity.getLoginType());
            }
            finish();
        });
    }

    @Override
    public void initData() {
        topbarLogin.setRightListener(v -> RegisterActivity.start(this));
        // The agreement selector starts selected, and its state is sent with each login request.
        tvRegisterAgreementSelector.setSelected(true);
        btnLogin.setChangeAlphaWhenPress(true);
        // One receiver handles both actions: the WeChat auth result and a request to close this
        // screen.
        IntentFilter intentFilter = new IntentFilter("wx_login_action");
        intentFilter.addAction("action_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(mWxLoginReciever, intentFilter);
        // The phone fragment's callback sets the button state directly. The password fragment's
        // callback re-checks both of its fields through loginEabled.
        mInputPhoneFragment.setOnEnableListener(enabled -> setLoginEnableColor(btnLogin, enabled));
        mInputPhoneFragment.setOnSendCodeClickListener(v -> {
            showLoadingDialog();
            mPresenter.sendCode(mInputPhoneFragment.getPhoneInput());
        });
        mInputPasswordFragment.setOnEnableListener(enable -> loginEabled());
        // Applies the starting phone mode, which adds the phone fragment and sets the initial
        // button state.
        setLoginTypeView();
    }

    @Override
    public int getLayoutId() {
        // Makes the status bar translucent as a side effect before returning the layout id.
        QMUIStatusBarHelper.translucent(this);
        return R.layout.activity_login;
    }

    /**
     * 登录控件是否可用
     */
    private void loginEabled() {
        // Checks only the two fields of the current mode. For example, in phone mode a typed
        // number with an empty captcha disables the button.
        if (loginPassword) {
            if (TextUtils.isEmpty(mInputPasswordFragment.getAccountInput()) || TextUtils.isEmpty(mInputPasswordFragment.getPasswordInput())) {
                setLoginEnableColor(btnLogin, false);
            } else {
                setLoginEnableColor(btnLogin, true);
            }
        } else {
            if (TextUtils.isEmpty(mInputPhoneFragment.getPhoneInput()) || TextUtils.isEmpty(mInputPhoneFragment.getCaptchaInput())) {
                setLoginEnableColor(btnLogin, false);
            } else {
                setLoginEnableColor(btnLogin, true);
            }
        }
    }

    /**
     * 设置按钮颜色
     */
    public static void setLoginEnableColor(QMUIRoundButton button, boolean enable) {
        // Disabling also makes the button unclickable, so taps are ignored and not just dimmed.
        // Enabled uses full yellow for text and stroke; disabled uses the _50 colour for text and
        // the _40 colour for stroke.
        button.setClickable(enable);
        // Resources come from the application instance, so this static helper works without an
        // activity.
        Resources resources = STApplication.getInstance().getResources();
        if (enable) {
            button.setTextColor(resources.getColor(R.color.yellow_ffb241));
            button.setStrokeColors(ColorStateList.valueOf(resources.getColor(R.color.yellow_ffb241)));
        } else {
            button.setTextColor(resources.getColor(R.color.yellow_ffb241_50));
            button.setStrokeColors(ColorStateList.valueOf(resources.getColor(R.color.yellow_ffb241_40)));
        }
    }

    @OnClick({R.id.tv_register_agreement, R.id.tv_register_agreement_selector,R.id.btn_login, R.id.btn_login_type_account, R.id.iv_login_wechat, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_agreement:
                new AgreementDialog(this, "http://agreement.example/mobile/AccordPlazadialog.html", 2, null);
                break;
            case R.id.tv_register_agreement_selector:
                // Flips the agreement selection and then re-evaluates the login button state.
                tvRegisterAgreementSelector.setSelected(!tvRegisterAgreementSelector.isSelected());
                loginEabled();
                break;
            case R.id.btn_login:
                if (loginPassword) {
                    // The agreement is not checked here; its selection is passed to the presenter
                    // with the inputs.
                    mPresenter.loginPassword(mInputPasswordFragment.getAccountInput(),mInputPasswordFragment.getPasswordInput(),tvRegisterAgreementSelector.isSelected());
                } else {
                    mPresenter.loginMobile(mInputPhoneFragment.getPhoneInput(), mInputPhoneFragment.getCaptchaInput(), tvRegisterAgreementSelector.isSelected());
                }
                break;
            case R.id.btn_login_type_account:
                loginPassword = !loginPassword;
                setLoginTypeView();
                break;
            case R.id.iv_login_wechat:
                if (wxapi == null) {
                    wxapi = regToWx(this);
                }
                // If the app is not installed, the tap ends with a toast and no request is sent.
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.show("请先安装此应用");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The authorization answer arrives later: this screen reads it as a SendAuth.Resp
                // from the wx_login_action broadcast.
                req.scope = "snsapi_userinfo";
                req.state = "wechat";
                wxapi.sendReq(req);
                break;
            case R.id.tv_forget_password:
                ForgetPasswordActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Stores the newest intent so that later getIntent calls, such as the one in regToWx, see
        // it.
        setIntent(intent);
    }

    /**
     * 将APP注册到微信
     */
    public static IWXAPI regToWx(Activity context) {
        // Each call creates and registers a new API object. handleIntent then passes the
        // activity's current intent to a handler that only logs requests and responses as JSON.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(context.getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                KLog.i(Convert.toJson(baseReq));
            }

            @Override
            public void onResp(BaseResp baseResp) {
                KLog.i(Convert.toJson(baseResp));
            }
        });
        return api;
    }

    private void setLoginTypeView() {
        // Both branches show the matching fragment and set the same button text. They differ in
        // forget-password visibility and the labels, and the switch button names the mode it leads
        // to.
        if (loginPassword) {
            showFragment();
            tvForgetPassword.setVisibility(View.VISIBLE);
            btnLoginTypeAccount.setText("手机验证码登录");
            topbarLogin.setTitleText("账号登录");
            btnLogin.setText("登录");
        } else {
            showFragment();
            tvForgetPassword.setVisibility(View.GONE);
            btnLoginTypeAccount.setText("账号登录");
            topbarLogin.setTitleText("手机号登录");
            btnLogin.setText("登录");
        }
        // Re-checks the button because the fields of the newly shown fragment now decide its
        // state.
        loginEabled();
    }

    private BroadcastReceiver mWxLoginReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("wx_login_action".equals(intent.getAction())) {
                SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
                // Only ERR_OK shows the loading dialog and starts the login. Cancel and send
                // failure show a toast, and any other error code is ignored.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    showLoadingDialog();
                    mPresenter.wxLogin(resp);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtils.show("您已取消授权");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                    ToastUtils.show("授权失败");
                }
            } else if ("action_login".equals(intent.getAction())) {
                // A close request finishes the screen without reading any extras.
                finish();
            }
        }
    };

    /**
     * In password mode the password fragment becomes visible; otherwise the phone fragment does.
     */
    private void showFragment() {
        BaseFragment toHide;
        BaseFragment toShow;

        if (loginPassword) {
            toHide = mInputPhoneFragment;
            toShow = mInputPasswordFragment;
        } else {
            toHide = mInputPasswordFragment;
            toShow = mInputPhoneFragment;
        }

        // Guards against hiding and showing the same fragment in one transaction.
        if (toHide != toShow) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(toHide);
            // The first display adds the fragment to the container. Later switches only show it,
            // so its views and typed input are kept.
            if (!toShow.isAdded()) {
                transaction.add(R.id.fl_phone_input, toShow).show(toShow).commit();
            } else {
                transaction.show(toShow).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initData so that broadcasts stop reaching the
        // destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWxLoginReciever);
    }
}
