/*
 * Shows one of several placeholder states over a content area: a loading spinner, a plain message,
 * a network error with a refresh button, or an empty result with a picture and an optional go-home
 * button. Each public show method first sets the child views it needs, then makes the whole view
 * visible. hide removes it again. The no-data overloads all end in the Drawable variant, which
 * also records the last empty text and picture for the getters.
 */
package com.selreria.shentucamp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class UIEmptyView extends FrameLayout {

    public TextView mTitleTextView;
    public ImageView ivEmptyImg;
    private ImageView ivErrorImg;
    private QMUIRoundButton qrbToHome;
    private QMUIRoundButton qrbRefresh;
    private QMUILoadingView mLoadingView;
    private String emptyText;
    private Drawable emptyDrawable;

    /**
     * Returns the text from the last showNotData call, or null if none has run yet; the error and
     * message states leave it unchanged.
     */
    public String getEmptyText() {
        return emptyText;
    }

    public Drawable getEmptyDrawable() {
        return emptyDrawable;
    }

    public UIEmptyView(Context context) {
        this(context, null);
    }

    public UIEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true);
        mLoadingView = findViewById(R.id.empty_view_loading);
        ivErrorImg = findViewById(R.id.iv_error_img);
        ivEmptyImg = findViewById(R.id.iv_empty_img);
        mTitleTextView = findViewById(R.id.tv_tip_content);
        qrbToHome = findViewById(R.id.qrb_to_home);
        qrbRefresh = findViewById(R.id.qrb_refresh);
    }

    /**
     * Loading state: the spinner follows the flag, and the message, both images and the refresh
     * button are hidden. The go-home button keeps its current visibility.
     */
    public void show(boolean showEmptyView) {
        setLoadingShowing(showEmptyView);
        mTitleTextView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTitleTextView, View.GONE);
        ivErrorImg.setVisibility(View.GONE);
        ivEmptyImg.setVisibility(View.GONE);
        qrbRefresh.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbRefresh, View.GONE);
        show();
    }

    /**
     * Message-only state. A null msg hides the title through setTitleText. Both images keep
     * whatever visibility they had before.
     */
    public void show(String msg) {
        setLoadingShowing(false);
        setTitleText(msg);
        qrbToHome.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbToHome, View.GONE);
        qrbRefresh.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbRefresh, View.GONE);
        show();
    }

    private void show() {
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
    }

    /**
     * 请求失败 展示
     */
    public void showError() {
        setLoadingShowing(false);
        mTitleTextView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTextView, View.VISIBLE);
        mTitleTextView.setText("网络不太稳定哦~");
        ivErrorImg.setVisibility(View.VISIBLE);
        ivEmptyImg.setVisibility(View.GONE);
        qrbToHome.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbToHome, View.GONE);
        qrbRefresh.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(qrbRefresh, View.VISIBLE);
        show();
    }

    /**
     * Loads the drawable from the resource id, then uses the Drawable overload.
     */
    public void showNotData(String emptyText, @DrawableRes int drawableResId) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        showNotData(emptyText, drawable);
    }

    public void showNotData(String emptyText, Drawable emptyDrawable) {
        setLoadingShowing(false);
        // Kept so callers can read the current empty state back through the getters.
        this.emptyText =emptyText;
        this.emptyDrawable =emptyDrawable;
        mTitleTextView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTextView, View.VISIBLE);
        mTitleTextView.setText(emptyText);
        ivErrorImg.setVisibility(View.GONE);
        ivEmptyImg.setVisibility(View.VISIBLE);
        ivEmptyImg.setImageDrawable(emptyDrawable);
        qrbRefresh.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbRefresh, View.GONE);
        qrbToHome.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrbToHome, View.GONE);
        show();
    }

    public void showNotData(@StringRes int emptyText) {
        showNotData(getResources().getString(emptyText));
    }

    /**
     * Only the text argument is passed on.
     */
    public void showNotData(boolean showEmptyView, String btnString, String text) {
        showNotData(text);
    }


    public void showNotData(String emptyText) {
        showNotData(emptyText, R.drawable.ic_empty_img);
    }

    public void showNotData() {
        showNotData("暂时没有游戏哦~");
    }

    public void hide() {
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
    }

    /**
     * showNotData hides the go-home button, so it has to be shown again after that call, not
     * before.
     */
    public void showToHomeNotData(OnClickListener onClickListener) {
        showNotData("还没有玩过游戏哦~");
        qrbToHome.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(qrbToHome, View.VISIBLE);
        qrbToHome.setOnClickListener(onClickListener);
    }

    /**
     * True only when this view itself is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the spinner's visibility, which is changed only through setLoadingShowing.
     */
    public boolean isLoading() {
        return mLoadingView.getVisibility() == View.VISIBLE;
    }

    public void setLoadingShowing(boolean isShowing) {
        int visibility = isShowing ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mLoadingView, visibility);
    }

    /**
     * A null text hides the title, but an empty string still counts as non-null and leaves it
     * visible, taking space with nothing drawn.
     */
    public void setTitleText(String text) {
        mTitleTextView.setText(text);
        int visibility = text != null ? View.VISIBLE : View.GONE;
        mTitleTextView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mTitleTextView, visibility);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setBtnListener(OnClickListener listener) {
        qrbRefresh.setOnClickListener(listener);
    }
}
