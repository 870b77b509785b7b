/*
 * Backs an Android grid of text cells, one per title added through addTitle, with one selected
 * cell drawn on a different background. Titles pass through Tools.StringFilter before they are
 * stored. getView reuses a ListItemView holder saved in the cell's tag and sets the title. It then
 * hands a drawable id to UIUtil.setImageViewBackground: st_style_3_05 when the position equals
 * selectItemIndex, and st_style_3_06 otherwise.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.shentu.util.Tools;
import com.selreria.base.util.UIUtil;

import java.util.ArrayList;

/**
 * Grid cell adapter. It uses the
 * st_grid_view_adapter_style3 layout.
 */
public class ServerListAdapter3 extends BaseAdapter {
    /**
     * -1 leaves every cell unselected. The constructor sets it to 0, so the first cell starts
     * selected, and clear resets it to -1.
     */
    private int selectItemIndex = -1;

    private Context context;
    private ArrayList<ListItem> list;

    public ServerListAdapter3(Context c) {
        super();
        context = c;

        selectItemIndex = 0;
        list = new ArrayList<ListItem>();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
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
        TextView TextTitle;
        ImageView ImgBg;
    }

    public View getView(int position, View view, ViewGroup parent) {

        // 1. 得到列表项
        ListItemView listItemView = null;
        // Only fresh cells are inflated and searched for their views. A recycled cell gets its
        // holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(UIUtil.getLayoutId(context, "st_grid_view_adapter_style3"), null);
            listItemView = new ListItemView();
            listItemView.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(context, "TextTitle"));
            listItemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(context, "ImageBg"));

            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }


        // 2. 设置列表项
        final String title = list.get(position).getTitle();
        listItemView.TextTitle.setText(title);

        if (selectItemIndex == position) {
            UIUtil.setImageViewBackground(context, listItemView.ImgBg, UIUtil.getDrawableId(context, "st_style_3_05"));
        } else {
            UIUtil.setImageViewBackground(context, listItemView.ImgBg, UIUtil.getDrawableId(context, "st_style_3_06"));
        }


        return view;
    }

    /**
     * Stores the index only. The grid shows the change once its cells are rebound.
     */
    public void setSelectItem(int selectItem) {
        selectItemIndex = selectItem;
    }

    public void addTitle(String title, boolean isNew, int status, boolean isRecommend) {
        // The title is filtered before it is stored, so the cell shows the filtered text.
        final String filterTitle = Tools.StringFilter(title);
        ListItem listItem = new ListItem();

        listItem.setTitle(filterTitle);

        list.add(listItem);
    }

    /**
     * Empties the grid's data and sets the selection to -1, so no cell is highlighted until
     * setSelectItem is called again.
     */
    public void clear() {
        selectItemIndex = -1;
        list.clear();
    }
}
