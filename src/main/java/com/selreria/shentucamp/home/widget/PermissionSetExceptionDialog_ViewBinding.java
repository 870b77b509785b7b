/*
 * Butterknife binding that fills tvSet and tvSetting of PermissionSetExceptionDialog from tv_set
 * and tv_setting in a source view, and clears both fields in unbind.
 */
package com.selreria.shentucamp.home.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class PermissionSetExceptionDialog_ViewBinding implements Unbinder {
  private PermissionSetExceptionDialog target;

  @UiThread
  public PermissionSetExceptionDialog_ViewBinding(PermissionSetExceptionDialog target) {
    // With no explicit source, views are looked up under the dialog's window decor view, so both
    // ids must already exist there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionSetExceptionDialog_ViewBinding(PermissionSetExceptionDialog target,
      View source) {
    this.target = target;

    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSetExceptionDialog target = this.target;
    // Target is nulled before the fields are cleared, so a repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSet = null;
    target.tvSetting = null;
  }
}
