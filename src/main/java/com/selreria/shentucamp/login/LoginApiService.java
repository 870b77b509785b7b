/*
 * Retrofit declarations for account, login, binding and game-list calls, bound by
 * createLoginApiService to the login base address. Each path starts with one of two relative
 * script names. Most pick the operation with an act query parameter, while the two registration
 * calls post to the bare script path. Form-encoded calls send URL-encoded fields named by @Field,
 * not by the Java parameter names. Results come either as login-result types or inside the
 * BaseResponseBean wrapper that HttpResultObserver handles.
 */
package com.selreria.shentucamp.login;

import com.common.http.BaseResponseBean;
import com.common.userbean.BaseLoginResult;
import com.common.userbean.RegisterEntity;
import com.selreria.shentucamp.bean.entity.BaseBeanListEntity;
import com.selreria.shentucamp.bean.entity.GameOemListEntity;
import com.selreria.shentucamp.bean.entity.GameTokenEntity;
import com.selreria.shentucamp.bean.entity.GroupListEntity;
import com.selreria.shentucamp.bean.entity.login.ForgotPwdCodeEntity;
import com.selreria.shentucamp.bean.entity.login.LoginCodeEntity;
import com.selreria.shentucamp.bean.requestbean.ChangeBindingReq;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {
    //登录
    String campPrefix = "ncampapi.do";
    String apiPrefix = "reggapi.do";


    /**
     * Password login: the password travels as a form field in the request body, URL-encoded by
     * Retrofit like every field.
     */
    @FormUrlEncoded
    @POST(apiPrefix+"?act=accountlogin")
    Observable<RegisterEntity> accountLogin(@Field("username") String username,
                                            @Field("password") String password,
                                            @Field("clienttype") int clienttype,
                                            @Field("mac") String mac);

    /**
     * Same script and result type as accountLogin, but it authenticates with a verification code
     * in verycode instead of a password.
     */
    @FormUrlEncoded
    @POST(apiPrefix+"?act=mobilelogin")
    Observable<RegisterEntity> mobilelogin(@Field(
            "username") String username,
                                           @Field("verycode") String verycode,
                                           @Field("clienttype") int clienttype,
                                           @Field("mac") String mac);
//账号注册
    @FormUrlEncoded
    @POST(apiPrefix)
    Observable<RegisterEntity> registerAccount(@Field("username") String username,
                                               @Field("password") String password,
                                               @Field("gid") int gid,
                                               @Field("tid") int tid,
                                               @Field("regtype") int regtype,
                                               @Field("web") int web,
                                               @Field("accounttype") int accounttype,
                                               @Field("subpackge") int subpackge,
                                               @Field("clienttype") int clienttype,
                                               @Field("mac") String mac
                                               );

    //验证码登录
    @FormUrlEncoded
    @POST(apiPrefix +"?act=reglogincode")
    Observable<LoginCodeEntity> sendCode(@Field("username") String username);

    //手机号注册
    @FormUrlEncoded
    @POST(apiPrefix)
    Observable<RegisterEntity> registerMobile(@Field("username") String username,
                                              @Field("verycode") String verycode,
                                              @Field("gid") int gid,
                                              @Field("tid") int tid,
                                              @Field("regtype") int regtype,
                                              @Field("web") int web,
                                              @Field("accounttype") int accounttype,
                                              @Field("subpackge") int subpackge,
                                              @Field("clienttype") int clienttype,
                                              @Field("mac") String mac);


    /**
     * Posts classid, appid and code together; an int field is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST(apiPrefix+"?act=wxlogin")
        Observable<RegisterEntity> wxLogin(@Field("classid") int classid,
                                                            @Field("appid") String appid,
                                                           @Field("code") String code,
                                                           @Field("clienttype") int clienttype,
                                                           @Field("mac") String mac);



    /**
     * Calls for a signed-in user carry userid, unixtime and token together. groupids is a single
     * string field, not a list.
     */
    @FormUrlEncoded
    @POST(campPrefix+"?act=ownplayedgameall")
        Observable<BaseResponseBean<BaseBeanListEntity<GroupListEntity>>> ownplayedgameall(
            @Field("userid") int userid,
            @Field("username") String username,
            @Field("unixtime") String unixtime,
            @Field("token") String token,
            @Field("clienttype") int clienttype,
            @Field("groupids") String groupids);

    /**
     * Sends only username; the answer arrives as a BaseLoginResult, which LoginResultObsever can
     * route by its success flag.
     */
    @FormUrlEncoded
    @POST(apiPrefix + "?act=checkexist")
    Observable<BaseLoginResult> checkExist(@Field("username") String username);


    /**
     * The Java parameter uid is sent as the field userid, and fields go into the body in parameter
     * order.
     */
    @FormUrlEncoded
    @POST(campPrefix + "?act=sendbindcode")
    Observable<BaseLoginResult> sendBindCode(@Field("userid") int uid,
                                             @Field("unixtime") String unixtime,
                                             @Field("token") String token,
                                             @Field("mobile") String mobile,
                                             @Field("clienttype") int clienttype,
                                             @Field("mac") String mac,
                                             @Field("username") String username
    );

    /**
     * Takes the same credentials as sendBindCode plus verycode, but username and clienttype sit in
     * a different parameter position, so positional calls must follow this signature.
     */
    @FormUrlEncoded
    @POST(campPrefix + "?act=bindmobile")
    Observable<BaseLoginResult> bindmobile(@Field("userid") int userid,
                                           @Field("unixtime") String unixtime,
                                           @Field("token") String token,
                                           @Field("mobile") String mobile,
                                           @Field("verycode") String verycode,
                                           @Field("username") String username,
                                           @Field("clienttype") int clienttype,
                                           @Field("mac") String mac

    );

    /**
     * Sends only username and mobile, with no userid, token or mac.
     */
    @FormUrlEncoded
    @POST(campPrefix + "?act=forgotpwdcode")
    Observable<ForgotPwdCodeEntity> forgotpwdcode(@Field("username") String username,
                                                  @Field("mobile") String mobile
                                                 );

    /**
     * Carries sign instead of token next to userid and unixtime, along with verycode and password.
     */
    @FormUrlEncoded
    @POST(campPrefix + "?act=forgotpwd")
    Observable<RegisterEntity> forgotpwd(@Field("userid") int userid,
                                         @Field("unixtime") String unixtime,
                                         @Field("sign") String sign,
                                         @Field("mobile") String mobile,
                                         @Field("username") String username,
                                         @Field("verycode") String verycode,
                                         @Field("password") String password,
                                         @Field("clienttype") int clienttype,
                                         @Field("mac") String mac
                                        );
    /**
     * Needs no user credentials, only clienttype, mac and groupid; the list comes inside
     * BaseResponseBean.
     */
    @FormUrlEncoded
    @POST(campPrefix + "?act=oemlist")
    Observable<BaseResponseBean<GameOemListEntity>> oemlist(@Field("clienttype") int clienttype,
                                                            @Field("mac") String mac,
                                                            @Field("groupid") int groupid);
    /**
     * Same credential fields as ownplayedgameall, with mac in place of groupids.
     */
    @FormUrlEncoded
    @POST(campPrefix+"?act=gametoken")
    Observable<BaseResponseBean<GameTokenEntity>> gametoken(@Field("userid") int uid,@Field("username") String username,
                                                             @Field("unixtime") String unixtime,
                                                            @Field("token") String token,
                                                            @Field("clienttype") int clienttype,
                                                            @Field("mac") String mac
                                                            );

    @POST(campPrefix+"?act=accbind")
    Observable<BaseResponseBean<RegisterEntity>> accbind(@Body ChangeBindingReq req);
    @POST(campPrefix+"?act=accunbind")
    Observable<BaseResponseBean<RegisterEntity>> accunbind(@Body ChangeBindingReq req);
    @POST(campPrefix+"?act=accforcebind")
    Observable<BaseResponseBean<RegisterEntity>> accforcebind(@Body ChangeBindingReq req);

}
