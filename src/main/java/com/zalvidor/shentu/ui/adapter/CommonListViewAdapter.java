/*
 * Feeds a list view single-line, centred TextViews, one per title added with addTitle, and marks
 * at most one row as selected by its index. Rows are recycled: a new TextView is sized only when
 * convertView is null, while text, colour and background are set on every call, so a reused row
 * never keeps the look of its old position. addTitle, clear and setSelectItem do not notify the
 * list themselves, so it redraws only once the caller calls notifyDataSetChanged.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;

import java.util.ArrayList;

/**
 * A list of titles: each row shows the normal background and colour, the selected row the
 * selected ones. Text size and row height are given for the 1280x720 design.
 */
public class CommonListViewAdapter extends BaseAdapter {
    protected final Context mContext;
    private final int mNormalBg;
    private final int mSelectedBg;
    private final int mNormalColor;
    private final int mSelectedColor;
    private final int mTextSize;
    private final int mItemHeight;
    /**
     * Positions index straight into this list, so position 0 is the first title added.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    /**
     * -1 matches no position, so no row is selected at first or after clear.
     */
    private int mSelectItemIndex = -1;

    public CommonListViewAdapter(Context context, int normalBg, int selectedBg, String normalColor,
                                 String selectedColor, int textSize, int itemHeight) {
        mContext = context;
        mNormalBg = normalBg;
        mSelectedBg = selectedBg;
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, so a bad
        // value fails here, at construction, rather than later in getView.
        mNormalColor = Color.parseColor(normalColor);
        mSelectedColor = Color.parseColor(selectedColor);
        mTextSize = textSize;
        mItemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view handed back for reuse was created below as a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            UIUtil.setTextSize(view, mTextSize);
            // Rows sit inside an AbsListView, so they need its LayoutParams; the width fills the
            // list and UIUtil then sets the visible height.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            UIUtil.setVisibleHeight(view, mItemHeight);
        }
        // Worked out on every call, so changing the selection only needs a redraw, not new views.
        boolean selected = position == mSelectItemIndex;
        view.setText(mTitles.get(position));
        view.setTextColor(selected ? mSelectedColor : mNormalColor);
        view.setBackgroundResource(selected ? mSelectedBg : mNormalBg);
        return view;
    }

    public void addTitle(String title) {
        mTitles.add(title);
    }

    public void clear() {
        mTitles.clear();
        mSelectItemIndex = -1;
    }

    /** -1 selects no row. */
    public void setSelectItem(int index) {
        // Any index outside the titles matches no position, so no row shows as selected.
        mSelectItemIndex = index;
    }
}
