/*
 * Connects LoginActivity's annotated fields to views found under a root view. It also sends clicks
 * on the six clickable views to onViewClicked through debouncing listeners. Each required lookup
 * fails with the quoted field description if the view is missing or has another type. The
 * clickable views are also kept in fields here so that unbind can clear their listeners. unbind
 * nulls the activity's view fields, and calling it a second time is an error.
 */
package com.selreria.shentucamp.login.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.selreria.shentucamp.widget.TopBarView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvRegisterAgreementSelectorView;
  private View tvRegisterAgreementView;
  private View tvForgetPasswordView;
  private View btnLoginView;
  private View btnLoginTypeAccountView;
  private View ivLoginWechatView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Views without click handling are found and cast in one call and are not kept in this class.
    target.flPhoneInput = Utils.findRequiredViewAsType(source, R.id.fl_phone_input, "field 'flPhoneInput'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector' and method 'onViewClicked'");
    target.tvRegisterAgreementSelector = Utils.castView(view, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector'", TextView.class);
    tvRegisterAgreementSelectorView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement' and method 'onViewClicked'");
    target.tvRegisterAgreement = Utils.castView(view, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    tvRegisterAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRegisterAgreementLayout = Utils.findRequiredViewAsType(source, R.id.ll_register_agreement_layout, "field 'llRegisterAgreementLayout'", LinearLayout.class);
    target.topbarLogin = Utils.findRequiredViewAsType(source, R.id.topbar_login, "field 'topbarLogin'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_type_account, "field 'btnLoginTypeAccount' and method 'onViewClicked'");
    target.btnLoginTypeAccount = Utils.castView(view, R.id.btn_login_type_account, "field 'btnLoginTypeAccount'", TextView.class);
    btnLoginTypeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onViewClicked'");
    target.ivLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'", TextView.class);
    ivLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before anything else is reset.
    this.target = null;

    target.flPhoneInput = null;
    target.tvRegisterAgreementSelector = null;
    target.tvRegisterAgreement = null;
    target.llRegisterAgreementLayout = null;
    target.topbarLogin = null;
    target.tvForgetPassword = null;
    target.btnLogin = null;
    target.btnLoginTypeAccount = null;
    target.ivLoginWechat = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    tvRegisterAgreementSelectorView.setOnClickListener(null);
    tvRegisterAgreementSelectorView = null;
    tvRegisterAgreementView.setOnClickListener(null);
    tvRegisterAgreementView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnLoginTypeAccountView.setOnClickListener(null);
    btnLoginTypeAccountView = null;
    ivLoginWechatView.setOnClickListener(null);
    ivLoginWechatView = null;
  }
}
