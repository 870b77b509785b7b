/*
 * Connects InputPhoneFragment to its inflated layout and undoes that connection later. The
 * constructor finds the phone field, the captcha field and the get-code text by id, failing if any
 * is missing or of the wrong type. It assigns them to the fragment's fields, attaches a
 * TextWatcher to both text fields that calls onTextChange, and sets a debounced click listener on
 * the get-code text that calls onViewClicked. The views and listeners are kept so unbind can
 * remove exactly what was added; a second unbind throws.
 */
package com.selreria.shentucamp.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class InputPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated call is detected.
   */
  private InputPhoneFragment target;

  /**
   * The views are kept separately because unbind nulls the fragment's fields before it detaches
   * the listeners.
   */
  private View etPhoneView;
  private TextWatcher etPhoneTextWatcher;
  private View etCaptchaView;
  private TextWatcher etCaptchaTextWatcher;
  private View tvLoginCaptchaView;

  @UiThread
  public InputPhoneFragment_ViewBinding(final InputPhoneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onTextChange'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // When this runs, the field already holds the new text, so onTextChange sees the updated
        // phone number.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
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
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The captcha field shares the same callback, so an edit to either field re-checks both
        // inputs and the button state.
        target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etCaptchaTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha' and method 'onViewClicked'");
    target.tvLoginCaptcha = Utils.castView(view, R.id.tv_register_get_captcha, "field 'tvLoginCaptcha'", TextView.class);
    tvLoginCaptchaView = view;
    // The debouncing listener ignores a tap that comes right after another, so a double tap
    // triggers one send-code request.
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
    InputPhoneFragment target = this.target;
    // Fails on a second call, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment's getters return empty strings.
    target.etPhone = null;
    target.etCaptcha = null;
    target.tvLoginCaptcha = null;

    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    ((TextView) etCaptchaView).removeTextChangedListener(etCaptchaTextWatcher);
    etCaptchaTextWatcher = null;
    etCaptchaView = null;
    // Clearing the listener drops the anonymous class's reference to the fragment.
    tvLoginCaptchaView.setOnClickListener(null);
    tvLoginCaptchaView = null;
  }
}
