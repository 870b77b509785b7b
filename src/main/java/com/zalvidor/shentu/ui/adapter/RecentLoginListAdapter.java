/*
 * Feeds an expandable list with group titles and, for each group position, an optional list of
 * child titles. Groups are appended with addGroupItem and children are attached by position with
 * addChildItem, so the two lists are kept apart and may differ in length. A group row shows an
 * indicator only when the group has children, with one image when expanded and another when
 * collapsed. A child row is highlighted when both its group and child positions match the pair
 * given to setSelectItem. clear empties both lists but leaves the selection as it was.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentLoginListAdapter extends BaseExpandableListAdapter
{
	private class GroupHolder
	{
		private TextView TextTitle;
		private ImageView ImageIndicator;
	}

	private class ItemHolder
	{
		private ImageView ImageBg;
		private TextView TextTitle;
	}

	private List<String> mGroupList;
	/**
	 * Indexed by group position; an entry may be null for a group with no children yet, and this
	 * list may be shorter than mGroupList.
	 */
	private List<List<String>> mChildList;
	private Context mContext;
	private int mSelectGroupIndex = -1;
	private int mSelectChildIndex = -1;

	public RecentLoginListAdapter(Context context)
	{
		mContext = context;
		mSelectGroupIndex = -1;
		mSelectChildIndex = -1;
		mGroupList = new ArrayList<String>();
		mChildList = new ArrayList<List<String>>();
	}

	@Override
	public int getGroupCount()
	{
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Positions past the end of mChildList and null entries both count as zero children; for
		// example, with three groups and children set only for group 0, groups 1 and 2 report 0.
		if (mChildList.size() > groupPosition)
		{
			return mChildList.get(groupPosition) == null ? 0 : mChildList.get(groupPosition).size();
		}

		return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		if (mGroupList.size() > groupPosition)
		{
			return mGroupList.get(groupPosition);
		}

		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		if (mChildList.size() > groupPosition && mChildList.get(groupPosition).size() > childPosition)
		{
			return mChildList.get(groupPosition).get(childPosition);
		}

		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids are the child position alone, so children at the same position in different
		// groups share an id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
	{
		GroupHolder holder = null;

		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "expandablelistview_parent"), null);
			holder = new GroupHolder();
			holder.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextParent"));
			holder.ImageIndicator = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageIndicator"));
			view.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) view.getTag();
		}

		holder.TextTitle.setText(String.valueOf(getGroup(groupPosition)));
		// A group with no children gets no indicator; visibility is set in both branches so a
		// recycled row does not keep the previous group's indicator.
		if(getChildrenCount(groupPosition) == 0)
		{
			holder.ImageIndicator.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.ImageIndicator.setVisibility(View.VISIBLE);
			if (isExpanded)
			{
				holder.ImageIndicator.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_06"));
			}
			else
			{
				holder.ImageIndicator.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_05"));
			}
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
	{
		ItemHolder holder = null;

		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "expandablelistview_child"), null);
			holder = new ItemHolder();
			holder.TextTitle = (TextView) view.findViewById(UIUtil.getViewId(mContext, "TextChild"));
			holder.ImageBg = (ImageView) view.findViewById(UIUtil.getViewId(mContext, "ImageBgChild"));
			view.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) view.getTag();
		}

		holder.TextTitle.setText(String.valueOf(getChild(groupPosition, childPosition)));
		// Both indices must match: selecting child 2 of group 1 highlights only that row, not
		// child 2 of any other group.
		if (mSelectGroupIndex == groupPosition && mSelectChildIndex == childPosition)
		{
			holder.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_12"));
		}
		else
		{
			holder.ImageBg.setBackgroundResource(UIUtil.getDrawableId(mContext, "st_multi_style_1_11"));
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Stores a group and child position pair; it redraws nothing itself.
	 */
	public void setSelectItem(int groupIndex, int childIndex)
	{
		mSelectGroupIndex = groupIndex;
		mSelectChildIndex = childIndex;
	}
	
	/**
	 * 增加主菜单节点
	 * @param title
	 */
	public void addGroupItem(String title)
	{
		mGroupList.add(title);
	}

	/**
	 * 增加子菜单节点
	 * @param position 主菜单下标
	 * @param childItem 子菜单
	 */
	public void addChildItem(int position, List<String> childItem)
	{
		// Pads with null up to and including the position, then sets it. Example: with size 1,
		// addChildItem(3, x) pads 1 to 3 and puts x at 3, giving size 4. A position already
		// below the size has its children replaced; other groups keep theirs.
		if (mChildList.size() <= position)
		{
			for (int i = mChildList.size(); i <= position; i++)
			{
				mChildList.add(null);
			}
		}

		mChildList.set(position, childItem);
	}
	
	/**
	 * The selected pair is not reset here, so after the lists are refilled the same positions are
	 * highlighted again.
	 */
	public void clear()
	{
		//清空数据
		mGroupList.clear();
		mChildList.clear();
	}
}
