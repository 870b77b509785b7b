/*
 * Butterknife binding for RegisterAccountDialog. It fills the account, password and layout fields
 * from a source view and routes clicks on tv_save, tv_binding and iv_back to onViewClicked. It
 * keeps those three views so that unbind can remove their listeners. unbind may run only once; it
 * nulls the dialog's fields and the kept views.
 */
package com.selreria.shentucamp.home.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class RegisterAccountDialog_ViewBinding implements Unbinder {
  private RegisterAccountDialog target;

  private View tvSaveView;

  private View tvBindingView;

  private View ivBackView;

  /**
   * Only this constructor with an explicit source exists, which matches the ButterKnife.bind(this,
   * view) call in onViewCreated.
   */
  @UiThread
  public RegisterAccountDialog_ViewBinding(final RegisterAccountDialog target, View source) {
    this.target = target;

    // view is reused for each click target, and the copy kept in the matching field is the one
    // unbind later clears.
    View view;
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.llAccountLayout = Utils.findRequiredViewAsType(source, R.id.ll_account_layout, "field 'llAccountLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its next posted task. A fast double tap on tv_save therefore reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_binding, "method 'onViewClicked'");
    tvBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    RegisterAccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;
    target.tvPassword = null;
    target.llAccountLayout = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvBindingView.setOnClickListener(null);
    tvBindingView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
