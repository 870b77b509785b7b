/*
 * Binds the fields of HomeFragment to views found under a given root, and routes clicks on the
 * back-to-top image and the banner to onViewClicked through debouncing listeners. Each field is
 * looked up by its resource id in the constructor, and unbind later clears those fields and
 * detaches the two click listeners. The two clickable views are kept here so that unbind can reach
 * them after the fragment's own fields are cleared.
 */
package com.selreria.shentucamp.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.widget.CustomTabLayout;
import com.selreria.shentucamp.widget.UIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind can detach its click listener after the fragment field is set to null.
   */
  private View ivHomeTopView;

  private View qivBannerView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rvHomeHotRecommend = Utils.findRequiredViewAsType(source, R.id.rv_home_hot_recommend, "field 'rvHomeHotRecommend'", RecyclerView.class);
    target.refreshHome = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'refreshHome'", SmartRefreshLayout.class);
    target.tabServerRank = Utils.findRequiredViewAsType(source, R.id.tab_server_rank, "field 'tabServerRank'", CustomTabLayout.class);
    target.vpServerOpen = Utils.findRequiredViewAsType(source, R.id.vp_server_open, "field 'vpServerOpen'", ViewPager2.class);
    target.appbarHome = Utils.findRequiredViewAsType(source, R.id.appbar_home, "field 'appbarHome'", AppBarLayout.class);
    // Fetched as a plain View first so the same object gets both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_home_top, "field 'ivHomeTop' and method 'onViewClicked'");
    target.ivHomeTop = Utils.castView(view, R.id.iv_home_top, "field 'ivHomeTop'", ImageView.class);
    ivHomeTopView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.errorView = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'errorView'", UIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.qiv_banner, "field 'qivBanner' and method 'onViewClicked'");
    target.qivBanner = Utils.castView(view, R.id.qiv_banner, "field 'qivBanner'", ImageView.class);
    qivBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeHotRecommend = null;
    target.refreshHome = null;
    target.tabServerRank = null;
    target.vpServerOpen = null;
    target.appbarHome = null;
    target.ivHomeTop = null;
    target.errorView = null;
    target.qivBanner = null;
    target.tvHotTitle = null;

    // Detaching the listeners stops these views from still calling into the fragment after unbind.
    ivHomeTopView.setOnClickListener(null);
    ivHomeTopView = null;
    qivBannerView.setOnClickListener(null);
    qivBannerView = null;
  }
}
