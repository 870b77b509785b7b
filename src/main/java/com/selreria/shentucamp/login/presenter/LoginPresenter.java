/*
 * Backs the login screen: sends SMS codes, logs in or registers by phone, logs in by account and
 * password, handles WeChat authorisation, and binds a WeChat login to an account. Results flow to
 * three LiveData fields: sendCodeLiveData for codes, loginLiveData for every login attempt, and
 * mWxBindAccountResult for the two binding calls. Each flow validates locally and publishes an
 * entity with code -1 and a message on failure. Otherwise it calls the login API service through
 * the shared schedulers and bindToRecycle(). Where a login type is set, 1 marks a login and 2 a
 * fresh registration, and statistics events are logged before publishing.
 */
package com.selreria.shentucamp.login.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.http.BaseResponseBean;
import com.zalvidor.shentu.statistic.StatisticsUtil;
import com.common.userbean.BaseLoginResult;
import com.common.userbean.RegisterEntity;
import com.common.util.MobileUtils;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.bean.entity.login.LoginCodeEntity;
import com.selreria.shentucamp.bean.requestbean.ChangeBindingReq;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.LoginApiService;
import com.selreria.shentucamp.login.LoginResultObsever;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class LoginPresenter extends BasePresenter {
    /**
     * Single channel for phone, password and WeChat login outcomes alike, so the channel alone
     * does not tell observers which path produced a value.
     */
    public MutableLiveData<RegisterEntity> loginLiveData = new MutableLiveData<>();
    /**
     * Latest sendCode outcome; loginMobile reads it to decide whether the number is already
     * registered.
     */
    public MutableLiveData<LoginCodeEntity> sendCodeLiveData=new MutableLiveData<>();
    /**
     * Results of wxBindAccount and wxForceBindAccount, passed on as the whole response bean.
     */
    public MutableLiveData<BaseResponseBean<RegisterEntity>> mWxBindAccountResult = new MutableLiveData<>();


    /**
     * Set in loginMobile's second flatMap and read in its onSuccess, so it records which branch
     * the latest phone request took; overlapping phone requests share this one field.
     */
    private boolean register=false;

    public void sendCode(String phone) {

        //参数有误
        if (TextUtils.isEmpty(phone)) {
            sendCodeLiveData.setValue(new LoginCodeEntity(-1, "手机号不能为空"));
            return;
        }
        if (!MobileUtils.isMobile(phone)) {
            sendCodeLiveData.setValue(new LoginCodeEntity(-1, "请输入正确的手机号"));
            return;
        }

        // The reply is kept in sendCodeLiveData and later decides whether loginMobile logs in or
        // registers.
        ApiServiceFactory.createLoginApiService().sendCode(phone)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<LoginCodeEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        sendCodeLiveData.setValue(new LoginCodeEntity(code,msg));
                    }

                    @Override
                    public void onSuccess(LoginCodeEntity value) {
                        sendCodeLiveData.setValue(value);
                    }
                });

    }

    public void loginMobile(String phone, String code, boolean agree) {

        // Read once at call time, before validation, so a code reply that arrives after this call
        // starts is not seen by this request.
        LoginCodeEntity codeEntity = sendCodeLiveData.getValue();

        // Unlike sendCode, there is no separate empty-phone check, so any rejected phone gets the
        // format message.
        if (!MobileUtils.isMobile(phone)) {
            loginLiveData.setValue(new RegisterEntity(-1, "请输入正确的手机号"));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            loginLiveData.setValue(new RegisterEntity(-1, "请输入正确的验证码"));
            return;
        }
        // Agreement to the user terms is checked last, after phone and code.
        if (!agree) {
            loginLiveData.setValue(new RegisterEntity(-1, "请先同意用户条款"));
            return;
        }

        Observable
                .just(phone)
                .flatMap(new Function<String, ObservableSource<LoginCodeEntity>>() {
                    @Override
                    public ObservableSource<LoginCodeEntity> apply(String s) throws Exception {
                        // With no stored sendCode reply, the server is asked whether the number
                        // exists. The answer becomes a LoginCodeEntity with state 1, whose reg is
                        // 1 when checkExist reports failure and 0 when it reports success.
                        if (codeEntity==null){
                            return ApiServiceFactory.createLoginApiService().checkExist(phone)
                                    .flatMap(new Function<BaseLoginResult, ObservableSource<LoginCodeEntity>>() {
                                        @Override
                                        public ObservableSource<LoginCodeEntity> apply(BaseLoginResult registerEntity) throws Exception {

                                            LoginCodeEntity entity=new LoginCodeEntity(1,"");

                                            //手机号是否被注册
                                            int reg=!registerEntity.success()?1:0;
                                            entity.setReg(reg);
                                            return Observable.just(entity);
                                        }
                                    })
                                    ;
                        }else {
                            return Observable.just(codeEntity);
                        }
                    }
                })
                .flatMap(new Function<LoginCodeEntity, ObservableSource<RegisterEntity>>() {
                    @Override
                    public ObservableSource<RegisterEntity> apply(LoginCodeEntity loginCodeEntity) throws Exception {
                        LoginApiService service = ApiServiceFactory.createLoginApiService();
                        AppUserInfo userInfo = AppUserInfo.getInstance();
                        // registered() on the code entity picks the branch: a known number logs in
                        // with the code, and a new one is registered with the app's gid, tid and
                        // sub-package values.
                        if (loginCodeEntity.registered()){
                            //已被注册，执行登录
                             register=false;
                            return service.mobilelogin(phone,code,2, userInfo.getDeviceMac());
                        }else {
                            //未被注册，执行注册
                             register=true;
                            return service.registerMobile(phone,code,userInfo.getGid(),userInfo.getTid(),1,3,1,userInfo.getSubPackge(),2, userInfo.getDeviceMac());

                        }
                    }
                })
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<RegisterEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loginLiveData.setValue(new RegisterEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(RegisterEntity bean) {
                        // The registration event is logged only when the register branch ran; the
                        // login event is logged for both branches.
                        if (register){
                            StatisticsUtil.newGioBuilder("registSuccess")
                                    .addRegistType("手机号码注册")
                                    .build();

                        }
                        StatisticsUtil.newGioBuilder("loginSuccess")
                                .addLoginType("手机号码登录")
                                .build();
                        // For example, register true gives login type 2 and false gives 1.
                        bean.setLoginType(register?2:1);
                        loginLiveData.setValue(bean);
                    }
                });


    }





    public void loginPassword(String userName, String userPwd, boolean agree) {

        //用户名长度小于5
        if (userName.length() < 5) {
            // Names shorter than five characters, such as "abcd", stop here; the password is not
            // checked locally at all.
            loginLiveData.setValue(new RegisterEntity(-1, "账号最少5个字符"));
            return;
        }

        if (!agree) {
            loginLiveData.setValue(new RegisterEntity(-1, "请先同意用户条款"));
            return;
        }

        //请求登录接口
        ApiServiceFactory.createLoginApiService().accountLogin(userName, userPwd, 2, AppUserInfo.getInstance().getDeviceMac())
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<RegisterEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loginLiveData.setValue(new RegisterEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(RegisterEntity bean) {
                        StatisticsUtil.newGioBuilder("loginSuccess")
                                .addLoginType("账号登录")
                                .build();
                        bean.setLoginType(1);
                        loginLiveData.setValue(bean);
                    }
                });
    }

    public void wxLogin(SendAuth.Resp resp) {
        // Exchanges the WeChat auth code for a login. The two filters split the reply into three
        // outcomes, and only one of them reaches the subscriber.
        ApiServiceFactory.createLoginApiService().wxLogin(3, "WX_APP_ID_PLACEHOLDER", resp.code, 2, AppUserInfo.getInstance().getDeviceMac())
                .filter(registerEntity -> {
                    // A failed reply is published as its state and message and then dropped. These
                    // filters use postValue, which LiveData accepts from any thread, because they
                    // sit upstream of the scheduler transformer applied in compose.
                    if (!registerEntity.success()) {
                        loginLiveData.postValue(new RegisterEntity(registerEntity.getState(),registerEntity.getMsg()));
                    }
                    return registerEntity.success();
                })
                .filter(registerEntity -> {
                    // Only reg -1 together with isbindaccount 0 continues. Any other success, for
                    // example reg 0, is published here as a finished login with type 1 and then
                    // dropped.
                    boolean jump = registerEntity.getReg() == -1 && registerEntity.getIsbindaccount() == 0;
                    if (!jump) {
                        StatisticsUtil.newGioBuilder("loginSuccess")
                                .addLoginType("微信登录")
                                .build();
                        registerEntity.setLoginType(1);
                        loginLiveData.postValue(registerEntity);
                    }
                    return jump;
                })
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new LoginResultObsever<RegisterEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loginLiveData.setValue(new RegisterEntity(code, msg));
                    }

                    @Override
                    public void onSuccess(RegisterEntity registerEntity) {
                        // Reached only for the reg -1, isbindaccount 0 case, and published without
                        // a login type being set.
                        loginLiveData.setValue(registerEntity);
                    }
                });
    }

    public void wxBindAccount(RegisterEntity wxLoginResult, String userName, String userPwd, int jumpMode, int userType) {
        ChangeBindingReq req = new ChangeBindingReq();
        req.setBindUserName(userName);
        req.setPassword(userPwd);
        // The original username is preferred and the plain username is the fallback; when both are
        // empty, no request is sent.
        String contact = wxLoginResult.getOrigusername();
        if (TextUtils.isEmpty(contact)) {
            contact = wxLoginResult.getUsername();
        }
        if (TextUtils.isEmpty(contact)) {
            mWxBindAccountResult.setValue(new BaseResponseBean<>("用户数据出错,请重新登录后绑定"));
            return;
        }
        req.setOrigUserName(contact);
        // jumpMode is sent unchanged as the operation mode.
        req.setOperMode(jumpMode);
        req.setLoginMode(wxLoginResult.getLoginmode());
        req.setUserType(userType);
        req.setUnixTime(wxLoginResult.getUnixtime());
        ApiServiceFactory.createLoginApiService().accbind(req)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<RegisterEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<RegisterEntity> baseResponseBean) {
                        mWxBindAccountResult.setValue(baseResponseBean);
                    }
                });
    }

    public void wxForceBindAccount(RegisterEntity wxLoginResult, String userName, String userPwd, int userType) {
        ChangeBindingReq req = new ChangeBindingReq();
        req.setBindUserName(userName);
        req.setPassword(userPwd);
        // Unlike wxBindAccount, the force bind carries the WeChat login's username, token and
        // userid rather than an original username.
        req.setUserName(wxLoginResult.getUsername());
        req.setUserType(userType);
        req.setToken(wxLoginResult.getToken());
        req.setUserId(wxLoginResult.getUserid());
        req.setUnixTime(wxLoginResult.getUnixtime());
        ApiServiceFactory.createLoginApiService().accforcebind(req)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<RegisterEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<RegisterEntity> baseResponseBean) {
                        // Only a successful force bind logs both a registration and a login event,
                        // and it sets login type 2 on the returned entity.
                        if (baseResponseBean.success()){
                            StatisticsUtil.newGioBuilder("registSuccess")
                                    .addRegistType("微信注册")
                                    .build();
                            StatisticsUtil.newGioBuilder("loginSuccess")
                                    .addLoginType("微信登录")
                                    .build();
                            baseResponseBean.getEntity().setLoginType(2);
                        }
                        mWxBindAccountResult.setValue(baseResponseBean);
                    }
                });
    }
}
