/*
 * Adds a fixed-height coloured strip below list rows. getItemOffsets reserves the space and onDraw
 * fills it, and both ask hasDivider so that space and paint always match. Subclasses change which
 * rows get a divider by overriding hasDivider alone.
 */
package com.selreria.shentucamp.widget.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given height and colour between the rows of a vertical list, none after the
 * last row.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    protected final int mHeight;
    protected final Paint mPaint = new Paint();

    public MyItemDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        // getDimensionPixelSize rounds the dimension to whole pixels, so offsets and drawn rects
        // use the same integer height.
        mHeight = context.getResources().getDimensionPixelSize(heightRes);
        mPaint.setColor(context.getResources().getColor(colorRes));
    }

    protected boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // With 5 items, positions 0 to 3 get a divider and position 4 does not. NO_POSITION, for
        // example a view being removed, gets none.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is offset, which leaves a gap of mHeight under each row that has a
        // divider.
        outRect.set(0, 0, 0, hasDivider(parent, view) ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                // Fills the gap reserved by getItemOffsets, from the child's bottom edge down by
                // mHeight and across the child's left-to-right width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
