/*
 * Shows a bottom sheet that confirms a change to the login account: bindType 1 binds another
 * account, 2 changes the binding and 4 removes it. The constructor fills the title, descriptions
 * and submit label to match the type. Submitting with 4 calls cancelBinding here, while any other
 * type hands bindType to WxBindPhoneActivity.start, and the sheet is dismissed right after in both
 * cases. cancelBinding reads the stored login info, posts the unbind request and, on success,
 * saves the returned login data through the app-scoped UserViewModule.
 */
package com.selreria.shentucamp.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.base.BaseApplication;
import com.common.http.BaseResponseBean;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.common.util.ToastUtils;
import com.common.util.TransformUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.bean.requestbean.ChangeBindingReq;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;
import com.selreria.shentucamp.login.activity.WxBindPhoneActivity;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 更换登录账号（绑定账号 || 更换绑定 || 解除绑定）
 */
public class UserBindingDialog extends BottomSheetDialog {

    private Context mContext;

    public UserBindingDialog(@NonNull Context context, int bindType, String currentUserName, String displayUserName) {
        super(context);
        mContext = context;

        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_user_binding, null);
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        TextView tvUnbindingDesc = mView.findViewById(R.id.tv_unbinding_desc);
        TextView tvBindingDesc = mView.findViewById(R.id.tv_change_binging);
        ImageView ivExit = mView.findViewById(R.id.iv_dialog_binding_exit);
        QMUIRoundButton rbSubmit = mView.findViewById(R.id.rb_submit);
        QMUIRoundButton rbCancel = mView.findViewById(R.id.rb_cancel);

        // The close icon and the cancel button only dismiss; each click is first passed to
        // VdsAgent.
        ivExit.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        rbCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        rbSubmit.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Only type 4 is handled in place; every other value goes to WxBindPhoneActivity with
            // the same bindType.
            if (bindType == 4) {
                cancelBinding(currentUserName);
            } else {
                WxBindPhoneActivity.start(bindType);
            }
            // Runs as soon as the request is sent, so cancelBinding's result arrives after the
            // sheet is gone and shows only as a toast.
            dismiss();
        });

        // Set for every type, but types 1 and 2 hide this view, so the text is seen only when
        // unbinding.
        tvUnbindingDesc.setText("将自动为您登录绑定前的微信账号：\n" + currentUserName + "\n使用该微信账号创建的角色");
        switch (bindType) {
            case 1:
                // 绑定账号
                tvUnbindingDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvUnbindingDesc, View.GONE);
                // Type 1 warns with currentUserName, while types 2 and 4 use displayUserName; any
                // other type leaves these views untouched.
                tvBindingDesc.setText("绑定后\n将无法查看当前账号 " + currentUserName + " 下的角色信息，请谨慎选择");
                rbSubmit.setText("绑定账号");
                tvTitle.setText("您即将绑定其他账号作为登录账号，使用该登录账号创建的角色");
                break;
            case 2:
                // 更换账号
                tvUnbindingDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvUnbindingDesc, View.GONE);
                tvBindingDesc.setText("绑定后\n将无法查看当前账号 " + displayUserName + " 下的角色信息，请谨慎选择");
                rbSubmit.setText("更换绑定");
                tvTitle.setText("您即将更换绑定其他账号作为登录账号，使用该登录账号创建的角色");
                break;
            case 4:
                // 解除绑定
                tvBindingDesc.setText("解除绑定后\n将无法查看当前账号 " + displayUserName + " 下的角色信息，请谨慎选择");
                rbSubmit.setText("解除绑定");
                tvTitle.setText("您即将解除绑定当前账号");
                break;
        }

        setContentView(mView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        BottomSheetBehavior mBehavior = getBehavior();
        // Opens the sheet fully instead of at the behaviour's collapsed peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * unionid is the currentUserName the dialog was built with; the request pairs it with the
     * unixtime from the login info held by STApplication, parsed from JSON into a RegisterEntity.
     */
    private void cancelBinding(String unionid) {
        RegisterEntity entity = Convert.fromJson(STApplication.getLoginInfo(), RegisterEntity.class);

        ApiServiceFactory.createLoginApiService().accunbind(new ChangeBindingReq(unionid, entity.getUnixtime()))
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(new HttpResultObserver<RegisterEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<RegisterEntity> result) {
                        if (result.getCode() == RESULT_SUCCESS) {
                            // The login info is read again and its unionid copied onto the
                            // returned entity before saving, so the saved record keeps the unionid
                            // already stored.
                            RegisterEntity entity = Convert.fromJson(STApplication.getLoginInfo(), RegisterEntity.class);
                            result.getEntity().setUnionid(entity.getUnionid());
                            BaseApplication.getAppScopeViewModel(UserViewModule.class).saveLoginData(result.getEntity());

                            ToastUtils.show("解除绑定成功");

                            UserBindingDialog.this.dismiss();
                        } else {
                            // Any other code shows the server's message and leaves the stored
                            // login data as it was.
                            ToastUtils.show(result.getMsg());
                        }
                    }
                });
    }
}
