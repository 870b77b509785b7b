/*
 * Shows the user agreement, loaded as HTML from Config, in a modal dialog and records whether the
 * player accepts it. onCreate inflates a layout found by name through UIUtil, sizes the panel and
 * accept button to their drawables, and scales three margins by screen height. onClick handles the
 * two buttons. Accepting saves the flag in SharedPreference, dismisses the dialog and asks
 * MainActivity to close the protocol. Closing asks MainActivity to show an OK_EXIT alert. Both
 * calls happen only when MainApplication's current activity is a MainActivity.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;

/**
 * Brief 用户协议弹窗
 */
public class UserProtocolDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The dialog style is looked up by its resource name "DialogCustom" through UIUtil, like every
     * layout, view and drawable id in this class.
     */
    public UserProtocolDialog(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }


    /**
     * Converts a design-height value to screen pixels by the ratio of the real pixel height to
     * UIUtil.DESIGN_HEIGHT. For example, on a screen twice DESIGN_HEIGHT tall, 10 becomes 20. The
     * int cast truncates any fraction.
     */
    private int scaleSize(int original) {
        return (int)(original* ScreenUtil.sRealPixelHeight/UIUtil.DESIGN_HEIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_* attributes on the layout's root are not applied, so the
        // panel's size comes from the autoSize calls below.
        View view = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_userprotocol"), null);
        setContentView(view);

        //Content View
        RelativeLayout rlMain = findViewById(UIUtil.getViewId(getContext(),"RlMain"));
        rlMain.setBackgroundResource(UIUtil.getDrawableId(getContext(),"st_dialog_protocol_01"));
        // autoSize gets the same drawable id as the background, so the panel's size follows that
        // image.
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_protocol_01"),rlMain);


        RelativeLayout rlProtocolTitle = findViewById(UIUtil.getViewId(getContext(),"RlProtocolTitle"));
        // The cast needs the title's parent in the layout to be a RelativeLayout, or it throws
        // ClassCastException. The same holds for the content and bottom rows.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)rlProtocolTitle.getLayoutParams();

        // 按比例缩放Margin
        titleLayoutParams.topMargin = scaleSize(10);
        // Passing the changed params back through setLayoutParams makes the view lay out again
        // with the new margin.
        rlProtocolTitle.setLayoutParams(titleLayoutParams);

        //用户协议Title
        TextView labelProtocolTitle = findViewById(UIUtil.getViewId(getContext(),"LabelProtocolTitle"));
        UIUtil.setTextSize(labelProtocolTitle,24);

        //协议Content
        TextView textUserAgreement = findViewById(UIUtil.getViewId(getContext(),"TextUserAgreement"));

        // Html.fromHtml turns the stored protocol markup into styled text, so tags in the config
        // string render rather than show literally.
        textUserAgreement.setText(Html.fromHtml(Config.getInstance().getUserProtocol()));
        UIUtil.setTextSize(textUserAgreement,22);

        RelativeLayout rlContent = findViewById(UIUtil.getViewId(getContext(),"RLContent"));
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)rlContent.getLayoutParams();
        contentLayoutParams.topMargin = scaleSize(20);
        rlContent.setLayoutParams(contentLayoutParams);
        UIUtil.setVisibleHeight(rlContent,380.0);


        RelativeLayout rlBottom = findViewById(UIUtil.getViewId(getContext(),"RLBottom"));
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams)rlBottom.getLayoutParams();
        bottomLayoutParams.bottomMargin = scaleSize(20);
        rlBottom.setLayoutParams(bottomLayoutParams);

        //确定按钮
        Button btnAcceptUserProtocol = findViewById(UIUtil.getViewId(getContext(),"BtnAcceptUserProtocol"));
        btnAcceptUserProtocol.setOnClickListener(this);
        // The close button needs no local reference, because onClick tells the two buttons apart
        // by id.
        findViewById(UIUtil.getViewId(getContext(), "BtnCloseProtocol")).setOnClickListener(this);
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_protocol_03"),btnAcceptUserProtocol);
        btnAcceptUserProtocol.setBackgroundResource(UIUtil.getDrawableId(getContext(),"st_dialog_protocol_03"));
        // This literal replaces whatever text the layout gives the accept button.
        btnAcceptUserProtocol.setText("确定");


    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO auto-tracking agent before any handling.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Ids are resolved by name again on each click and compared with the clicked view's id.
        if (id == UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol")) {
            // The acceptance flag is stored before the dialog is dismissed, so it is saved
            // whatever the activity check below finds.
            SharedPreference.getInstance().setAcceptUserProtocol(MainApplication.getInstance().getCurrentActivity(), true);
            dismiss();
            // If there is no current activity, or it is not a MainActivity, accepting only saves
            // the flag and closes the dialog.
            Activity currentActivity =  MainApplication.getInstance().getCurrentActivity();
            if(currentActivity != null){
                if(currentActivity instanceof MainActivity){
                    ((MainActivity)currentActivity).closeUserProtocol();
                }
            }
        }else if(id == UIUtil.getViewId(getContext(), "BtnCloseProtocol")){
            //取消，不同意用户协议
            Activity currentActivity =  MainApplication.getInstance().getCurrentActivity();
            // Declining does not dismiss this dialog. It only asks MainActivity for the OK_EXIT
            // confirmation alert, and nothing happens if the current activity is not a
            // MainActivity.
            if(currentActivity != null){
                if(currentActivity instanceof MainActivity){
                    ((MainActivity)currentActivity).showAlertDialog(Constants.AlertDialogType.OK_EXIT, "您确定要拒绝用户协议吗? 拒绝后将直接退出客户端, 无法进入游戏哦");
                }
            }

        }
    }

    /**
     * Only forwards to BaseDialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
