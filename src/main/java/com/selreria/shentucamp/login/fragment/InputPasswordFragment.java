/*
 * Shows an account field and a password field, and reports to an enable listener whether both are
 * non-empty. The listener is called only when that state flips, so typing more into filled fields
 * does not call it again. An eye icon switches the password between shown and masked, and the
 * icon's selected state always matches the current visibility. The password starts out shown. The
 * getters return an empty string while the views are not bound.
 */
package com.selreria.shentucamp.login.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.common.base.BaseFragment;
import com.common.base.BasePresenter;
import com.common.listener.GenericListener;
import com.selreria.shentucamp.R;

public class InputPasswordFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_type)
    ImageView ivPasswordType;
    @BindView(R.id.fl_login_password)
    FrameLayout flLoginPassword;

    private GenericListener<Boolean> mOnEnableListener;
    private boolean enabled = false;//记录按钮是点亮还是熄灭

    public void setOnEnableListener(GenericListener<Boolean> onEnableListener) {
        mOnEnableListener = onEnableListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_password;
    }

    @Override
    public void initData() {
        // The password starts out visible, with the icon selected to match; onViewClicked reads
        // that selected flag to decide which way to toggle.
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        ivPasswordType.setSelected(true);
    }

    @Override
    public void initObservers() {
    }

    public String getAccountInput() {

        // The bound views are null before binding and after unbind, so callers get an empty string
        // rather than a NullPointerException.
        if (etAccount == null) {
            return "";
        }

        return etAccount.getText().toString();
    }

    public String getPasswordInput() {

        if (etPassword == null) {
            return "";
        }

        return etPassword.getText().toString();
    }

    @OnClick(R.id.iv_password_type)
    public void onViewClicked(View view) {

        if (view.getId() == R.id.iv_password_type) {

            if (ivPasswordType.isSelected()) {
                ivPasswordType.setSelected(false);
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ivPasswordType.setSelected(true);
            }

            // Changing the input type moves the cursor, so it is put back after the last
            // character, e.g. position 6 for "abc123".
            etPassword.setSelection(etPassword.getText().length());

        }
    }


    @OnTextChanged({R.id.et_account, R.id.et_password})
    public void onTextChange(Editable editable) {

        // With no listener set, enabled is not updated either, so the first change after a
        // listener is set is compared against the last value actually reported.
        if (mOnEnableListener == null) return;

        boolean currentEnabled = !TextUtils.isEmpty(getAccountInput()) && !TextUtils.isEmpty(getPasswordInput());
        // Only transitions are reported. With both fields filled, typing one more character
        // computes true again, which equals enabled, so no call is made.
        if (currentEnabled != enabled) {
            mOnEnableListener.clickListener(currentEnabled);
            enabled = currentEnabled;
        }

    }


}
