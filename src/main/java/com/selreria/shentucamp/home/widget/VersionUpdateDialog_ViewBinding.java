/*
 * Binds the views of VersionUpdateDialog's layout by ID into its four view fields. Clicks on the
 * update button, the cancel text and the close icon are routed to onViewClicked. unbind reverses
 * all of this and may be called only once.
 */
package com.selreria.shentucamp.home.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class VersionUpdateDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private VersionUpdateDialog target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View tvVersionUpdateView;
  private View tvCancelUpdateView;
  private View ivCancelView;

  @UiThread
  public VersionUpdateDialog_ViewBinding(VersionUpdateDialog target, View source) {
    this.target = target;

    // Throws, naming the field in its message, when the ID is missing or the view has another
    // type.
    target.tvVersionUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_version_update_content, "field 'tvVersionUpdateContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_version_update, "field 'tvVersionUpdate' and method 'onViewClicked'");
    target.tvVersionUpdate = Utils.castView(view, R.id.tv_version_update, "field 'tvVersionUpdate'", QMUIRoundButton.class);
    tvVersionUpdateView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_update, "field 'tvCancelUpdate' and method 'onViewClicked'");
    target.tvCancelUpdate = Utils.castView(view, R.id.tv_cancel_update, "field 'tvCancelUpdate'", TextView.class);
    tvCancelUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = view;
    ivCancelView = view;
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
    VersionUpdateDialog target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionUpdateContent = null;
    target.tvVersionUpdate = null;
    target.tvCancelUpdate = null;
    target.ivCancel = null;

    tvVersionUpdateView.setOnClickListener(null);
    tvVersionUpdateView = null;
    tvCancelUpdateView.setOnClickListener(null);
    tvCancelUpdateView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
