/*
 * Backs an Android list of text rows in which one selected row gets its own text color and
 * background. addTitle stores titles as given. getView reuses a ListItemView holder kept in the
 * row's tag and rebinds the title, color and background by comparing the position with
 * mSelectItemIndex. Callers can read that index back through getSelectItemIndex. clear empties the
 * list and drops the selection.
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

public class ServerListAdapter extends BaseAdapter{

    /**
     * -1 marks no selection. Construction sets it to 0, so the first row starts out highlighted.
     */
    private int mSelectItemIndex = -1;

    private Context mContext;
    private ArrayList<ListItem> mList;

    /**
     * Returns -1 after clear until setSelectItem is called.
     */
    public int getSelectItemIndex(){
        return mSelectItemIndex;
    }

    public ServerListAdapter(Context c){
        super();
        mContext = c;

        mSelectItemIndex = 0;
        mList = new ArrayList<ListItem>();
    }

    public int getCount(){
        return mList.size();
    }

    public Object getItem(int position){
        return mList.get(position);
    }

    public long getItemId(int position){
        return position;
    }


    private class ListItem{
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private class ListItemView{
        TextView TextTite;
        ImageView ImgBg;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        // 1. 得到列表项
        ListItemView listItemView = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center"), null);
            listItemView = new ListItemView();
            listItemView.TextTite = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            listItemView.ImgBg = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageBg"));

            convertView.setTag(listItemView);
        }else{
            listItemView = (ListItemView)convertView.getTag();
        }

        // A position at or beyond the list size returns null before mList.get is reached. For
        // example, with 3 items, position 3 gives null.
        if( mList.size() <= position ) return null;

        // 2. 设置列表项
        String title = mList.get(position).getTitle();
        listItemView.TextTite.setText(title);
        // The selected row gets colorFont2 with st_multi_style_1_12, and all other rows get
        // colorFont6 with st_multi_style_1_11.
        if(mSelectItemIndex == position){
            listItemView.TextTite.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
            listItemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_12"));
        }else{
            listItemView.TextTite.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
            listItemView.ImgBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_11"));
        }

        return convertView;
    }

    /**
     * Stores the index only. The highlight moves once the rows are rebound.
     */
    public void setSelectItem(int selectItem){
        mSelectItemIndex = selectItem;
    }

    public void addTitle(String title){
        ListItem listItem = new ListItem();
        listItem.setTitle(title);

        mList.add(listItem);
    }

    public void clear(){
        mSelectItemIndex = -1;
        mList.clear();
    }
}
