/*
 * Wires the three share views found under a root view to InvisitActivity.onViewClicked through
 * debouncing click listeners. It keeps those views so that unbind can detach the listeners and
 * drop every reference.
 */
package com.selreria.shentucamp.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;

public class InvisitActivity_ViewBinding implements Unbinder {
    private InvisitActivity target;

    private View shareWxView;
    private View shareWxCircleView;
    private View shareUrlView;

    @UiThread
    public InvisitActivity_ViewBinding(InvisitActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvisitActivity_ViewBinding(InvisitActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from the root. The text names the bound
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.tv_share_wx, "method 'onViewClicked'");
        shareWxView = view;
        // DebouncingOnClickListener ignores taps that repeat too quickly, so one tap sends one
        // share request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_wxcircle, "method 'onViewClicked'");
        shareWxCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_url, "method 'onViewClicked'");
        shareUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call to unbind throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this the views no longer call into the activity, and the binding holds no views.
        this.target = null;
        shareWxView.setOnClickListener(null);
        shareWxView = null;
        shareWxCircleView.setOnClickListener(null);
        shareWxCircleView = null;
        shareUrlView.setOnClickListener(null);
        shareUrlView = null;
    }
}
