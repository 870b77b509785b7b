/*
 * Shows part of a neighbouring page in a ViewPager2 by padding its inner RecyclerView, and moves
 * the padding to the left side on the last page. Reflection reaches the RecyclerView through its
 * declared field. The adapter must be set before the call, or the page callback is never
 * registered.
 */
package com.selreria.shentucamp.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.socks.library.KLog;

import java.lang.reflect.Field;

public class ViewPager2Util {
  public static void setPadding(ViewPager2 viewPager2) throws Exception {
    // A missing field throws here, which the caller must handle through the declared Exception.
    Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
    field.setAccessible(true);
    RecyclerView recyclerView = (RecyclerView) field.get(viewPager2);
    // The 79 dp padding is converted to pixels once and reused by the callback.
    int padding = QMUIDisplayHelper.dpToPx(79);
    recyclerView.setPadding(0, 0, padding, 0);
    // Turning off clipping to padding lets the next page draw inside the padded area.
    recyclerView.setClipToPadding(false);
    RecyclerView.Adapter adapter = viewPager2.getAdapter();
    if (adapter == null) return;
    viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        KLog.i("onPageSelected : " + position);
        // On the last page the padding moves to the left, so the previous page shows in the padded
        // area; any other page restores right-side padding.
        if (position == adapter.getItemCount() - 1) {
          recyclerView.setPadding(padding, 0, 0, 0);
          recyclerView.invalidate();
        } else {
          recyclerView.setPadding(0, 0, padding, 0);
          recyclerView.invalidate();
        }
      }
    });
  }
}
