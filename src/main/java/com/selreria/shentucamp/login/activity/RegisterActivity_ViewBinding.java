/*
 * Connects `RegisterActivity`'s view fields and handlers to the inflated layout and undoes that
 * connection when unbound. The constructor looks up each view by id and assigns it to the matching
 * activity field. It adds text watchers to the account and password fields that both call
 * `onPasswordTextChange`, and click listeners on five views that all call `onViewClicked`. Each
 * listened-to view and each watcher is kept in a field, so `unbind` can detach exactly those
 * listeners after nulling the activity's fields. A second `unbind` call throws.
 */
package com.selreria.shentucamp.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which makes a repeated call detectable.
   */
  private RegisterActivity target;

  /**
   * Views and watchers kept only so that `unbind` can remove the listeners attached here.
   */
  private View etAccountViewRef;
  private TextWatcher etAccountTextWatcher;
  private View tvRegisterRandomAccountViewRef;
  private View etPasswordViewRef;
  private TextWatcher etPasswordTextWatcher;
  private View ivPasswordTypeViewRef;
  private View tvRegisterAgreementSelectorViewRef;
  private View tvRegisterAgreementViewRef;
  private View btnLoginViewRef;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no source view given, lookups search the whole window starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.topbarRegister = Utils.findRequiredViewAsType(source, R.id.topbar_register, "field 'topbarRegister'", TopBarView.class);
    // A required lookup fails with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onPasswordTextChange'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
    etAccountViewRef = view;
    // Only the during-change callback forwards, so the handler sees each edit once. The
    // before-change and after-change callbacks do nothing.
    etAccountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Casts the changed text to `Editable`, the parameter type the handler declares.
        target.onPasswordTextChange(Utils.castParam(s, "onTextChanged", 0, "onPasswordTextChange", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_register_random_account, "field 'tvRegisterRandomAccount' and method 'onViewClicked'");
    target.tvRegisterRandomAccount = Utils.castView(view, R.id.tv_register_random_account, "field 'tvRegisterRandomAccount'", TextView.class);
    tvRegisterRandomAccountViewRef = view;
    // The debouncing listener ignores clicks that arrive in rapid succession before forwarding to
    // the shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onPasswordTextChange'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordViewRef = view;
    // Same forwarding as for the account field. Edits to either field reach one handler.
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordTextChange(Utils.castParam(s, "onTextChanged", 0, "onPasswordTextChange", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'ivPasswordType' and method 'onViewClicked'");
    target.ivPasswordType = Utils.castView(view, R.id.iv_password_type, "field 'ivPasswordType'", ImageView.class);
    ivPasswordTypeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password frame and the agreement layout are only assigned to fields, with no listener,
    // so `unbind` has no reference to keep for them.
    target.flLoginPassword = Utils.findRequiredViewAsType(source, R.id.fl_login_password, "field 'flLoginPassword'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector' and method 'onViewClicked'");
    target.tvRegisterAgreementSelector = Utils.castView(view, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector'", TextView.class);
    tvRegisterAgreementSelectorViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement' and method 'onViewClicked'");
    target.tvRegisterAgreement = Utils.castView(view, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    tvRegisterAgreementViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRegisterAgreementLayout = Utils.findRequiredViewAsType(source, R.id.ll_register_agreement_layout, "field 'llRegisterAgreementLayout'", LinearLayout.class);
    // The submit button's clicks go to the same `onViewClicked` switch as the other clickable
    // views.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", QMUIRoundButton.class);
    btnLoginViewRef = view;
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
    RegisterActivity target = this.target;
    // Reading and nulling the target before any other work makes a second call throw instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no views after unbinding.
    target.topbarRegister = null;
    target.etAccount = null;
    target.tvRegisterRandomAccount = null;
    target.etPassword = null;
    target.ivPasswordType = null;
    target.flLoginPassword = null;
    target.tvRegisterAgreementSelector = null;
    target.tvRegisterAgreement = null;
    target.llRegisterAgreementLayout = null;
    target.btnLogin = null;


    ((TextView) etAccountViewRef).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountViewRef = null;
    // Clearing each click listener breaks the reference from the view back to the activity.
    tvRegisterRandomAccountViewRef.setOnClickListener(null);
    tvRegisterRandomAccountViewRef = null;
    ((TextView) etPasswordViewRef).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordViewRef = null;
    ivPasswordTypeViewRef.setOnClickListener(null);
    ivPasswordTypeViewRef = null;
    tvRegisterAgreementSelectorViewRef.setOnClickListener(null);
    tvRegisterAgreementSelectorViewRef = null;
    tvRegisterAgreementViewRef.setOnClickListener(null);
    tvRegisterAgreementViewRef = null;
    btnLoginViewRef.setOnClickListener(null);
    btnLoginViewRef = null;
  }
}
