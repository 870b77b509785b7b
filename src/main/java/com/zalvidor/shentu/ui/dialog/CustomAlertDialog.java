/*
 * Shows a two-button confirm box whose message and button labels callers set after showing it, and
 * which reports each button press to DialogManager together with an alert type. The caller sets
 * the type with setAlertType; onClick passes it on so the manager can tell which alert was
 * answered. Views are sized and skinned by name through UIUtil lookups in onCreate, which runs on
 * the first show, so the setters that touch views work only after that.
 */
package com.zalvidor.shentu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.ui.UIViewAutoSize;

/**
 * mAlertType starts as NULL, which is the value DialogManager receives if a button is pressed
 * before setAlertType is called.
 */
public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {
    // Data
    private Constants.AlertDialogType mAlertType = Constants.AlertDialogType.NULL;
    /**
     * Stays null until onCreate finds it, so setContent called before the first show is silently
     * ignored.
     */
    private TextView tvContent;

    /**
     * 构造函数
     *
     * @param context
     */
    public CustomAlertDialog(Context context) {
        // 构造基类
        super(context, UIUtil.getStyleId(context, "DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 构造基类
        super.onCreate(savedInstanceState);
        // 界面布局
        setContentView(((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                UIUtil.getLayoutId(getContext(), "st_dialog_custom_alert"), null));

        // region 面板
        // 设置内容区大小
        RelativeLayout layoutMain = findViewById(UIUtil
                .getViewId(getContext(), "RlMain"));
        // The same drawable id drives both autoSize and the background, so swapping the image
        // means changing both names together.
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_01"), layoutMain);
        // 设置背景
        layoutMain.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_01"));
        // 设置标题栏是可见
        UIUtil.setVisibleHeight(
                findViewById(UIUtil.getViewId(getContext(), "RlTop")),
                54.0);
        // endregion

        // region 中间区
        // 设置背景
        RelativeLayout centerRelativeLayout = findViewById(UIUtil
                .getViewId(getContext(), "CenterRelative"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_02"), centerRelativeLayout);
        centerRelativeLayout.setBackgroundResource(UIUtil
                .getDrawableId(getContext(), "st_dialog_alert_02"));
        // 设置标题
        TextView textTitle = findViewById(UIUtil.getViewId(getContext(), "TextLoginTitle"));
        UIUtil.setTextSize(textTitle, 24);

        // 设置内容
        tvContent = findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(tvContent, 20);
        // endregion

        // region 底部区
        // 取消按钮
        Button buttonCancel = findViewById(UIUtil.getViewId(getContext(),
                "BtnCancel"));
        // Both buttons share this dialog as listener; onClick tells them apart by comparing view
        // ids looked up by name.
        buttonCancel.setOnClickListener(this);
        // 按钮文字大小
        UIUtil.setButtonTextSize(buttonCancel, 24);
        // 设置背景
        buttonCancel.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_03"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_03"), buttonCancel);

        // 确认按钮
        Button buttonOk = findViewById(UIUtil.getViewId(getContext(),
                "BtnOk"));
        buttonOk.setOnClickListener(this);
        // 按钮文字大小
        UIUtil.setButtonTextSize(buttonOk, 24);
        // 设置背景
        buttonOk.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_03"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_alert_03"), buttonOk);
        // endregion
    }

    /**
     * 设置确认和取消按钮的文字
     */
    public void setOkAndCancelBtnText(String btnOkTitle, String btnCalcelTitle) {
        // Buttons are looked up on each call rather than cached, and the lookup needs the content
        // view set in onCreate, so call this after the dialog is shown.
        Button buttonOk = findViewById(UIUtil.getViewId(getContext(),
                "BtnOk"));
        buttonOk.setText(btnOkTitle);

        Button buttonCancel = findViewById(UIUtil.getViewId(getContext(),
                "BtnCancel"));
        buttonCancel.setText(btnCalcelTitle);
    }

    /**
     * 填充内容
     */
    public void setContent(String strcontent) {
        if (tvContent != null) {
            tvContent.setText(strcontent);
        }
    }

    /**
     * 设置对话框类型
     */
    public void setAlertType(Constants.AlertDialogType type) {
        // Must be set before the user can click, because onClick reads the field at press time.
        mAlertType = type;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 按钮点击触发相应的事件
        if (v.getId() == UIUtil.getViewId(getContext(), "BtnCancel")) {
            // Cancel always hides the dialog before notifying the manager; hide() keeps the
            // instance so it can be shown again.
            hide();
            DialogManager.getInstance().clickAlertDialogCancel(mAlertType);
        } else if (v.getId() == UIUtil.getViewId(getContext(), "BtnOk")) {
            // OK hides the dialog for every type except GO_BCAPP and GO_DOWNlOAD_BCAPP, which stay
            // on screen; for example a GO_BCAPP alert remains visible after OK while the manager
            // still gets the click.
            if (mAlertType != Constants.AlertDialogType.GO_BCAPP
                    && mAlertType != Constants.AlertDialogType.GO_DOWNlOAD_BCAPP) {
                hide();
            }
            DialogManager.getInstance().clickAlertDialogOK(mAlertType);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // 事件传递给父类
        super.dismiss();
    }

}
