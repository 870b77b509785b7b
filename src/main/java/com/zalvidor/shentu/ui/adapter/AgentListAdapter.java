/*
 * Holds rows of title, time, description and three flags, and draws each row with a favorite
 * button, a badge and a selection background. Rows are appended with addItem and all removed with
 * clear, and the selection is a single index set by setSelectItem. A tap on a row's favorite
 * button is passed, with the row's position, to the listener set through
 * setOnItemBtnClickListener. changeFavoriteStatus flips that row's stored flag, so the next bind
 * shows the other star image. Views are reused through a tag holder, so every bind resets each
 * child's text, images and visibility.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.UIUtil;

import java.util.ArrayList;

public class AgentListAdapter extends BaseAdapter
{
	private class ListItemView
	{
		TextView TextTitle;
		TextView TextTime;
		TextView TextDesc;
		Button BtnFavorite;
		RelativeLayout RelativeParent;
		ImageView ImageHot;
	}

	private class ListItem
	{
		private String title;
		private String latestTime;
		private String desc;
		private boolean isFavorite;
		private boolean isNew;
		private boolean isHot;

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getTime()
		{
			return latestTime;
		}

		public void setTime(String time)
		{
			latestTime = time;
		}

		public String getDesc()
		{
			return desc;
		}

		public void setDesc(String desc)
		{
			this.desc = desc;
		}

		public boolean getFavorite()
		{
			return isFavorite;
		}

		public void setFavorite(boolean is)
		{
			this.isFavorite = is;
		}
		
		public boolean getNew()
		{
			return isNew;
		}

		public void setNew(boolean is)
		{
			this.isNew = is;
		}
		
		public boolean getHot()
		{
			return isHot;
		}

		public void setHot(boolean is)
		{
			this.isHot = is;
		}
	}

	private ArrayList<ListItem> mList;
	private ArrayList<Button> mBtnList;
	private Context mContext;
	private int mSelectItemIndex = -1;
	/**
	 * Receives the position of the row whose favorite button was tapped; the click handler calls
	 * it directly, so it is set through setOnItemBtnClickListener before rows are shown.
	 */
	private onItemBtnListener mOnItemBtnListener;

	public AgentListAdapter(Context context)
	{
		mContext = context;
		mSelectItemIndex = -1;
		mList = new ArrayList<ListItem>();
		mBtnList = new ArrayList<Button>();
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
	public View getView(final int index, View view, ViewGroup viewGroup)
	{
		ListItemView itemView = null;

		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_agent"), null);

			itemView = new ListItemView();
			itemView.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
			itemView.TextTime = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextTime"));
			itemView.TextDesc = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextDesc"));
			itemView.RelativeParent = (RelativeLayout) view.findViewById(UIUtil.getViewId(mContext, "RelativeParent"));
			itemView.BtnFavorite = (Button) view.findViewById(UIUtil.getViewId(mContext, "ImageStar"));
			itemView.ImageHot = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageHot"));
			// Hidden at inflation; each bind then sets the visibility again from the row's hot and
			// new flags.
			itemView.ImageHot.setVisibility(View.INVISIBLE);
			view.setTag(itemView);

			mBtnList.add(itemView.BtnFavorite);
		}
		else
		{
			itemView = (ListItemView) view.getTag();
		}

		// 区服列表中‘star’按钮的响应
		itemView.BtnFavorite.setOnClickListener(new Button.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				VdsAgent.onClick(this, arg0);
				mOnItemBtnListener.onBtnClick(index);
			}
		});// 区服列表中‘star’按钮的响应结束

		// 选择或取消选择star按钮
		if (mList.get(index).getFavorite())
		{
			itemView.BtnFavorite.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_08"));
		}
		else
		{
			itemView.BtnFavorite.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_07"));
		}//选择或取消选择star按钮结束
		
		// 如果是热门的
		if (mList.get(index).isHot)
		{
			itemView.ImageHot.setVisibility(View.VISIBLE);
			itemView.ImageHot.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_animation_hot"));
			
		}
		else if (mList.get(index).isNew)
		{
			itemView.ImageHot.setVisibility(View.VISIBLE);
			itemView.ImageHot.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_animation_new"));
		}
		else
		{
			itemView.ImageHot.setVisibility(View.INVISIBLE);
		}//如果是热门的 结束
		
		// Same condition as the two visible branches above, so the background here is one of the
		// two animation drawables, which is cast to AnimationDrawable and set to loop.
		if (mList.get(index).getHot() || mList.get(index).getNew())
		{
			final AnimationDrawable anim = (AnimationDrawable) itemView.ImageHot.getBackground();
			anim.setOneShot(false);
			// The start is posted to this thread's message queue instead of run inline, so it
			// happens after getView returns and the row has been handed back to the list.
			Handler mHandler = new Handler();
			mHandler.post(new Runnable()
			{
				public void run()
				{
					anim.start();
				}
			});
		}
		
		// 把上面取得的文字分别赋值给TextView
		String title = mList.get(index).getTitle();
		String time = mList.get(index).getTime();
		String desc = mList.get(index).getDesc();
		itemView.TextTitle.setText(title);
		itemView.TextTime.setText(time);
		itemView.TextDesc.setText(desc);
		// 把选中的item变色
		if (mSelectItemIndex == index)
		{
			itemView.RelativeParent.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_14"));
		}
		else
		{
			itemView.RelativeParent.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_13"));
		}
		// 把选中的item变色结束

		return view;
	}

	public void setSelectItem(int index)
	{
		mSelectItemIndex = index;
	}

	public void addItem(String title, String time, String desc, boolean isFavorite, boolean isNew, boolean isHot)
	{
		ListItem item = new ListItem();
		item.setTitle(title);
		item.setTime(time);
		item.setDesc(desc);
		item.setFavorite(isFavorite);
		item.setNew(isNew);
		item.setHot(isHot);
		mList.add(item);
	}

	/**
	 * 改变‘收藏’按钮的状态
	 * 
	 * @param index
	 *            list列表下标
	 */
	public void changeFavoriteStatus(int index)
	{
		// Positions at or past the end are ignored. Only the data changes; the list shows the new
		// star image once it is told to redraw, for example through notifyDataSetChanged.
		if (index >= mList.size())
		{
			return;
		}
		ListItem item = mList.get(index);
		item.setFavorite(!item.getFavorite());
	}

	/**
	 * 设置列表子项中‘收藏’按钮的监听
	 * 
	 * @param listener
	 */
	public void setOnItemBtnClickListener(onItemBtnListener listener)
	{
		mOnItemBtnListener = listener;
	}

	public interface onItemBtnListener
	{
		void onBtnClick(int index);
	}

	public void clear()
	{
		// 清空数据
		mSelectItemIndex = -1;
		mList.clear();
	}
}
