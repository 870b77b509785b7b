/*
 * Shows a plain list of titles added with addTitle, and highlights one selected position with a
 * different text color and background image. Background images are decoded here by getBitMap and
 * set on the row as drawables, rather than set as resource ids. Row views are inflated once and
 * reused through a tag holder. setSelectItem stores an index, and clear empties the list and
 * clears the selection.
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

public class LoginListAdapter extends BaseAdapter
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
	 * Starts at 2, so until setSelectItem is called, only a third row, if one exists, is
	 * highlighted; clear sets -1, which matches no row.
	 */
	private int mSelectItemIndex = 2;

	public LoginListAdapter(Context context)
	{
		mContext = context;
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

	@Override
	public View getView(int index, View view, ViewGroup viewGroup)
	{
		ListItemView itemView = null;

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
			// A new bitmap is decoded on every bind, for the selected and unselected states alike;
			// nothing is cached between calls.
			itemView.ImageBg.setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(mContext, "st_multi_style_1_14")));
		}
		else
		{
			itemView.textView.setTextColor(mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6")));
			itemView.ImageBg.setBackgroundDrawable(getBitMap(UIUtil.getDrawableId(mContext, "st_multi_style_1_13")));
		}
		
		return view;
	}
	
	/**
	 * Decodes the raw resource at RGB_565, two bytes per pixel with no alpha channel, half the
	 * memory of ARGB_8888; the purgeable and input-shareable flags let the system reclaim pixel
	 * memory where the platform honors them. The stream is closed after decoding, and a failure to
	 * close is only logged.
	 */
	private BitmapDrawable getBitMap(int resId) {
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
	
	public void setSelectItem(int index)
	{
		mSelectItemIndex = index;
	}

	public void addTitle(String title)
	{
		ListItem item = new ListItem();
		item.setTitle(title);
		mList.add(item);
	}
	
	public void clear()
	{
		//清空数据
		mList.clear();
		mSelectItemIndex = -1;
	}
}
