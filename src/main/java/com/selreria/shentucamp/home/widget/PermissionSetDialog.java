/*
 * Shows a fixed-size, non-cancellable dialog with one tv_set button and reports a tap on it to a
 * GenericListener<String>. The listener constructor does all the work at once. It builds a second
 * instance through the theme constructor and inflates dialog_permission_set. It binds tvSet on the
 * outer instance, then gives that layout to the inner instance and shows it. The outer instance
 * only holds the listener and the views.
 */
package com.selreria.shentucamp.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.listener.GenericListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 权限设置弹窗
 */
public class PermissionSetDialog extends Dialog {

    private Context mcontext;
    private GenericListener<String> mListener;
    private LayoutInflater inflater;
    private View contentView;
    private PermissionSetDialog dialog;

    @BindView(R.id.tv_set)
    TextView tvSet;

    public PermissionSetDialog(Context context, int theme) {
        super(context, theme);
    }

    public PermissionSetDialog(Context mcontext, GenericListener<String> listener) {
        super(mcontext);
        this.mcontext = mcontext;
        this.mListener = listener;
        dialog = new PermissionSetDialog(mcontext, R.style.dialog);
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_permission_set, null);
        ButterKnife.bind(this, contentView);
        tvSet.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Dismisses the shown inner dialog before calling the listener, which always receives
            // an empty string.
            dialog.dismiss();
            mListener.clickListener("");
        });
        dialog.setCanceledOnTouchOutside(false);
        // QMUIDisplayHelper.dp2px turns 242dp by 246dp into pixels, for example 484 by 492 at
        // density 2.0.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this.mcontext, 242), QMUIDisplayHelper.dp2px(this.mcontext, 246)));
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
