/*
 * Horizontally scrolling tab strip. One inflated tab view per title sits in an inner horizontal
 * LinearLayout, and the selected tab gets a larger font, the select colour and a visible indicator
 * sized to its text. A setup method binds the strip to a ViewPager, ViewPager2 or RecyclerView: it
 * records the starting selection, builds the tabs with a click callback that moves the pager or
 * list, and listens for page changes or flings to call selectTab. Before setup, selectTab only
 * stores the index, and each setup method then overwrites it with the pager's current item or 0.
 * Colours switch between two resource sets through white mode.
 */
package com.selreria.shentucamp.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.common.listener.GenericListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.qmuiteam.qmui.util.QMUICollapsingTextHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CustomTabLayout extends HorizontalScrollView
{
    /**
     * Index of the highlighted tab; defaults to 0 and is reset by every setup method.
     */
    private int mSelectTab = 0;
    /**
     * Text sizes in sp for the selected and the unselected title.
     */
    private final int mSelectTabSize = 17;
    private final int mNormalTabSize = 14;
    private int normalTabColor;
    private int selectTabColor;
    private int backgroundColor;
    /**
     * Written by the overridden setClickable, which leaves the inherited clickable state
     * unchanged; when false, tab clicks are ignored.
     */
    private boolean isClickable;
    private boolean isSetUp = false;//是否已绑定数据
    private String[] titles;
    private LinearLayout mLinearLayout;
    private boolean whiteMode;//是否为白色模式

    public String[] getTitles()
    {
        return titles;
    }

    public CustomTabLayout(Context context)
    {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // These starting colours are replaced only when setWhiteMode or changeColorStyle calls
        // resetTabColor.
        normalTabColor = getResources().getColor(R.color.white50);
        selectTabColor = getResources().getColor(R.color.white80);
        backgroundColor = getResources().getColor(R.color.black_161617);
        isClickable = true;
        initLayout(context);
    }

    private void initLayout(Context context)
    {
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // HorizontalScrollView takes a single direct child; every tab is added to this layout, so
        // a child index equals a tab index.
        addView(mLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundColor(backgroundColor);
        // Keeps the current left, top and right padding and sets the bottom padding to 5 dp.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), QMUIDisplayHelper.dpToPx(5));
    }

    public void setWhiteMode(boolean whiteMode)
    {
        this.whiteMode = whiteMode;
        // Reloads the colour fields and the background only; tabs that are already built keep
        // their text colours, while changeColorStyle does recolour them.
        resetTabColor();
    }

    @Override
    public void setClickable(boolean clickable)
    {
        isClickable = clickable;
    }

    public boolean isWhiteMode()
    {
        return whiteMode;
    }

    public void selectTab(int index)
    {
        if (mSelectTab == index)
        {
            return;
        }
        // Without tabs, or before any setup, there are no tab views to restyle, so only the index
        // is stored.
        if (mLinearLayout.getChildCount() == 0)
        {
            mSelectTab = index;
            return;
        }
        if (!isSetUp)
        {
            mSelectTab = index;
            return;
        }

        //设置normalView
        setNormalView(mSelectTab);
        //设置selectView
        setSelectView(index);
        // Updated last, because setNormalView above needs the previous index.
        mSelectTab = index;
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager, String[] titles)
    {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null)
        {
            // Without an adapter nothing is bound and the strip stays empty.
            return;
        }
        isSetUp = true;
        // The first highlight follows the pager's current page; createItems styles that tab as it
        // builds it.
        mSelectTab = viewPager.getCurrentItem();
        // A tab click calls setCurrentItem; the pager's onPageSelected then calls selectTab, so
        // the highlight moves through the page callback.
        createItems(titles, viewPager::setCurrentItem);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                selectTab(position);
            }
        });
    }

    public void setupWithRecyclerview(@NonNull final RecyclerView recyclerView, String[] titles)
    {
        // The list must use a LinearLayoutManager or a subclass, which the fling handler needs for
        // findFirstCompletelyVisibleItemPosition.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
        {
            return;
        }
        isSetUp = true;
        mSelectTab = 0;
        // Clicks only scroll the list and do not call selectTab, so the highlight changes on a
        // later fling.
        createItems(titles, integer -> recyclerView.scrollToPosition(integer));
        // Replaces any fling listener already on the list; the position is read as the fling
        // begins, before the scroll settles.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener()
        {
            @Override
            public boolean onFling(int velocityX, int velocityY)
            {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // No item fully shown (-1), or an item past the tabs, leaves the highlight as it is.
                if (position >= 0 && position < mLinearLayout.getChildCount())
                {
                    selectTab(position);
                }
                // Returning false lets RecyclerView carry out its normal fling.
                return false;
            }
        });
    }

    public void setupWithViewPager(@NonNull final ViewPager2 viewPager2, String[] titles)
    {
        if (viewPager2.getAdapter() == null)
        {
            return;
        }
        isSetUp = true;
        mSelectTab = viewPager2.getCurrentItem();
        // Same flow as the ViewPager setup: clicks set the current item and the page callback
        // drives selectTab.
        createItems(titles, viewPager2::setCurrentItem);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                selectTab(position);
            }
        });
    }

    /**
     * Rebuilds every tab from titles and drops the previous ones; titles must not be null.
     */
    private void createItems(String[] titles, GenericListener<Integer> listener)
    {
        this.titles = titles;
        mLinearLayout.removeAllViews();
        for (int i = 0; i < titles.length; ++i)
        {
            // inflate with a root attaches the new tab to mLinearLayout and returns the root, not
            // the tab, so the tab is fetched by index just below.
            LayoutInflater.from(STApplication.getInstance()).inflate(R.layout.view_custom_tab, mLinearLayout);
            final ViewGroup tabView = getPositionTabView(i);
            TabViewHolder holder = new TabViewHolder(tabView);
            // The holder is kept as the tag, so later styling calls can reach a tab's views from
            // its index alone.
            tabView.setTag(holder);
            holder.tvTabTitle.setText(titles[i]);
            // Only the selected tab is styled here; the others keep the layout's own size and
            // colour until they are first deselected.
            if (i == mSelectTab)
            {
                setSelectView(i);
            }
            final int index = i;
            tabView.setOnClickListener(v ->
            {
                VdsAgent.lambdaOnClick(v);
                // Read at click time, so setClickable also affects tabs that were built earlier.
                if (!isClickable)
                {
                    return;
                }
                listener.clickListener(index);
            });
        }
    }


    /**
     * Sizes the indicator to the title at 17 sp, measured without its last character, so the title
     * needs at least one character; e.g. a measured 41.6 px becomes (int)(41.6 + 0.5) = 42.
     */
    private void setSelectView(int index)
    {
        TabViewHolder holder = (TabViewHolder) getPositionTabView(index).getTag();
        holder.tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectTabSize);
        holder.tvTabTitle.setTextColor(selectTabColor);
        TextPaint textPaint = holder.tvTabTitle.getPaint();
        holder.indicator.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(holder.indicator, VISIBLE);

        String trim = holder.tvTabTitle.getText().toString();
        float textW = textPaint.measureText(trim.substring(0, trim.length() -1));
        int w = (int) (textW + 0.5F);
        ViewGroup.LayoutParams layoutParams = holder.indicator.getLayoutParams();
        layoutParams.width = w;
        holder.indicator.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE keeps the indicator in layout. Its width is set from the whole title measured at
     * 14 sp and rounded the same way.
     */
    private void setNormalView(int index)
    {
        TabViewHolder holder = (TabViewHolder) getPositionTabView(index).getTag();
        holder.indicator.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.indicator, View.INVISIBLE);
        holder.tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTabSize);
        holder.tvTabTitle.setTextColor(normalTabColor);


        TextPaint textPaint = holder.tvTabTitle.getPaint();
        String text = holder.tvTabTitle.getText().toString();
        float textW = textPaint.measureText(text);
        int w = (int) (textW + 0.5F);
        ViewGroup.LayoutParams layoutParams = holder.indicator.getLayoutParams();
        layoutParams.width = w;
        holder.indicator.setLayoutParams(layoutParams);
    }

    /**
     * 根据Index获取TabView
     */
    private ViewGroup getPositionTabView(int index)
    {
        // getChildAt returns null for an index outside 0 to childCount - 1, so every caller must
        // pass a valid tab index.
        return (ViewGroup) mLinearLayout.getChildAt(index);
    }

    /**
     * Showing the sign gives the title 5 dp of right padding. Hiding it clears all title padding
     * and removes the sign from layout with GONE.
     */
    public void updateTabTextWithNotification(int index, boolean showNotification)
    {
        TabViewHolder holder = (TabViewHolder) getPositionTabView(index).getTag();
        if (showNotification)
        {
            holder.tvTabTitle.setPadding(0, 0, QMUIDisplayHelper.dpToPx(5), 0);
            holder.ivSign.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(holder.ivSign, VISIBLE);
        }
        else
        {
            holder.tvTabTitle.setPadding(0, 0, 0, 0);
            holder.ivSign.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(holder.ivSign, GONE);
        }
    }

    /**
     * Flips white mode, reloads the colours, then recolours every built tab. Each indicator gets
     * the select colour, and each title gets the select or normal colour depending on whether it
     * is the selected tab.
     */
    public void changeColorStyle()
    {
        whiteMode = !whiteMode;
        resetTabColor();
        for (int i = 0; i < mLinearLayout.getChildCount(); ++i)
        {
            TabViewHolder holder = (TabViewHolder) getPositionTabView(i).getTag();
            holder.indicator.setBackgroundColor(selectTabColor);
            if (mSelectTab == i)
            {
                holder.tvTabTitle.setTextColor(selectTabColor);
            }
            else
            {
                holder.tvTabTitle.setTextColor(normalTabColor);
            }
        }
    }

    private void resetTabColor()
    {
        int normalTabColorId = whiteMode ? R.color.white70 : R.color.grey_595959;
        int selectTabColorId = whiteMode ? R.color.white : R.color.black_1c1c1c;

        int bgColorId = whiteMode ? R.color.colorPrimaryDark : R.color.white_f8f8f8;

        backgroundColor = getResources().getColor(bgColorId);
        normalTabColor = getResources().getColor(normalTabColorId);
        selectTabColor = getResources().getColor(selectTabColorId);
        setBackgroundColor(backgroundColor);
    }


    /**
     * Caches the title, indicator and notification sign views found in each tab.
     */
    private final static class TabViewHolder
    {

        protected QMUICollapsingTextHelper mCollapsingTextHelper;
        TextView tvTabTitle;
        View indicator;
        View ivSign;

        TabViewHolder(ViewGroup viewGroup)
        {
            indicator = viewGroup.findViewById(R.id.view_indicator);
            tvTabTitle = viewGroup.findViewById(R.id.tv_tab_title);
            ivSign = viewGroup.findViewById(R.id.iv_sign);
        }
    }
}
