/*
 * A ViewPager whose height follows the page currently selected instead of filling its parent.
 * After the normal measure pass, it measures that page with no height limit and then measures
 * itself again at exactly that height.
 */
package com.selreria.shentucamp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIViewPager;

public class WrapContentViewPager extends QMUIViewPager {
    public WrapContentViewPager(Context context) {
        this(context, null);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager attach its pages, so a child exists to measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View childAt = getChildAt(getCurrentItem());
        // No page laid out yet: keep the default measurement
        if (childAt == null) {
            return;
        }
        // UNSPECIFIED lets the page report its full natural height. For example, a page that needs
        // 420px makes the pager exactly 420px tall.
        childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredHeight = childAt.getMeasuredHeight();
        // A non-positive height is clamped to 0 before it is used in an EXACTLY spec.
        if (measuredHeight <= 0) {
            measuredHeight = 0;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
