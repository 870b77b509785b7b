/*
 * An EditText that shows a left icon and, on the right, a delete button only while it has focus
 * and holds text; tapping that button clears the text. init registers the view as its own touch,
 * text and focus listener, and each callback funnels into manageClearButton or removeClearButton,
 * which rewrite the left and right compound drawables while keeping the top and bottom ones.
 */
package com.selreria.shentucamp.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreria.shentucamp.R;

public class ClearEditTextWithIcon extends AppCompatEditText implements View.OnTouchListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Null until setIconResource is called, which leaves the left slot empty.
     */
    Drawable icon;
    /**
     * Initialised after the super constructor returns and before init, which gives it bounds; a
     * drawable without bounds draws nothing.
     */
    Drawable deleteImage = getResources().getDrawable(R.mipmap.icon_clear_edittext);

    public ClearEditTextWithIcon(Context context) {
        super(context);
        init();
    }

    public ClearEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditTextWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
    }


    /**
     * 设置编辑框图标
     *
     * @param resId icon资源id
     */
    public void setIconResource(@DrawableRes int resId) {
        icon = getResources().getDrawable(resId);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        manageClearButton();
    }

    /**
     * 设置删除按钮图标
     *
     * @param resId icon资源id
     */
    public void setDeleteImage(@DrawableRes int resId) {
        deleteImage = getResources().getDrawable(resId);
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        manageClearButton();
    }

    void manageClearButton() {
        // Empty text hides the button whatever the focus.
        if (this.getText().toString().equals(""))
            removeClearButton();
        else if (hasFocus())
            addClearButton();
        else
            removeClearButton();
    }

    void removeClearButton() {
        this.setCompoundDrawables(icon, this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);
    }

    void addClearButton() {
        this.setCompoundDrawables(icon, this.getCompoundDrawables()[1], deleteImage, this.getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // addClearButton fills the right slot; while it is empty the tap is ignored.
        if (this.getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // Hit test on the right edge: with width 600, right padding 20 and a 40 px image, a
        // release at x greater than 540 clears the text.
        if (event.getX() > this.getWidth() - this.getPaddingRight() - deleteImage.getIntrinsicWidth()) {
            // Clearing triggers onTextChanged, which already removes the button; the next call
            // repeats it.
            this.setText("");
            removeClearButton();
        }
        // Returns false so normal EditText touch handling, such as focus and cursor placement,
        // still runs.
        return false;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        // Reports the focus change to the analytics agent before updating the button.
        VdsAgent.onFocusChange(this, v, hasFocus);
        if (hasFocus) {
            manageClearButton();
        } else {
            removeClearButton();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        manageClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
