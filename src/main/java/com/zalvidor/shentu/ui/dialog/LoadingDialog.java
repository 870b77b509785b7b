/*
 * Shows a non-cancelable loading box with one explanatory text line, built with the DialogNoTitle
 * style. setExplain updates the text once onCreate has found its view, and setDialogWindowAttr
 * replaces the window background with an image loaded through the base class's getBitMap.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;

/**
 * 加载对话框
 */
public class LoadingDialog extends BaseDialog {
    // Data
    private TextView mTextExplain = null;

    /**
     * 构造函数
     *
     * @param context
     *            应用程序上下文信息
     */
    public LoadingDialog(Context context) {
        // 构造主类
        super(context, UIUtil.getStyleId(context, "DialogNoTitle"));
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
                UIUtil.getLayoutId(mContext, "st_dialog_progress"), null));
        // 说明
        mTextExplain = findViewById(UIUtil.getViewId(mContext,
                "TextExplain"));
    }

    /**
     * 设置窗口背景
     */
    public void setDialogWindowAttr() {
        // Uses the RGB_565 decode from getBitMap, so any transparency in the image is lost; the
        // window exists from construction, so this can run before show.
        getWindow().setBackgroundDrawable(
                getBitMap(UIUtil.getDrawableId(mContext, "st_dialog_loading_01")));
    }

    /**
     * 设置说明文字
     *
     * @param explain
     *            加载中说明
     */
    public void setExplain(String explain) {
        // A call before the first show finds the field still null and is ignored.
        if (mTextExplain != null) {
            mTextExplain.setText(explain);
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
