/*
 * Builds a title bar from a fixed layout: an optional back icon or back text on the left, a title,
 * and an optional submit text on the right. The constructor reads the XML attributes into fields
 * first, then inflates the layout and applies those values to the child views, so the reading step
 * must come before the views are configured. Both left-side views close the hosting Activity when
 * tapped. The public setters change the child views directly after construction.
 */
package com.selreria.shentucamp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class TopBarView extends FrameLayout {
    private TextView mTitleView, mBackTextView, mSubmitTextView;
    private ImageView mBackImageView;
    private FrameLayout mBgLayout;

    /**
     * Sizes are in pixels and colours are packed ARGB ints. They are set once from the attributes;
     * later setter calls change the child views and leave these fields unchanged.
     */
    private int mBackTextSize, mTitleTextSize, mSubmitTextSize, mTopBarHeight;
    private int mBackTextColor, mTitleTextColor, mSubmitTextColor, mBgColor;
    private String mBackText, mTitleText, mSubmitText;
    /**
     * mLeftShowText chooses text or icon for the left side, mRightShowText shows or hides the
     * submit text, and mPaddingTop adds room for the status bar; each is false when the attribute
     * is absent.
     */
    private boolean mTitleTextBold, mLeftShowText, mRightShowText, mPaddingTop;
    private int mLeftBackDrawableRes;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // The attributes come from the inflating XML and from the theme attribute defStyleAttr; a
        // default style resource of 0 means no extra style is looked up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView, defStyleAttr, 0);
        getCommonFieldFormTypedArray(context, typedArray);
        // The values have already been copied into fields, so the array can be recycled before the
        // layout exists.
        typedArray.recycle();
        // 加载标题栏布局
        LayoutInflater.from(getContext()).inflate(R.layout.topbar_layout, this, true);
        // 获取标题栏布局id
        mTitleView = findViewById(R.id.tv_top_bar_title);
        mBackTextView = findViewById(R.id.tv_top_bar_left_back);
        mSubmitTextView = findViewById(R.id.tv_top_bar_right_submit);
        mBackImageView = findViewById(R.id.iv_top_bar_left_back);
        mBgLayout = findViewById(R.id.fl_layout);
        // Tapping back finishes the screen only when the view was created with an Activity
        // context; with any other context the tap does nothing.
        mBackImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mBackImageView.getContext() instanceof Activity) {
                ((Activity) mBackTextView.getContext()).finish();
            }
        });
        mBackTextView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mBackTextView.getContext() instanceof Activity) {
                ((Activity) mBackTextView.getContext()).finish();
            }
        });
        // The sizes were already turned into pixels when they were read, so they are applied with
        // COMPLEX_UNIT_PX to avoid a second sp scaling.
        mTitleView.setText(mTitleText);
        mTitleView.setTextColor(mTitleTextColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);

        mBackTextView.setText(mBackText);
        mBackTextView.setTextColor(mBackTextColor);
        mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBackTextSize);

        mSubmitTextView.setText(mSubmitText);
        mSubmitTextView.setTextColor(mSubmitTextColor);
        mSubmitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubmitTextSize);
        // Bold comes from the paint's fake-bold flag, not from a bold typeface.
        mTitleView.getPaint().setFakeBoldText(mTitleTextBold);
        if (mLeftBackDrawableRes != 0) {
            mBackImageView.setImageResource(mLeftBackDrawableRes);
        }
        // The submit text is hidden unless tbv_rightShowText is true.
        if (mRightShowText) {
            mSubmitTextView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mSubmitTextView, VISIBLE);
        } else {
            mSubmitTextView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mSubmitTextView, GONE);
        }
        // Only one left control is visible at a time: the text when tbv_backShowText is true,
        // otherwise the icon.
        if (mLeftShowText) {
            mBackImageView.setVisibility(GONE);
            mBackTextView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mBackTextView, VISIBLE);
        } else {
            mBackImageView.setVisibility(VISIBLE);
            mBackTextView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mBackTextView, GONE);
        }
        // With tbv_paddingTop, the status bar height is added both as top padding and as extra
        // height, so the bar content keeps its size below the status bar. For example, a 180px
        // layout height with a 72px status bar becomes 252px.
        if (mPaddingTop) {
            int statusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
            mBgLayout.setPadding(0, statusbarHeight, 0, 0);
            ((FrameLayout.LayoutParams) mBgLayout.getLayoutParams()).height += statusbarHeight;
        }
    }

    /**
     * Only the submit text gets a caller-supplied listener; the left views keep their finish
     * behaviour.
     */
    public void setRightListener(OnClickListener listener) {
        mSubmitTextView.setOnClickListener(listener);
    }

    /**
     * 设置标题文本
     *
     * @param text
     */
    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    /**
     * 设置左边图标
     *
     * @param resId
     */
    public void setLeftBackDrawableRes(int resId) {
        mBackImageView.setImageResource(resId);
    }

    /**
     * 设置标题大小
     *
     * @param size
     */
    public void setTitleTextSize(int size) {
        // The size is taken as pixels, not sp, so passing 16 gives 16px text.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置左边文本大小
     *
     * @param size
     */
    public void setBackTextSize(int size) {
        mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置右边文本大小
     *
     * @param size
     */
    public void setSubmitTextSize(int size) {
        mSubmitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * 设置右边文本颜色
     *
     * @param color
     */
    public void setSubmitTextColor(int color) {
        mSubmitTextView.setTextColor(color);
    }

    /**
     * 设置左边文本颜色
     *
     * @param color
     */
    public void setBackTextColor(int color) {
        mBackTextView.setTextColor(color);
    }

    /**
     * 设置标题栏背景色
     *
     * @param color
     */
    public void setBgColor(int color) {
        mBgLayout.setBackgroundColor(color);
    }

    /**
     * 设置标题栏高度
     *
     * @param height
     */
    public void setTopBarHeight(int height) {
        // The height passed in replaces the current height, including any status bar height added
        // during construction. With tbv_paddingTop, a caller wanting 180px of content under a 72px
        // status bar must pass 252.
        FrameLayout.LayoutParams lp = (LayoutParams) mBgLayout.getLayoutParams();
        lp.height = height;
        mBgLayout.setLayoutParams(lp);
    }

    /**
     * 设置左边是否显示文本
     *
     * @param isShow
     */
    public void setLeftShowText(boolean isShow) {
        // Same icon-or-text switch as in construction; the mLeftShowText field is not updated.
        if (isShow) {
            mBackImageView.setVisibility(GONE);
            mBackTextView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mBackTextView, VISIBLE);
        } else {
            mBackImageView.setVisibility(VISIBLE);
            mBackTextView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mBackTextView, GONE);
        }
    }

    /**
     * 设置右边是否显示文本
     *
     * @param isShow
     */
    public void setRightShowText(boolean isShow) {
        // Only changes visibility; the text and listener stay as they were.
        if (isShow) {
            mSubmitTextView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mSubmitTextView, VISIBLE);
        } else {
            mSubmitTextView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mSubmitTextView, GONE);
        }
    }

    /**
     * 设置左边文本
     *
     * @param backText
     */
    public void setBackText(String backText) {
        mBackTextView.setText(backText);
    }

    /**
     * 设置右边文本
     *
     * @param backText
     */
    public void setSubmitText(String backText) {
        mSubmitTextView.setText(backText);
    }

    /**
     * 获取自定义属性（下标对应 R.styleable.TopBarView）
     *
     * @param a
     */
    void getCommonFieldFormTypedArray(Context context, TypedArray a) {
        // Defaults follow the current display, e.g. 18sp at density 3 and font scale 1 is 54px.
        mLeftBackDrawableRes = a.getResourceId(R.styleable.TopBarView_tbv_leftBackDrawable, R.drawable.icon_back);
        // The default sizes are given in sp and turned into pixels here, so they follow the user's
        // font scale.
        mTitleTextSize = a.getDimensionPixelSize(R.styleable.TopBarView_tbv_titleTextSize, QMUIDisplayHelper.sp2px(context, 18));
        mBackTextSize = a.getDimensionPixelSize(R.styleable.TopBarView_tbv_leftBackTextSize, QMUIDisplayHelper.sp2px(context, 16));
        mSubmitTextSize = a.getDimensionPixelSize(R.styleable.TopBarView_tbv_submitTextSize, QMUIDisplayHelper.sp2px(context, 16));
        // When no colour attribute is set, all three texts use the same colour resource.
        mTitleTextColor = a.getColor(R.styleable.TopBarView_tbv_titleColor, context.getResources().getColor(R.color.qmui_config_color_60_pure_black));
        mBackTextColor = a.getColor(R.styleable.TopBarView_tbv_backTextColor, context.getResources().getColor(R.color.qmui_config_color_60_pure_black));
        mSubmitTextColor = a.getColor(R.styleable.TopBarView_tbv_submitTextColor, context.getResources().getColor(R.color.qmui_config_color_60_pure_black));
        mTopBarHeight = a.getDimensionPixelSize(R.styleable.TopBarView_tbv_height, QMUIDisplayHelper.dp2px(context, 60));
        // getString returns null when the attribute is absent, and the matching TextView then
        // shows no text.
        mBackText = a.getString(R.styleable.TopBarView_tbv_leftBackText);
        mSubmitText = a.getString(R.styleable.TopBarView_tbv_submitText);
        mTitleText = a.getString(R.styleable.TopBarView_tbv_titleText);
        // With no attributes set, the title is not bold, the left side shows the icon, the submit
        // text is hidden and no status bar space is added.
        mTitleTextBold = a.getBoolean(R.styleable.TopBarView_tbv_titleTextBold, false);
        mLeftShowText = a.getBoolean(R.styleable.TopBarView_tbv_backShowText, false);
        mRightShowText = a.getBoolean(R.styleable.TopBarView_tbv_rightShowText, false);
        mPaddingTop = a.getBoolean(R.styleable.TopBarView_tbv_paddingTop, false);
    }
}
