/*
 * Connects WxBindPhoneActivity's annotated fields to views in its layout and sends clicks on four
 * of them to onViewClicked. The constructor finds each view in the source view, casts it, stores
 * it on the target and keeps its own reference to each clickable view. unbind later clears the
 * target's fields and those click listeners, and it can succeed only once.
 */
package com.selreria.shentucamp.login.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.selreria.shentucamp.widget.TopBarView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class WxBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WxBindPhoneActivity target;

  /**
   * Kept so that unbind can remove the listeners after the target's fields are nulled.
   */
  private View tvRegisterAgreementSelectorView;
  private View tvRegisterAgreementView;
  private View tvBindTypeView;
  private View btnBindView;

  @UiThread
  public WxBindPhoneActivity_ViewBinding(WxBindPhoneActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxBindPhoneActivity_ViewBinding(final WxBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not found, using the description string to name the field in the
    // error.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topbar_bind, "field 'topBarView'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector' and method 'onViewClicked'");
    target.tvRegisterAgreementSelector = Utils.castView(view, R.id.tv_register_agreement_selector, "field 'tvRegisterAgreementSelector'", TextView.class);
    tvRegisterAgreementSelectorView = view;
    // The debouncing listener ignores rapid repeat clicks before handing the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement' and method 'onViewClicked'");
    target.tvRegisterAgreement = Utils.castView(view, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    tvRegisterAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_type, "field 'tvBindType' and method 'onViewClicked'");
    target.tvBindType = Utils.castView(view, R.id.tv_bind_type, "field 'tvBindType'", TextView.class);
    tvBindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", QMUIRoundButton.class);
    btnBindView = view;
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
    WxBindPhoneActivity target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.tvRegisterAgreementSelector = null;
    target.tvRegisterAgreement = null;
    target.tvBindType = null;
    target.btnBind = null;

    // Removing the listeners means the views no longer hold callbacks that reference the activity.
    tvRegisterAgreementSelectorView.setOnClickListener(null);
    tvRegisterAgreementSelectorView = null;
    tvRegisterAgreementView.setOnClickListener(null);
    tvRegisterAgreementView = null;
    tvBindTypeView.setOnClickListener(null);
    tvBindTypeView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
