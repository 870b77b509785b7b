/*
 * Builds and shows a fixed-size dialog that displays a web page and reports the pressed button
 * through a GenericListener. The four-argument constructor does all the work: it inflates the
 * layout, binds the views via ButterKnife, configures and loads the WebView, wires the buttons,
 * and shows a second AgreementDialog built with the dialog theme, which is the window the user
 * sees and which touches outside cannot close.
 */
package com.selreria.shentucamp.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.listener.GenericListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class AgreementDialog extends Dialog {
    @BindView(R.id.tv_dismiss)
    TextView tvDismiss;
    @BindView(R.id.webView)
    WebView  webView;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    private Context         mcontext;
    /**
     * The themed instance that is shown; the outer instance only assembles its content.
     */
    private AgreementDialog dialog;
    private View            contentView;
    private LayoutInflater  inflater;

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AgreementDialog(final Context context, String url, final int type, final GenericListener<Integer> listener) {
        super(context);
        this.mcontext = context;
        // Uses the theme constructor, which does no setup, so building it does not recurse.
        this.dialog = new AgreementDialog(context, R.style.dialog);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_agreement, null);
        // Binds the annotated fields against the inflated view rather than a window, so they are
        // usable before any content is set.
        ButterKnife.bind(this, contentView);
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 缩放操作
        settings.setBuiltInZoomControls(false); // 关闭缩放控件
        settings.setDomStorageEnabled(true);// 设置适应Html5
        settings.setDefaultTextEncodingName("gb2312");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading when the certificate check fails.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
        VdsAgent.loadUrl(webView, url);
        // Type 1 shows the exit button and relabels the confirm button; other types leave the exit
        // button as the layout defines it.
        if (type == 1) {
            tvExit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvExit, View.VISIBLE);
            tvDismiss.setText("同意并进入");
        }
        tvDismiss.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Confirm reports 1 only for type 1; other types just close.
            if (type == 1 && listener != null)
                listener.clickListener(1);
            dialog.dismiss();
        });
        tvExit.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Exit reports 2 regardless of type.
            if (listener != null)
                listener.clickListener(2);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        // Size is 307 by 499 dp, converted to pixels for the current display.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(mcontext, 307),
                QMUIDisplayHelper.dp2px(mcontext, 499)));
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
