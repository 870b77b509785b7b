/*
 * Wires SettingActivity's views: finds each required view by id under the given root, stores it in
 * the activity's field and attaches click listeners that forward to onViewClicked for the clear
 * row and onQuit for the quit text. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.selreria.shentucamp.setting.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View rlClearView;

  private View quitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_clear, "field 'rlClear' and method 'onViewClicked'");
    target.rlClear = Utils.castView(view, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    // Kept so unbind can detach the listener; the quit view is held the same way because the
    // activity has no field for it.
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onQuit'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlClear = null;
    target.tvVersion = null;
    target.tvCache = null;

    rlClearView.setOnClickListener(null);
    rlClearView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
