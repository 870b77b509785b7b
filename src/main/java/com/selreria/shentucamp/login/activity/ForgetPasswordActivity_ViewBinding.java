/*
 * Connects ForgetPasswordActivity to its layout by looking up nine views and assigning them to the
 * activity's fields. Text watchers on the four edit texts forward changes to onTextChange. Clicks
 * on the password toggle, the captcha button and the submit button go to onViewClicked. Each view
 * that gets a listener is also kept here, so unbind can remove the listeners after the activity's
 * fields are nulled.
 */
package com.selreria.shentucamp.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * These private references keep the views that carry listeners. unbind nulls the target's fields
   * first and then still needs them to detach the listeners.
   */
  private View etAccountView;

  /**
   * Each watcher is kept so the exact instance can be passed to removeTextChangedListener.
   */
  private TextWatcher etAccountTextWatcher;

  private View etPasswordView;

  private TextWatcher etPasswordTextWatcher;

  private View ivPasswordTypeView;

  private View etPhoneView;

  private TextWatcher etPhoneTextWatcher;

  private View etCaptchaView;

  private TextWatcher etCaptchaTextWatcher;

  private View tvLoginCaptchaView;

  private View btnLoginView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the layout lacks the id; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onTextChange'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
    etAccountView = view;
    etAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the during-change callback is forwarded; the text is cast to Editable to match
        // onTextChange's parameter type.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      // Empty because the binding asks only for the TEXT_CHANGED callback.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onTextChange'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'ivPasswordType' and method 'onViewClicked'");
    target.ivPasswordType = Utils.castView(view, R.id.iv_password_type, "field 'ivPasswordType'", ImageView.class);
    ivPasswordTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two frame layouts have no listeners, so only the activity field is set and no reference
    // is kept here.
    target.flLoginPassword = Utils.findRequiredViewAsType(source, R.id.fl_login_password, "field 'flLoginPassword'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_account_phone, "field 'etPhone' and method 'onTextChange'");
    target.etPhone = Utils.castView(view, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_captcha, "field 'etCaptcha' and method 'onTextChange'");
    target.etCaptcha = Utils.castView(view, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    etCaptchaView = view;
    etCaptchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etCaptchaTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha' and method 'onViewClicked'");
    target.tvLoginCaptcha = Utils.castView(view, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha'", TextView.class);
    tvLoginCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like flLoginPassword, this container is only assigned and needs no cleanup beyond nulling
    // the field.
    target.flLoginCaptcha = Utils.findRequiredViewAsType(source, R.id.fl_login_captcha, "field 'flLoginCaptcha'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
    btnLoginView = view;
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
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine view fields are nulled, including the frames that have no listeners.
    target.etAccount = null;
    target.etPassword = null;
    target.ivPasswordType = null;
    target.flLoginPassword = null;
    target.etPhone = null;
    target.etCaptcha = null;
    target.tvLoginCaptcha = null;
    target.flLoginCaptcha = null;
    target.btnLogin = null;

    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    ivPasswordTypeView.setOnClickListener(null);
    ivPasswordTypeView = null;
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    ((TextView) etCaptchaView).removeTextChangedListener(etCaptchaTextWatcher);
    etCaptchaTextWatcher = null;
    etCaptchaView = null;
    tvLoginCaptchaView.setOnClickListener(null);
    tvLoginCaptchaView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
