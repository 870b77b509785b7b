package com.zalvidor.shentu.ui.adapter;

import android.content.Context;

/**
 * The titles of a grid page: each cell like a CommonListViewAdapter row.
 */
public class CommonGridViewAdapter extends CommonListViewAdapter {
    public CommonGridViewAdapter(Context context, int normalBg, int selectedBg, String normalColor,
                                 String selectedColor, int textSize, int itemHeight) {
        super(context, normalBg, selectedBg, normalColor, selectedColor, textSize, itemHeight);
    }
}
