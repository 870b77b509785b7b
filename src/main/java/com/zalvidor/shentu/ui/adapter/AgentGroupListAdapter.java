/*
 * Backs a list whose first two rows are always fixed titles, followed by any titles appended with
 * addTitle. Each row view is inflated once and reused through a tag holder, and getView gives the
 * row at the selected index a different text color and background from the rest. setSelectItem
 * only stores the index, so the list must be redrawn for the change to show. clear restores the
 * two fixed rows and clears the selection.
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

public class AgentGroupListAdapter extends BaseAdapter
{
	private class ListItemView
	{
		ImageView ImageBg;
		TextView textView;
	}

	private class ListItem
	{
		private String title;

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}
	}

	private ArrayList<ListItem> mList;
	private Context mContext;
	/**
	 * Starts at 2, the position of the first title added after the two fixed rows; clear sets it
	 * to -1, which matches no row.
	 */
	private int mSelectItemIndex = 2;

	public AgentGroupListAdapter(Context context)
	{
		mContext = context;
		mList = new ArrayList<ListItem>();

		// 第一行（最近登录）
		ListItem item = new ListItem();
		item.setTitle("最近登录");
		mList.add(item);

		// 第二行（我的收藏）
		item = new ListItem();
		item.setTitle("我的收藏");
		mList.add(item);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mList.get(i);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup)
	{
		ListItemView itemView = null;

		// A null view means no recycled row is available, so the layout is inflated and its
		// children are looked up once and kept in the tag; later binds read them back from the
		// tag.
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_left"), null);
			itemView = new ListItemView();

			itemView.textView = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
			itemView.ImageBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
			view.setTag(itemView);
		}
		else
		{
			itemView = (ListItemView) view.getTag();
		}

		String title = mList.get(index).getTitle();
		itemView.textView.setText(title);
		// 把选中的item变色
		if (mSelectItemIndex == index)
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
			itemView.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400102"));
		}
		else
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
			itemView.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "launcher_1851400101"));
		}

		return view;
	}

	public void setSelectItem(int index)
	{
		mSelectItemIndex = index;
	}

	public void addTitle(String title)
	{
		ListItem item = new ListItem();
		// A fixed suffix is appended before storing, so getTitle returns the suffixed text and
		// that is what the row displays.
		item.setTitle(title + "(开区)");
		mList.add(item);
	}
	
	public void clear()
	{
		//清空数据
		mList.clear();
		mSelectItemIndex = -1;
		
		// 第一行（最近登录）
		ListItem item = new ListItem();
		item.setTitle("最近登录");
		mList.add(item);

		// 第二行（我的收藏）
		item = new ListItem();
		item.setTitle("我的收藏");
		mList.add(item);
	}
}
