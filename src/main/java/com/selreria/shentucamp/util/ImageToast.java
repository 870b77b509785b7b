/*
 * Builds a toast whose content is a TextView with an icon above the message, centres it on screen
 * and shows it immediately from the constructor. Nothing needs to be called after `new`.
 */
package com.selreria.shentucamp.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.selreria.shentucamp.R;

/**
 * A centred toast with a success mark above the message; it shows itself when created.
 */
public class ImageToast {
    public ImageToast(Context context, String message) {
        TextView view = new TextView(context);
        view.setText(message);
        // The colour lookups use the Resources.getColor overload that takes no theme.
        view.setTextColor(context.getResources().getColor(R.color.white));
        view.setBackgroundColor(context.getResources().getColor(R.color.black_161617));
        // The second drawable argument is the top slot, so the icon sits above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_toast_success, 0, 0);
        // QMUIDisplayHelper turns dp into pixels, so the gap and the padding scale with screen
        // density.
        view.setCompoundDrawablePadding(QMUIDisplayHelper.dpToPx(8));
        view.setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dpToPx(16);
        view.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(context);
        // A custom view replaces the toast's default layout, which is why setGravity and the
        // padding are set by hand.
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // After the toast is shown, it is also passed to VdsAgent.showToast.
        VdsAgent.showToast(toast);
    }
}
