/*
 * Builds, but does not show, a fixed-size non-cancellable dialog from
 * dialog_permission_set_exception. Its tv_set button dismisses it and passes an empty string to
 * the GenericListener. Its tv_setting button opens this app's details page in system settings. A
 * second instance made through the theme constructor holds the layout and is the dialog that
 * showDialog shows. The outer instance keeps the listener and the bound views, so showDialog must
 * be called on the object returned by the listener constructor.
 */
package com.selreria.shentucamp.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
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
 * 权限设置异常弹窗
 */
public class PermissionSetExceptionDialog extends Dialog {

    private Context mcontext;
    private GenericListener<String> mListener;
    private LayoutInflater inflater;
    private View contentView;
    private PermissionSetExceptionDialog dialog;

    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_setting)
    TextView tvSetting;

    public PermissionSetExceptionDialog(Context context, int theme) {
        super(context, theme);
    }

    public PermissionSetExceptionDialog(Context mcontext, GenericListener<String> listener) {
        super(mcontext);
        this.mcontext = mcontext;
        this.mListener = listener;
        dialog = new PermissionSetExceptionDialog(mcontext, R.style.dialog);
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_permission_set_exception, null);
        ButterKnife.bind(this, contentView);
        tvSet.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            mListener.clickListener("");
        });
        tvSetting.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mcontext is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a URI of the form package:<this app's package name>, which
            // ACTION_APPLICATION_DETAILS_SETTINGS uses to choose the app whose page opens.
            Uri uri = Uri.fromParts("package", this.mcontext.getPackageName(), null);
            intent.setData(uri);
            // The dialog stays open after this tap, and the listener is not called.
            this.mcontext.startActivity(intent);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this.mcontext, 242), QMUIDisplayHelper.dp2px(this.mcontext, 246)));
    }

    /**
     * Only works after the listener constructor, because only that constructor sets the dialog
     * field.
     */
    public void showDialog(){
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
