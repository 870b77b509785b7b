/*
 * Shows a non-cancellable DialogFragment from dialog_set_oem_exception with two buttons. tv_reset
 * calls an optional View.OnClickListener and then closes the dialog; tv_back only closes it.
 * showDialog creates the fragment, passes the listener through setListener and shows it under a
 * tag. onViewCreated binds the click handlers and onStart fixes the window width.
 */
package com.selreria.shentucamp.home.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 手动设置厂商白名单Fragment
 */
public class SetOemExceptionDialog extends DialogFragment {

    /***
     * 点击 tv_reset 时回调，可为 null
     */
    View.OnClickListener mListener;

    /**
     * The listener lives only in this field and not in the arguments. A dialog the system
     * recreates therefore has none, and tv_reset then only dismisses.
     */
    public void setListener(View.OnClickListener mListener){
        this.mListener = mListener;
    }

    public static void showDialog(FragmentManager manager, View.OnClickListener listener) {
        SetOemExceptionDialog dialog = new SetOemExceptionDialog();
        dialog.setListener(listener);
        dialog.show(manager, "VersionUpdateDialog");
        VdsAgent.showDialogFragment(dialog, manager, "VersionUpdateDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_oem_exception, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding installs the debounced click listeners that call onViewClicked.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }
        dlg.setCanceledOnTouchOutside(false);
        // With both flags off, only tv_reset and tv_back can close the dialog.
        dlg.setCancelable(false);

        final Window window = dlg.getWindow();
        if (window != null) {
            // 280dp is 560 pixels at density 2.0; the height follows the content.
            int width = QMUIDisplayHelper.dpToPx(280);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_reset, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                if(mListener!=null){
                    // The listener runs before dismiss, while the dialog is still showing.
                    mListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.tv_back:
                dismiss();
                break;
            default:
                break;
        }
    }
}
