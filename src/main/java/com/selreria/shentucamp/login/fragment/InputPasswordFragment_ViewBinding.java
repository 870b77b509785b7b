/*
 * Connects InputPasswordFragment to its inflated layout and undoes that connection later. The
 * constructor looks up each view by id, which fails if a view is missing or of the wrong type, and
 * stores it in the fragment's field. It attaches a TextWatcher to both text fields that forwards
 * onTextChanged to the fragment's onTextChange. It also attaches a debounced click listener to the
 * eye icon that calls onViewClicked. The views and watchers are kept here so unbind can detach
 * exactly what was attached; unbind works once and throws on a second call.
 */
package com.selreria.shentucamp.login.fragment;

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

public class InputPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is how a repeated unbind is detected.
   */
  private InputPasswordFragment target;

  /**
   * The views are held here as well as in the fragment, because unbind clears the fragment's
   * fields first but still needs the views to remove the listeners.
   */
  private View etAccountView;
  private TextWatcher etAccountTextWatcher;
  private View etPasswordView;
  private TextWatcher etPasswordTextWatcher;
  private View ivPasswordTypeView;

  @UiThread
  public InputPasswordFragment_ViewBinding(final InputPasswordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onTextChange'");
    target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
    etAccountView = view;
    etAccountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // By the time onTextChanged runs, the field already holds the new text, so the fragment's
        // reads of both fields see the change. The CharSequence is cast to Editable for the
        // fragment's signature.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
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
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The password field feeds the same callback as the account field, so either edit
        // re-evaluates both inputs.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'ivPasswordType' and method 'onViewClicked'");
    target.ivPasswordType = Utils.castView(view, R.id.iv_password_type, "field 'ivPasswordType'", ImageView.class);
    ivPasswordTypeView = view;
    // The debouncing listener ignores a click that comes immediately after another, so a double
    // tap does not toggle visibility twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The frame layout is bound only as a field and gets no listener.
    target.flLoginPassword = Utils.findRequiredViewAsType(source, R.id.fl_login_password, "field 'flLoginPassword'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordFragment target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's getters return empty strings.
    target.etAccount = null;
    target.etPassword = null;
    target.ivPasswordType = null;
    target.flLoginPassword = null;

    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    // Clearing the click listener drops the reference to the fragment that the anonymous listener
    // holds.
    ivPasswordTypeView.setOnClickListener(null);
    ivPasswordTypeView = null;
  }
}
