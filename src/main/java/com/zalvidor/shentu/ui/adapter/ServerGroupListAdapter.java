/*
 * Backs an Android list of plain text rows, one per title added through addTitle, with one
 * selected row shown on a different background image. getView inflates the row layout only for a
 * fresh row and keeps its views in a ListItemView stored as the row's tag. It then sets the title
 * and chooses the background by comparing the row position with mSelectItemIndex. setSelectItem
 * only stores an index, and clear empties the list and drops the selection.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;

import java.util.ArrayList;

public class ServerGroupListAdapter extends BaseAdapter {

    /**
     * Position of the highlighted row. -1 matches no position, so no row is highlighted. The
     * constructor sets it to 0, so the first row starts out selected.
     */
    private int mSelectItemIndex = -1;

    private Context mContext;
    private ArrayList<ListItem> mList;

    public ServerGroupListAdapter(Context c) {
        super();
        mContext = c;

        mSelectItemIndex = 0;
        mList = new ArrayList<ListItem>();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ListItem {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private class ListItemView {
        TextView TextTite;
        ImageView ImgBg;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. 得到列表项
        ListItemView listItemView = null;
        // Inflation and view lookup run only for fresh rows. A recycled row gets its holder back
        // from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center"), null);
            listItemView = new ListItemView();
            listItemView.TextTite = (TextView) convertView.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            listItemView.ImgBg = (ImageView) convertView.findViewById(UIUtil.getViewId(mContext, "ImageBg"));

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // 2. 设置列表项
        String title = mList.get(position).getTitle();
        listItemView.TextTite.setText(title);
        // Selected row gets st_multi_style_1_14 and every other row gets st_multi_style_1_13.
        if (mSelectItemIndex == position) {
            listItemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_14"));
        } else {
            listItemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_13"));
        }

        return convertView;
    }

    /**
     * Stores the index without notifying the list, so the highlight changes only when rows are
     * next rebound.
     */
    public void setSelectItem(int selectItem) {
        mSelectItemIndex = selectItem;
    }

    public void addTitle(String title) {
        ListItem listItem = new ListItem();
        listItem.setTitle(title);

        mList.add(listItem);
    }

    public void clear() {
        mSelectItemIndex = -1;
        mList.clear();
    }
}
