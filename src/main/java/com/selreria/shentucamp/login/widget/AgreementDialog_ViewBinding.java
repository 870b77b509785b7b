/*
 * Fills and clears the three view fields of AgreementDialog, looking each up by id in a given root
 * view and failing if one is missing or of the wrong type.
 */
package com.selreria.shentucamp.login.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // Without an explicit root, views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target, View source) {
    this.target = target;

    target.tvDismiss = Utils.findRequiredViewAsType(source, R.id.tv_dismiss, "field 'tvDismiss'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialog target = this.target;
    // The target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDismiss = null;
    target.webView = null;
    target.tvExit = null;
  }
}
