/*
 * Shows the same user agreement dialog with another layout. A background ImageView is sized to its
 * drawable, and the title, scroll box and accept button are placed by margins in design units,
 * converted through UIViewAutoSize.scaleSizeHeight and scaleSizeWidth. The agreement HTML from
 * Config fills a TextView inside the ScrollView, so long text scrolls within a fixed box. onClick
 * works the same way as in UserProtocolDialog: accepting saves the flag and closes through
 * MainActivity, and declining asks MainActivity for an OK_EXIT alert.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;

public class UserProtocolTest extends BaseDialog implements View.OnClickListener{

    public UserProtocolTest(Context context) {
        super(context, UIUtil.getStyleId(context,"DialogCustom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(UIUtil.getLayoutId(getContext(),"st_dialog_user_protocol_test"), null);
        setContentView(view);

        //背景
        ImageView  ivBg = findViewById(UIUtil.getViewId(getContext(),"IvBg"));
        ivBg.setBackgroundResource(UIUtil.getDrawableId(getContext(),"st_dialog_protocol_01"));
        // The background image view is sized from the same drawable it shows, so its pixel size
        // decides the dialog's size.
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_protocol_01"),ivBg);

        TextView tvTitle = findViewById(UIUtil.getViewId(getContext(),"TvProtocolTitle"));
        UIUtil.setTextSize(tvTitle,24);
        // The cast needs the title's parent to be a RelativeLayout. The scroll view and button
        // params below rely on the same thing.
        RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
        // 135 design units are converted to pixels with the height scale.
        tvTitleLayoutParams.topMargin = UIViewAutoSize.scaleSizeHeight(135);
        tvTitle.setLayoutParams(tvTitleLayoutParams);


        ScrollView scrollView = findViewById(UIUtil.getViewId(getContext(),"SvProtocol"));
        RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams)scrollView .getLayoutParams();
        svLayoutParams.topMargin = UIViewAutoSize.scaleSizeHeight(170);
        svLayoutParams.leftMargin = UIViewAutoSize.scaleSizeHeight(220);
        // The scroll box takes a fixed 790 by 350 design units, so agreement text taller than that
        // scrolls inside it instead of growing the dialog.
        svLayoutParams.height = UIViewAutoSize.scaleSizeHeight(350);
        svLayoutParams.width = UIViewAutoSize.scaleSizeWidth(790);




        // The top, left, height and width changes all take effect in this one setLayoutParams
        // call.
        scrollView.setLayoutParams(svLayoutParams);

        // tv content
        TextView tvAgreement = findViewById(UIUtil.getViewId(getContext(),"TvUserAgreement"));
        tvAgreement.setText(Html.fromHtml(Config.getInstance().getUserProtocol()));
        UIUtil.setTextSize(tvAgreement,22);

        //Btn认可
        Button btnAcceptUserProtocol = findViewById(UIUtil.getViewId(getContext(),"BtnAcceptUserProtocol"));
        btnAcceptUserProtocol.setOnClickListener(this);
        findViewById(UIUtil.getViewId(getContext(), "BtnCloseProtocol")).setOnClickListener(this);
        UIViewAutoSize.autoSize(getContext(),UIUtil.getDrawableId(getContext(),"st_dialog_protocol_03"),btnAcceptUserProtocol);
        btnAcceptUserProtocol.setBackgroundResource(UIUtil.getDrawableId(getContext(),"st_dialog_protocol_03"));
        RelativeLayout.LayoutParams btnAcceptUserLayoutParams = (RelativeLayout.LayoutParams)btnAcceptUserProtocol.getLayoutParams();
        // The scroll box spans 170 to 520 design units from the top (170 + 350). A top margin of
        // 540 leaves a 20-unit gap before the button, and because both use the same height scale,
        // the gap stays proportional on every screen.
        btnAcceptUserLayoutParams.topMargin = UIViewAutoSize.scaleSizeHeight(540);

        btnAcceptUserProtocol.setLayoutParams(btnAcceptUserLayoutParams);
        // This comes after setBackgroundResource because setting a background can take on the
        // drawable's padding. The 1-pixel padding replaces it on all four sides.
        btnAcceptUserProtocol.setPadding(1,1,1,1);


    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO auto-tracking agent before the id checks.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == UIUtil.getViewId(getContext(), "BtnAcceptUserProtocol")) {
            // The flag is saved before dismissing, so acceptance is recorded even when the current
            // activity is not a MainActivity.
            SharedPreference.getInstance().setAcceptUserProtocol(MainApplication.getInstance().getCurrentActivity(), true);
            dismiss();
            Activity currentActivity =  MainApplication.getInstance().getCurrentActivity();
            if(currentActivity != null){
                if(currentActivity instanceof MainActivity){
                    ((MainActivity)currentActivity).closeUserProtocol();
                }
            }
        }else if(id == UIUtil.getViewId(getContext(), "BtnCloseProtocol")){
            //取消，不同意用户协议
            Activity currentActivity =  MainApplication.getInstance().getCurrentActivity();
            // Declining leaves this dialog open and only asks MainActivity for the OK_EXIT
            // confirmation alert.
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
