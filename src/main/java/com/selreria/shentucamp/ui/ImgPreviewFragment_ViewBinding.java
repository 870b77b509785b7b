/*
 * Binds ImgPreviewFragment's PhotoView field and sends taps on either the photo or the root view
 * to the same onViewClicked handler, so a tap anywhere closes the preview. Both clickable views
 * are kept so that unbind can detach their listeners after clearing the field; a second unbind
 * throws.
 */
package com.selreria.shentucamp.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.selreria.shentucamp.R;

public class ImgPreviewFragment_ViewBinding implements Unbinder {
  private ImgPreviewFragment target;

  private View photoViewView;

  private View rootView;

  @UiThread
  public ImgPreviewFragment_ViewBinding(final ImgPreviewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photo_view, "field 'photoView'", PhotoView.class);
    photoViewView = view;
    // The listener is debounced, so taps in very quick succession trigger only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    photoViewView.setOnClickListener(null);
    photoViewView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
