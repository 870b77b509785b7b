/*
 * Displays one download's progress: a title, a percent label, a clipped progress bar and a glow
 * image that slides along the bar's leading edge. onCreate inflates and sizes the views and starts
 * the bar empty; setProcess then updates the label, bar fill and glow position together, and
 * setTitle swaps the heading. View fields are null until the first show runs onCreate, and the
 * setters check for that before touching them.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.ui.UIViewAutoSize;

/**
 * 下载进度对话框
 */
public class DownloadApkDialog extends BaseDialog {
    // Data
    private TextView tvTitle = null;

    /**
     * Non-null only after onCreate; setProcess uses it as the sign that the views exist.
     */
    private TextView tvProcess = null;

    private ImageView ivProgressBar = null;

    /**
     * Positioned by setPos through its left margin, so its layout params must be
     * MarginLayoutParams.
     */
    private ImageView ivGlow = null;

    /**
     * 构造函数
     *
     * @param context 应用程序上下文信息
     */
    public DownloadApkDialog(Context context) {
        // 构造基类
        super(context, UIUtil.getStyleId(context, "DialogCustom"));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 构造基类
        super.onCreate(savedInstanceState);

        // 界面布局
        setContentView(((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                UIUtil.getLayoutId(getContext(), "st_dialog_download_apk"), null));

        // 设置主面板
        RelativeLayout layoutMain = findViewById(UIUtil
                .getViewId(getContext(), "RlMain"));
        // 设置背景
        layoutMain.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_download_01"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_01"), layoutMain);

        // 设置中间布局大小
        UIUtil.setVisibleWidth(
                findViewById(UIUtil.getViewId(getContext(), "RlCenter")),
                502.0);

        // 设置标题1栏
        tvTitle = findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
        UIUtil.setTextSize(tvTitle, 24);

        // 设置标题2
        TextView textTitle2 = findViewById(UIUtil.getViewId(getContext(),
                "TvTitle2"));
        UIUtil.setTextSize(textTitle2, 24);

        // 设置进度数值
        tvProcess = findViewById(UIUtil.getViewId(getContext(), "TvProcess"));
        UIUtil.setTextSize(tvProcess, 24);

        // add glow
        ivProgressBar = findViewById(UIUtil.getViewId(getContext(),
                "IvProgressBar"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_03"), ivProgressBar);

        ivGlow = findViewById(UIUtil.getViewId(getContext(), "IvGlow"));
        ivGlow.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_download_05"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_05"), ivGlow);

        // 设置初始进度值为0
        ClipDrawable clip = (ClipDrawable) ivProgressBar.getDrawable();
        // ClipDrawable levels run from 0 to 10000, so level 0 shows none of the bar image.
        clip.setLevel(0);

        // 进度条背景
        ImageView ivProcessBg = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_02"), ivProcessBg);
    }

    /**
     * 更新标题
     *
     * @param title  第1个标题
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle(CharSequence); a String argument resolves here and writes
        // TvTitle1 rather than the window title.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 更新进度
     *
     * @param process 第1个进度
     */
    public void setProcess(int process) {
        if (tvProcess != null) {
            // The label shows the raw value even outside 0..100, while the bar below only changes
            // for values in range.
            tvProcess.setText(String.valueOf(process) + "%");

            if (process >= 0 && process <= 100) {
                ClipDrawable clip = (ClipDrawable) ivProgressBar.getDrawable();
                // Scales percent to ClipDrawable's 0..10000 level range: 37 becomes 3700,
                // revealing 37% of the image.
                clip.setLevel(process * 100);
            }
        }

        setPos(ivProgressBar, ivGlow, process);
    }

    private void setPos(ImageView progressbar, ImageView glow, int process) {
        if (progressbar == null || glow == null) {
            return;
        }
        // Measured widths are 0 before the first layout pass, so an update made before then hides
        // the glow instead of placing it.
        if (progressbar.getMeasuredWidth() == 0 || glow.getMeasuredWidth() == 0) {// 兼容版本，可能出现资源丢失情况
            glow.setVisibility(View.INVISIBLE);
            return;
        }
        int containerWidth = progressbar.getMeasuredWidth();
        int glowWidth = glow.getMeasuredWidth();
        // The glow shows only strictly between 0 and 100 and is hidden at the ends. With process
        // 50, a 400 px bar and a 40 px glow, leftMargin = 50*400/100 - 40/2 = 180, centering the
        // glow on the fill edge; integer division drops fractions.
        if (process > 0 && process < 100) {
            glow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) glow.getLayoutParams();
            layoutParams.leftMargin = (process * containerWidth / 100) - glowWidth / 2;
            glow.setLayoutParams(layoutParams);
        } else {
            glow.setVisibility(View.INVISIBLE);
        }
    }
    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // 调用基类
        super.dismiss();
    }

}
