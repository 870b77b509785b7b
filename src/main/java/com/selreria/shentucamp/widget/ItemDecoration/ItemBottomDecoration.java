/*
 * Changes only the divider rule of MyItemDecoration. Every row that has an adapter position gets a
 * divider, the last row included. Height, colour and drawing are inherited.
 */
package com.selreria.shentucamp.widget.ItemDecoration;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Like MyItemDecoration, but the last row gets its bottom divider too.
 */
public class ItemBottomDecoration extends MyItemDecoration {
    public ItemBottomDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        super(context, heightRes, colorRes);
    }

    @Override
    protected boolean hasDivider(RecyclerView parent, View child) {
        // Only NO_POSITION is excluded, so a list of 3 rows gets 3 dividers.
        return parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION;
    }
}
