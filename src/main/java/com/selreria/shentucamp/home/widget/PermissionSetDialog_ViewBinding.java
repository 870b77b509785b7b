/*
 * Butterknife binding for PermissionSetDialog. The two-argument constructor looks up tv_set in a
 * source view and stores it in tvSet, and unbind clears it again.
 */
package com.selreria.shentucamp.home.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class PermissionSetDialog_ViewBinding implements Unbinder {
  private PermissionSetDialog target;

  @UiThread
  public PermissionSetDialog_ViewBinding(PermissionSetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionSetDialog_ViewBinding(PermissionSetDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming field 'tvSet' when the source has
    // no tv_set view.
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSetDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSet = null;
  }
}
