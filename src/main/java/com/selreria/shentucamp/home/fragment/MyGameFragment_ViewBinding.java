/*
 * Connects MyGameFragment's view fields to the inflated layout and routes clicks on tv_group_name
 * to onViewClicked. findRequiredView and findRequiredViewAsType throw when an id is missing or the
 * view has the wrong type. unbind() reverses all of this and can run only once per binding.
 */
package com.selreria.shentucamp.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.selreria.shentucamp.widget.UIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyGameFragment_ViewBinding implements Unbinder {
  private MyGameFragment target;

  /**
   * Kept so unbind() can remove the click listener it installed.
   */
  private View tvGroupNameView;

  @UiThread
  public MyGameFragment_ViewBinding(final MyGameFragment target, View source) {
    this.target = target;

    View view;
    target.qivBanner = Utils.findRequiredViewAsType(source, R.id.qiv_banner, "field 'qivBanner'", ImageView.class);
    target.rclName = Utils.findRequiredViewAsType(source, R.id.rcl_name, "field 'rclName'", RecyclerView.class);
    target.rclList = Utils.findRequiredViewAsType(source, R.id.rcl_list, "field 'rclList'", RecyclerView.class);
    target.refreshHome = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'refreshHome'", SmartRefreshLayout.class);
    target.viewError = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'viewError'", UIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onViewClicked'");
    target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    tvGroupNameView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before they reach the
    // fragment.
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
    MyGameFragment target = this.target;
    // A second unbind() on the same binding throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qivBanner = null;
    target.rclName = null;
    target.rclList = null;
    target.refreshHome = null;
    target.viewError = null;
    target.tvGroupName = null;

    // Removing the listener drops its reference to the fragment, so the view no longer calls back
    // into it.
    tvGroupNameView.setOnClickListener(null);
    tvGroupNameView = null;
  }
}
