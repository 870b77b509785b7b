/*
 * Collects a phone number and a captcha code for login. It tells an enable listener whether both
 * fields are filled, calling it only when that state flips. The get-code button is dimmed and not
 * clickable while the phone field is empty. Taps on the button go to an external send-code
 * listener. After a code is sent, the caller runs refreshCaptcha, which counts down 60 seconds
 * while the phone field and the button are locked, then unlocks both and shows the retry text. The
 * countdown subscription is passed through bindToRecycle.
 */
package com.selreria.shentucamp.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.common.base.BaseFragment;
import com.common.base.BasePresenter;
import com.common.listener.GenericListener;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InputPhoneFragment extends BaseFragment<BasePresenter> {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.tv_register_get_captcha)
    TextView tvLoginCaptcha;

    /**
     * Receives true when both fields become filled and false when either becomes empty.
     */
    private GenericListener<Boolean> mOnEnableListener;
    private boolean enabled = false;
    /**
     * Called from onViewClicked; the fragment does not start the countdown itself, so the caller
     * must call refreshCaptcha.
     */
    private View.OnClickListener mOnSendCodeClickListener;

    public void setOnEnableListener(GenericListener<Boolean> onEnableListener) {
        mOnEnableListener = onEnableListener;
    }

    public void setOnSendCodeClickListener(View.OnClickListener onSendCodeClickListener) {
        mOnSendCodeClickListener = onSendCodeClickListener;
    }

    @OnTextChanged({R.id.et_phone, R.id.et_captcha})
    public void onTextChange(Editable editable) {

        // The button state is updated before the listener check, so it follows the phone field
        // even when no listener is set. During the countdown (phone field locked) it stays as the
        // countdown set it.
        if (TextUtils.isEmpty(getPhoneInput())) {
            tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241_50));
            tvLoginCaptcha.setClickable(false);
        } else if (etPhone.isEnabled()) {
            tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
            tvLoginCaptcha.setClickable(true);
        }

        if (mOnEnableListener == null)
            return;
        // Both fields must be non-empty; e.g. a phone number with an empty captcha gives false.
        boolean currentEnabled = (!TextUtils.isEmpty(getPhoneInput()) && !TextUtils.isEmpty(getCaptchaInput()));

        if (enabled != currentEnabled) {
            mOnEnableListener.clickListener(currentEnabled);
            enabled = currentEnabled;
        }

    }

    /**
     * 60秒获取验证码
     */
    public void refreshCaptcha() {
        // Focus and the keyboard move to the captcha field so the code can be typed at once.
        etCaptcha.requestFocus();
        QMUIKeyboardHelper.showKeyboard(etCaptcha, false);
        // Emits 0 through 60 on the main thread, the first immediately and then one per second, so
        // 61 ticks span 60 seconds before completion.
        Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    etPhone.setEnabled(true);
                    tvLoginCaptcha.setSelected(true);
                    tvLoginCaptcha.setFocusable(true);
                    tvLoginCaptcha.setClickable(true);
                    tvLoginCaptcha.setText("再次获取");
                    tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
                })
                .doOnSubscribe(disposable -> {
                    // Runs before the first tick: it locks the phone field and the button and
                    // greys the text.
                    etPhone.setEnabled(false);
                    tvLoginCaptcha.setFocusable(false);
                    tvLoginCaptcha.setClickable(false);
                    tvLoginCaptcha.setSelected(false);
                    tvLoginCaptcha.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                })
                .doOnEach(notification -> {
                    // The completion notification carries no value; skipping it keeps the last
                    // label from being replaced.
                    if (notification.getValue() == null) return;
                    // The label counts down as 60 minus the tick, so tick 0 shows "60S" and tick
                    // 60 shows "0S".
                    tvLoginCaptcha.setText(String.format(Locale.CHINA, "%dS", 60 - notification.getValue()));
                })
                .doOnTerminate(() -> {
                    // This handles normal completion after the "0S" tick, while doOnDispose
                    // handles an early dispose; both leave the same unlocked state.
                    etPhone.setEnabled(true);
                    tvLoginCaptcha.setSelected(true);
                    tvLoginCaptcha.setFocusable(true);
                    tvLoginCaptcha.setClickable(true);
                    tvLoginCaptcha.setText("再次获取");
                    tvLoginCaptcha.setTextColor(getResources().getColor(R.color.yellow_ffb241));
                })
                .as(bindToRecycle())
                .subscribe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initObservers() {

    }

    @OnClick(R.id.tv_register_get_captcha)
    public void onViewClicked(View view) {
        // Without a send-code listener, a tap does nothing.
        if (view.getId() == R.id.tv_register_get_captcha) {
            if (mOnSendCodeClickListener != null) {
                mOnSendCodeClickListener.onClick(view);
            }
        }

    }

    public String getPhoneInput() {
        // Returns an empty string while unbound, so the emptiness checks in onTextChange still
        // work.
        if (etPhone == null) return "";
        return etPhone.getText().toString();
    }

    public String getCaptchaInput() {
        if (etCaptcha == null) return "";
        return etCaptcha.getText().toString();
    }


}
