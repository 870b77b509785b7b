/*
 * Connects OpenServerFragment's list and refresh layout fields to the inflated layout, throwing
 * when an id is missing or a view has the wrong type. unbind() nulls both fields and throws if it
 * is called a second time.
 */
package com.selreria.shentucamp.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OpenServerFragment_ViewBinding implements Unbinder {
  private OpenServerFragment target;

  @UiThread
  public OpenServerFragment_ViewBinding(OpenServerFragment target, View source) {
    this.target = target;

    target.rvHomeOpenServer = Utils.findRequiredViewAsType(source, R.id.rv_home_open_server, "field 'rvHomeOpenServer'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenServerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeOpenServer = null;
    target.refreshLayout = null;
  }
}
