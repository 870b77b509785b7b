/*
 * Lists titles that are passed through Tools.StringFilter before storing, and highlights one
 * selected row with a different text color and a decoded background image. The selection starts at
 * the first row, is changed with setSelectItem and is cleared by clear. Row views are reused
 * through a tag holder, and every bind sets text, color and background again. getBitMap decodes
 * the background images on each bind.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ServerGroupList2Adapter extends BaseAdapter
{
	private class ListItemView
	{
		TextView TextTite;
		ImageView ImgBg;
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
	private int mSelectItemIndex = -1;
	
	public ServerGroupList2Adapter(Context context)
	{
		mContext = context;
		// Overrides the field's -1 so the first row is highlighted from the start; clear sets -1
		// again, leaving no row highlighted until setSelectItem is called.
		mSelectItemIndex = 0;
		mList = new ArrayList<ListItem>();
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
	
	/**
	 * The suppression covers the deprecated Resources.getColor(int) calls used for the text
	 * colors.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int index, View view, ViewGroup viewGroup)
	{
		ListItemView itemView = null;
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center2"), null);
			itemView = new ListItemView();
			
			itemView.TextTite = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
			itemView.ImgBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
			view.setTag(itemView);
		}
		else
		{
			itemView = (ListItemView) view.getTag();
		}
		
		String title = mList.get(index).getTitle();
		itemView.TextTite.setText(title);
		// 把选中的item变色
		if (mSelectItemIndex == index)
		{
			itemView.TextTite.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2")));
			itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_09")));
		}
		else
		{
			itemView.TextTite.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont7")));
			itemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_08")));
		}
		
		return view;
	}
	
	public void setSelectItem(int index)
	{
		mSelectItemIndex = index;
	}

	public void addTitle(String title)
	{
		// The stored and displayed title is the filtered text, not the string passed in.
		String text = Tools.StringFilter(title);
		ListItem item = new ListItem();
		item.setTitle(text);
		mList.add(item);
	}

	public void clear()
	{
		//清空数据
		mSelectItemIndex = -1;
		mList.clear();
	}
	
	/**
	 * Decodes the raw resource at RGB_565, two bytes per pixel with no alpha, with the purgeable
	 * and input-shareable flags set; the stream is closed afterwards and a failure to close is
	 * only logged. Each call returns a new drawable around a newly decoded bitmap.
	 */
	public BitmapDrawable getBitMap(int resId) {
		Options opt = new Options();
		opt.inPreferredConfig = Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// 获取资源图片
		InputStream is = mContext.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			Tools.printExceptionInfo(e);
		}
		
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}
}
