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

/**
 * Connects ForgetPasswordActivity's fields, click handler and text-change handler to its layout.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View view2131230780;

  /**
   * Each watched field's listener is kept so unbind can remove that exact instance.
   */
  private TextWatcher view2131230780TextWatcher;

  private View view2131230791;

  private TextWatcher view2131230791TextWatcher;

  private View view2131230812;

  private View view2131230818;

  private TextWatcher view2131230818TextWatcher;

  private View view2131230811;

  private TextWatcher view2131230811TextWatcher;

  private View view2131230810;

  private View view2131230831;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    // After this constructor every bound field is non-null. findRequiredView and
    // findRequiredViewAsType fail if an id is missing or has the wrong type.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onTextChange'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
    view2131230780 = view;
    // Calls onTextChange during onTextChanged, so it runs before afterTextChanged. The
    // CharSequence is cast to Editable, which holds for EditText.
    view2131230780TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // onTextChange reads all four text fields, so it relies on every one of them already being
        // bound.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230780TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onTextChange'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    view2131230791 = view;
    view2131230791TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230791TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'ivPasswordType' and method 'onViewClicked'");
    target.ivPasswordType = Utils.castView(view, R.id.iv_password_type, "field 'ivPasswordType'", ImageView.class);
    view2131230812 = view;
    // Clicks go through DebouncingOnClickListener, so rapid repeat taps do not all reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two FrameLayouts are bound as fields only and get no listeners.
    target.flLoginPassword = Utils.findRequiredViewAsType(source, R.id.fl_login_password, "field 'flLoginPassword'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_account_phone, "field 'etPhone' and method 'onTextChange'");
    target.etPhone = Utils.castView(view, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    view2131230818 = view;
    view2131230818TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230818TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_captcha, "field 'etCaptcha' and method 'onTextChange'");
    target.etCaptcha = Utils.castView(view, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view2131230811 = view;
    view2131230811TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131230811TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha' and method 'onViewClicked'");
    target.tvLoginCaptcha = Utils.castView(view, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha'", TextView.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flLoginCaptcha = Utils.findRequiredViewAsType(source, R.id.fl_login_captcha, "field 'flLoginCaptcha'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
    view2131230831 = view;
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
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.etAccount = null;
    target.etPassword = null;
    target.ivPasswordType = null;
    target.flLoginPassword = null;
    target.etPhone = null;
    target.etCaptcha = null;
    target.tvLoginCaptcha = null;
    target.flLoginCaptcha = null;
    target.btnLogin = null;

    ((TextView) view2131230780).removeTextChangedListener(view2131230780TextWatcher);
    view2131230780TextWatcher = null;
    view2131230780 = null;
    ((TextView) view2131230791).removeTextChangedListener(view2131230791TextWatcher);
    view2131230791TextWatcher = null;
    view2131230791 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    ((TextView) view2131230818).removeTextChangedListener(view2131230818TextWatcher);
    view2131230818TextWatcher = null;
    view2131230818 = null;
    ((TextView) view2131230811).removeTextChangedListener(view2131230811TextWatcher);
    view2131230811TextWatcher = null;
    view2131230811 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
