/*
 * Butterknife binding for SetOemExceptionDialog that fills no fields. It routes clicks on tv_reset
 * and tv_back to onViewClicked and keeps both views so unbind can remove their listeners.
 */
package com.selreria.shentucamp.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class SetOemExceptionDialog_ViewBinding implements Unbinder {
  private SetOemExceptionDialog target;

  private View tvResetView;

  private View tvBackView;

  @UiThread
  public SetOemExceptionDialog_ViewBinding(final SetOemExceptionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming method 'onViewClicked' when the source
    // lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no dialog fields to clear, so unbind works on the field directly; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the dialog.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
