/*
 * Lists plain titles added with addTitle and marks one selected row by giving its image view a
 * different background from the others. The selection starts at the first row, is changed by
 * setSelectItem and is reset to none by clear. Row views are inflated once and reused through a
 * tag holder.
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

/**
 * Group list of style 3. Row backgrounds are set through UIUtil.setImageViewBackground.
 */
public class ServerGroupList3Adapter extends BaseAdapter {
	
	private class ListItemView {
		TextView TextTite;
		ImageView ImgBg;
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
	
	private ArrayList<ListItem> list;
	private Context context;
	private int selectItemIndex = -1;
	
	public ServerGroupList3Adapter(Context context) {
		this.context = context;
		// Overrides the field's -1 so position 0 is highlighted before any setSelectItem call.
		this.selectItemIndex = 0;
		this.list = new ArrayList<ListItem>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int i) {
		return list.get(i);
	}
	
	@Override
	public long getItemId(int index) {
		return index;
	}
	
	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ListItemView itemView = null;
		// Without a recycled view, the layout is inflated and its two children are stored in the
		// tag; otherwise the stored children are reused, and in either case the text and
		// background are set again below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(UIUtil.getLayoutId(context, "st_listview_servergroup"), null);
			itemView = new ListItemView();
			
			itemView.TextTite = (TextView) view.findViewById(UIUtil.getViewId(context, "TextTitle"));
			itemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(context, "ImageBg"));
			view.setTag(itemView);
		}
		else
			itemView = (ListItemView) view.getTag();
		
		String title = list.get(index).getTitle();
		itemView.TextTite.setText(title);
		// 把选中的item变色
		if (selectItemIndex == index) {
			UIUtil.setImageViewBackground(context, itemView.ImgBg, UIUtil.getDrawableId(context, "st_style_3_03"));
		} else {
			UIUtil.setImageViewBackground(context, itemView.ImgBg, UIUtil.getDrawableId(context, "st_style_3_04"));
		}
		
		return view;
	}
	
	public void setSelectItem(int index) {
		selectItemIndex = index;
	}

	public void addTitle(String title) {
		ListItem item = new ListItem();
		item.setTitle(title);
		list.add(item);
	}

	public void clear() {
		//清空数据
		selectItemIndex = -1;
		list.clear();
	}
}
