/*
 * Shows a contact panel filled from the OEMServerList entries "qq", "wx" and "mainurl", with
 * buttons to close, open a chat, and hand the website or "wx" value to
 * PlatformSDK.setPasteboardText. The labels are filled once in onCreate, while each button press
 * reads its entry again, so a press sees the current value even if the labels are stale. Feedback
 * on empty or invalid values is shown as a toast only when the app's current activity is a
 * MainActivity; otherwise the press does nothing visible.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.Tools;

/**
 * Holds no state of its own; every value comes from OEMServerList at the moment it is needed.
 */
public class ServiceCenterDialog extends BaseDialog implements View.OnClickListener {


    /**
     * 构造函数
     *
     * @param context
     */
    public ServiceCenterDialog(Context context) {
        // 构造基类
        super(context, UIUtil.getStyleId(context, "DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 构造基类
        super.onCreate(savedInstanceState);
        // 界面布局
        setContentView(((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                UIUtil.getLayoutId(getContext(), "st_dialog_service_center"), null));

        // 设置内容区大小
        RelativeLayout layoutMain = findViewById(UIUtil
                .getViewId(getContext(), "RlMain"));
        // 设置背景
        layoutMain.setBackgroundResource(UIUtil.getDrawableId(getContext(),
                "st_dialog_services_center_01"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(),
                "st_dialog_services_center_01"), layoutMain);

        TextView textQQ = findViewById(UIUtil.getViewId(getContext(),
                "TextQQ"));
        // Values are read once here; later changes to OEMServerList do not reach these labels,
        // because onCreate runs once per dialog instance.
        textQQ.setText(OEMServerList.getInstance().getMapInfo("qq"));
        TextView textWechat = findViewById(UIUtil.getViewId(getContext(),
                "TextWechat"));
        textWechat.setText(OEMServerList.getInstance().getMapInfo("wx"));
        TextView textWebsite = findViewById(UIUtil.getViewId(getContext(),
                "TextWebsite"));
        textWebsite.setText(OEMServerList.getInstance().getMapInfo("mainurl"));
        Button buttonClose = findViewById(UIUtil.getViewId(getContext(),
                "BtnCloseContactUs"));
        // All four buttons share this dialog as listener, and onClick picks the action by
        // comparing view ids looked up by name.
        buttonClose.setOnClickListener(this);
        Button buttonAddQQ = findViewById(UIUtil.getViewId(getContext(),
                "BtnAddQQ"));
        buttonAddQQ.setOnClickListener(this);

        Button buttonCopyWebsite = findViewById(UIUtil.getViewId(getContext(),
                "BtnCopyWebsite"));
        buttonCopyWebsite.setOnClickListener(this);

        Button buttonCopyWx = findViewById(UIUtil.getViewId(getContext(),
                "BtnCopyWx"));
        buttonCopyWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == UIUtil.getViewId(getContext(), "BtnCloseContactUs")) {
            // With the base class making the dialog non-cancelable, this button is the dialog's
            // own way to close it.
            this.dismiss();
        } else if (v.getId() == UIUtil.getViewId(getContext(), "BtnAddQQ")) {
            String qqnumber = OEMServerList.getInstance().getMapInfo("qq");
            // The number must be non-empty and pass Tools.isNumeric before it is put into the chat
            // URL; otherwise the press stops here after the optional toast.
            if (qqnumber == null || qqnumber.isEmpty() || !Tools.isNumeric(qqnumber)) {
                Activity currentActivity = MainApplication.getInstance().getCurrentActivity();
                if (currentActivity != null && currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).showToast("QQ格式不对");
                }
                return;

            }
            try {
                // Without a current activity there is nothing to start from, so the press is
                // dropped without feedback.
                Activity currentActivity = MainApplication.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                            + OEMServerList.getInstance().getMapInfo("qq");
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the URL scheme, which the catch below turns into a toast.
                    currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
                e.printStackTrace();
                Activity currentActivity = MainApplication.getInstance().getCurrentActivity();
                if (currentActivity != null && currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).showToast("您还未安装QQ哦");
                }
            }
        } else if (v.getId() == UIUtil.getViewId(getContext(), "BtnCopyWebsite")) {
            String website = OEMServerList.getInstance().getMapInfo("mainurl");
            // A missing or empty website stops here; only a non-empty value is passed on.
            if (website == null || website.isEmpty()) {
                Activity currentActivity = MainApplication.getInstance().getCurrentActivity();
                if (currentActivity != null && currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).showToast("网站地址为空");
                }
                return;
            }
            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), website);
        } else if (v.getId() == UIUtil.getViewId(getContext(), "BtnCopyWx")) {
            // Same guard as the website branch, applied to the "wx" entry.
            String wx = OEMServerList.getInstance().getMapInfo("wx");
            if (wx == null || wx.isEmpty()) {
                Activity currentActivity = MainApplication.getInstance().getCurrentActivity();
                if (currentActivity != null && currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).showToast("没有微信公众号");
                }
                return;
            }
            PlatformSDK.setPasteboardText(MainApplication.getInstance().getCurrentActivity(), wx);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
