/*
 * Displays two downloads at once, each with two title lines, a percent label, a clipped fill bar
 * over a fully shown background and a glow marking the fill edge. onCreate inflates, sizes and
 * caches every view; update then rewrites all six values in one call and positions both glows
 * through setPos. There are no null checks in update, so it needs onCreate to have run, which
 * happens on the first show.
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
public class DownloadDialog extends BaseDialog {
    // Data
    private TextView tvTitle1 = null;
    /**
     * Titles 1 and 2 belong to the first download and 3 and 4 to the second, matching the argument
     * order of update.
     */
    private TextView tvTitle2 = null;
    private TextView tvTitle3 = null;
    private TextView tvTitle4 = null;

    private TextView tvProgress1 = null;
    private TextView tvProgress2 = null;

    /**
     * Fill bars whose ClipDrawable level update sets; each pairs with the glow of the same number.
     */
    private ImageView ivProgressBar1;
    private ImageView ivProgressBar2;

    /**
     * Glow views need MarginLayoutParams, since setPos moves them through leftMargin.
     */
    private ImageView ivGlow1;
    private ImageView ivGlow2;

    /**
     * 构造函数
     * 
     * @param context
     *            应用程序上下文信息
     */
    public DownloadDialog(Context context) {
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
                UIUtil.getLayoutId(getContext(), "st_dialog_download"), null));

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
        tvTitle1 = findViewById(UIUtil.getViewId(getContext(), "TvTitle1"));
        UIUtil.setTextSize(tvTitle1, 20);

        // 设置标题2
        tvTitle2 = findViewById(UIUtil.getViewId(getContext(), "TvTitle2"));
        UIUtil.setTextSize(tvTitle2, 20);

        // 设置标题3栏
        tvTitle3 = findViewById(UIUtil.getViewId(getContext(), "TvTitle3"));
        UIUtil.setTextSize(tvTitle3, 20);

        // 设置标题4
        tvTitle4 = findViewById(UIUtil.getViewId(getContext(), "TvTitle4"));
        UIUtil.setTextSize(tvTitle4, 20);

        // 设置进度数值1
        tvProgress1 = findViewById(UIUtil.getViewId(getContext(),
                "TvProcess1"));
        UIUtil.setTextSize(tvProgress1, 20);

        // 设置进度数值2
        tvProgress2 = findViewById(UIUtil.getViewId(getContext(),
                "TvProcess2"));
        UIUtil.setTextSize(tvProgress2, 20);

        // add glow
        ivProgressBar1 = findViewById(UIUtil.getViewId(getContext(),
                "IvProgressBar1"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_03"), ivProgressBar1);

        ivProgressBar2 = findViewById(UIUtil.getViewId(getContext(),
                "IvProgressBar2"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_04"), ivProgressBar2);

        ivGlow1 = findViewById(UIUtil.getViewId(getContext(), "IvGlow1"));
        ivGlow1.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_download_05"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_05"), ivGlow1);

        ivGlow2 = findViewById(UIUtil.getViewId(getContext(), "IvGlow2"));
        ivGlow2.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_download_06"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_05"), ivGlow2);
        
        //进度条背景1
        ImageView ivProcessBg1 = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg1"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_02"), ivProcessBg1);
        // The background bars are ClipDrawables too; level 10000 is the top of the 0..10000 range,
        // so each background is shown in full behind its fill.
        ClipDrawable clip1 = (ClipDrawable) ivProcessBg1.getDrawable();
        //设置为100%
        clip1.setLevel(10000);
        
        //进度条背景2
        ImageView ivProcessBg2 = findViewById(UIUtil.getViewId(getContext(), "IvProcessBg2"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_download_02"), ivProcessBg2);
        ClipDrawable clip2 = (ClipDrawable) ivProcessBg2.getDrawable();
        //设置为100%
        clip2.setLevel(10000);
    }

    /**
     * 更新进度
     * 
     * @param titleString1
     *            第1个标题
     * @param titleString2
     *            第2个标题
     * @param progress1
     *            第1个进度
     * @param titleString3
     *            第3个标题
     * @param titleString4
     *            第4个标题
     * @param progress2
     *            第2个进度
     */
    public void update(String titleString1, String titleString2, int progress1,
            String titleString3, String titleString4, int progress2) {
        tvTitle1.setText(titleString1);

        tvTitle2.setText(titleString2);

        tvTitle3.setText(titleString3);

        tvTitle4.setText(titleString4);

        // Labels show the raw numbers even when they fall outside 0..100.
        tvProgress1.setText(progress1 + "%");

        tvProgress2.setText(progress2 + "%");

        // The fill level changes only for 1..100; a 0 leaves the bar at its previous level rather
        // than emptying it, so 40 followed by 0 keeps 40% filled. A value of 40 maps to level
        // 4000.
        if (progress1 > 0 && progress1 <= 100) {
            ClipDrawable clip = (ClipDrawable) ivProgressBar1.getDrawable();
            clip.setLevel(progress1 * 100);
        }

        if (progress2 > 0 && progress2 <= 100) {
            ClipDrawable clip = (ClipDrawable) ivProgressBar2.getDrawable();
            clip.setLevel(progress2 * 100);
        }	
        
        // Glows are placed after the fills so both follow the same progress values; each call
        // works on its own bar and glow pair.
        setPos(ivProgressBar1,ivGlow1,progress1);
        setPos(ivProgressBar2, ivGlow2, progress2);
    }
    
    private void setPos(ImageView progressbar , ImageView glow,int process){
    	if(progressbar == null || glow == null){
    		return;
    	}
    	// Widths are 0 until the views have been laid out, so early calls hide the glow instead of
    	// computing a position.
    	if(progressbar.getMeasuredWidth() == 0 || glow.getMeasuredWidth() == 0){//兼容版本，可能出现资源丢失情况
    		glow.setVisibility(View.INVISIBLE);
    		return;
    	}
    	int containerWidth = progressbar.getMeasuredWidth();
    	int glowWidth = glow.getMeasuredWidth();
    	// Only values strictly between 0 and 100 show the glow. Example: process 25, bar 600 px,
    	// glow 60 px gives leftMargin = 25*600/100 - 60/2 = 120.
    	if(process > 0 && process < 100){
    		glow.setVisibility(View.VISIBLE);
    		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) glow.getLayoutParams();
    		// process*containerWidth is computed before dividing, so integer division loses
    		// little: 25*601/100 is 150, whereas 25/100*601 would be 0.
    		layoutParams.leftMargin = (process*containerWidth/100)-glowWidth/2;
    		glow.setLayoutParams(layoutParams);
    	}else{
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
