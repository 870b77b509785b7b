/*
 * Binds MainActivity's view fields to the views in its layout and routes clicks on four of them to
 * onViewClicked. The constructor fills the fields, wraps each clickable view in a
 * DebouncingOnClickListener, and keeps that view in a field of its own. unbind reverses this: it
 * nulls the activity's fields and detaches those listeners, and it may run only once per binding.
 */
package com.selreria.shentucamp.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Held separately so that unbind can remove the click listeners after the activity's fields are
   * nulled.
   */
  private View flMainHomeView;
  private View flMainMygameView;
  private View tvUserNameView;
  private View tvLoginView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or of another type; the quoted text names the
    // field in that error.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", QMUIViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_main_home, "field 'flMainHome' and method 'onViewClicked'");
    target.flMainHome = Utils.castView(view, R.id.fl_main_home, "field 'flMainHome'", FrameLayout.class);
    flMainHomeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open a screen
    // or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_mygame, "field 'flMainMygame' and method 'onViewClicked'");
    target.flMainMygame = Utils.castView(view, R.id.fl_main_mygame, "field 'flMainMygame'", FrameLayout.class);
    flMainMygameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainHome = Utils.findRequiredViewAsType(source, R.id.tv_main_home, "field 'tvMainHome'", TextView.class);
    target.tvMainMygame = Utils.findRequiredViewAsType(source, R.id.tv_main_mygame, "field 'tvMainMygame'", TextView.class);
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainHome = Utils.findRequiredViewAsType(source, R.id.iv_main_home, "field 'ivMainHome'", ImageView.class);
    target.llMainHome = Utils.findRequiredViewAsType(source, R.id.ll_main_home, "field 'llMainHome'", LinearLayout.class);
    target.llMainBottomTab = Utils.findRequiredViewAsType(source, R.id.ll_main_bottom_tab, "field 'llMainBottomTab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.flMainHome = null;
    target.flMainMygame = null;
    target.tvMainHome = null;
    target.tvMainMygame = null;
    target.tvTopName = null;
    target.tvUserName = null;
    target.tvLogin = null;
    target.ivMainHome = null;
    target.llMainHome = null;
    target.llMainBottomTab = null;

    // Listeners are removed so the views no longer call back into the released activity.
    flMainHomeView.setOnClickListener(null);
    flMainHomeView = null;
    flMainMygameView.setOnClickListener(null);
    flMainMygameView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
