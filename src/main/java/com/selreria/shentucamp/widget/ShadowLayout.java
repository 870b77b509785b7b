/*
 * Draws a shadow by painting a transparent rectangle with a shadow layer under the child views.
 * The padding is enlarged on the side each offset points to, so the shadow stays inside the view's
 * bounds. Each change to dx or dy recomputes the shadow and the padding and then redraws.
 */
package com.selreria.shentucamp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Frame that draws a soft shadow under its content, offset by dx and dy pixels.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The shadow's blur radius, 4dp in pixels. Its integer value is also the base padding on each
     * side.
     */
    private final float mRadius = QMUIDisplayHelper.dpToPx(4);
    private float mDx;
    private float mDy;

    public ShadowLayout(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default, so this flag is needed for the shadow to appear.
        setWillNotDraw(false);
        // A shadow layer drawn on a shape, not text, needs software rendering on many Android
        // versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The rectangle itself is invisible, so only its shadow shows.
        mShadowPaint.setColor(Color.TRANSPARENT);
        updateShadow();
    }

    public void setDx(float dx) {
        mDx = dx;
        updateShadow();
    }

    public void setDy(float dy) {
        mDy = dy;
        updateShadow();
    }

    private void updateShadow() {
        mShadowPaint.setShadowLayer(mRadius, mDx, mDy, 0x40000000);
        int padding = (int) mRadius;
        // The blur radius is added on every side, plus each offset on the side it points to. For
        // example, with a 12px radius, dx 6 and dy -3, the padding is left 12, top 15, right 18
        // and bottom 12. Float offsets are truncated to int.
        setPadding(padding + (int) Math.max(0, -mDx), padding + (int) Math.max(0, -mDy),
                padding + (int) Math.max(0, mDx), padding + (int) Math.max(0, mDy));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle fills the padded content area, so its shadow falls into the padding that
        // updateShadow reserved.
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(), mShadowPaint);
        super.onDraw(canvas);
    }
}
