/*
 * Drives a full-screen server picker whose single paged grid shows, depending on the mode, the
 * server groups, the servers of the chosen group, or the recently used servers. A fourth mode
 * replaces the grid with a text panel of edition notes or contact details. onStart runs initView,
 * which sizes views against a 1280x720 design and wires the buttons, and then updateUI, which
 * loads the first mode. Every mode change goes through showPage, which records curPage and
 * lastPage, and every list refresh builds a list of names and hands it to initViewPager. Picks are
 * written into GlobalStatus fields, which clickStartGameBtn reads before it starts the game flow.
 */
package com.zalvidor.shentu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.STPager;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps all mode state in instance fields, so the single grid click listener and the button
 * handlers decide what a tap means by reading curPage at the moment of the tap, not through
 * separate listeners per mode.
 */
public class STServerListStyle5Fragment extends STBaseFragment {

    /**
     * The four page codes are compared against curPage and lastPage. They must stay distinct from
     * each other and from the start values -1 and -2, so that the first showPage call always
     * counts as a change.
     */
    private final int SERVER_GROUP_LIST_PAGE = 0;
    private final int SERVER_LIST_PAGE = 1;
    private final int LOGIN_SERVER_LIST_PAGE = 2;
    private final int SERVER_GROUP_CONTENT_PAGE = 3;

    /**
     * These three arrays run in parallel with the buttons Btn1 to Btn5: entry i - 1 belongs to
     * button i. Each array therefore needs exactly five entries for the loops in initButtonEvents,
     * resetEditionBtns and changeEditionBtnStatus. EDITION_IMAGES supplies the panel title; the
     * other two supply the selected and normal button faces.
     */
    private final String[] EDITION_IMAGES = {"st_style_5_44", "st_style_5_45", "st_style_5_46", "st_style_5_47", "st_style_5_48"};
    private final String[] EDITION_BTN_SELECT_IMAGES = {"st_style_5_32", "st_style_5_34", "st_style_5_36", "st_style_5_38", "st_style_5_40"};
    private final String[] EDITION_BTN_IMAGES = {"st_style_5_31", "st_style_5_33", "st_style_5_35", "st_style_5_37", "st_style_5_39"};
    /**
     * Right-hand tip texts passed to updateTips. The first is shown while a group still has to be
     * chosen, the second while a server has to be chosen.
     */
    private final String TOP_TIP_RIGHT_SELECT_EDITION = "请先选择要玩的版本";
    private final String TOP_TIP_RIGHT_SELECT_SERVER = "请先选择要进入的区服";

    /**
     * Index of the chosen group in OEMServerList.getServerGroups(). refreshServerList and
     * selectServer use it to fetch that group's servers, so selectServerGroup must set it before
     * the server page is filled; it starts at 0.
     */
    private int selectServerGroupIndex = 0;
    /**
     * HTML text for the info panel. The edition button handler sets it and changeEditionBtnStatus
     * renders it; null is shown as empty text.
     */
    private String serverGroupContent = "";

    /**
     * The start values differ from each other and from every page code, so the first showPage call
     * moves -1 into lastPage and then sets curPage.
     */
    private int curPage = -1;
    private int lastPage = -2;

    // gridview 用于显示服务器组列表或具体的服名称
    private int gvColumns = 3; // 列数
    /**
     * Recomputed by initViewPager as ceil(count / pageSize); it is 0 for an empty list.
     */
    private int totalPage = 0; //总的数据页数
    /**
     * Grid cells per pager page; updateGridViewColumn lowers it to 8 when two columns are
     * configured. It is used both to split the list into pages and to turn a page-local grid
     * position back into a list index.
     */
    private int pageSize = 12; //每页显示的最大的数量
    /**
     * Zero-based pager page now on screen. The pager's page listener keeps it current, and each
     * refresh method resets it to 0 before rebuilding the pager.
     */
    private int curViewPage = 0; //当前页

    private List<String> pageData = new ArrayList<>();
    /**
     * One inflated grid page per entry. pagerAdapter is given this list when it is built, and
     * initViewPager clears and refills the list on each rebuild.
     */
    private List<View> viewViewList = new ArrayList<>();
    private STPager pagerAdapter = new STPager(viewViewList);
    /**
     * One grid adapter per pager page, in page order, so updateGvAdapterStatus can clear the
     * selection on every page except curViewPage.
     */
    private List<CommonGridViewAdapter> gvAdapterList = new ArrayList<>();
    /**
     * One indicator image per pager page, in the same order as gvAdapterList.
     */
    private List<ImageView> ivIndicators = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * The group chosen in selectServerGroup, or null if none was chosen or the index was out of
     * range; the edition buttons read their text from it.
     */
    private ServerGroup selectedServerGroup;
    private CommonGridViewAdapter serverGroupListAdapter;
    private CommonGridViewAdapter serverListAdapter;
    private CommonGridViewAdapter loginListAdapter;
    /** The recent-login entries the grid shows on the login page, in its order. */
    private final ArrayList<Map<String, String>> shownRecentList = new ArrayList<>();

    /**
     * Taken from the image views' backgrounds each time setStartGameVisible shows them.
     */
    private AnimationDrawable startGameAnim;
    private AnimationDrawable dragonEyeAnim;

    public STServerListStyle5Fragment() {

    }

    /**
     * Inflates the layout and, when the fragment is attached to a MainActivity, registers a touch
     * listener that counts rapid taps. The views used later are looked up through the activity in
     * onStart, not through the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts, ids and drawables are resolved by name through UIUtil, so every resource here
        // is looked up from a string at run time.
        View view = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list5"), container, false);

        if (getActivity() != null) {
            ((MainActivity)getActivity()).registerSTTouchListener(new STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent motionEvent) {
                    // Taps less than 1500 ms apart keep counting. After a longer gap, counting
                    // restarts at 1 with this tap, and the next tap is timed from it.
                    long touchCurrentTime = System.currentTimeMillis();
                    // The first tap finds touchTime still 0, so it always takes the counting
                    // branch, whatever the clock says. Example: taps at 0, 800, 1600, 2300 and
                    // 3000 ms each come less than 1500 ms after the previous one, so all five are
                    // counted in a row.
                    if (((touchCurrentTime - touchTime) >= 1500) && touchTime !=0) {
                        touchCount = 1;
                        touchTime = touchCurrentTime;
                    } else {
                        touchCount++;
                        touchTime = touchCurrentTime;
                    }

                    // On the fifth counted tap both counters go back to 0, so the next series
                    // starts fresh. Only the server list page acts on it: it flips OEMServerList's
                    // show-test-server flag and rebuilds the grid under the new flag. The other
                    // pages consume the series without effect.
                    if (touchCount >= 5) {
                        touchCount = 0;
                        touchTime = 0;

                        if (curPage == SERVER_GROUP_LIST_PAGE || curPage == LOGIN_SERVER_LIST_PAGE) {
                            return;
                        }

                        if (curPage == SERVER_LIST_PAGE) {
                            boolean bShowTest = OEMServerList.getInstance().getShowTestServer();
                            OEMServerList.getInstance().setShowTestServer(!bShowTest);
                            refreshServerList();
                            return;
                        }

                        if (curPage == SERVER_GROUP_CONTENT_PAGE) {
                            return;
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * initView and updateUI both run on every start, so views are resized, listeners rebound and
     * the screen reopened on the group list each time the fragment returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.initView();
        this.updateUI();
    }

    /**
     * Converts a length from the 720-pixel-high design to real pixels using the screen height
     * ratio. Example: on a 1080-pixel-high screen, scaleSize(180) = 180 * 1080 / 720 = 270. Most
     * horizontal margins also go through this height-based scale.
     */
    private int scaleSize(int size) {
        return (int)(size * ScreenUtil.sRealPixelHeight / 720.0f);
    }

    /**
     * Same conversion against the 1280-pixel design width. With a real width of 1920,
     * scaleWidthSize(152) = 152 * 1920 / 1280 = 228. In this class only RLDragonEye's right margin
     * uses it.
     */
    private int scaleWidthSize(int size) {
        return (int)(size * ScreenUtil.sRealPixelWidth / 1280.0f);
    }

    /**
     * Sizes the top bar, its inner row, the five edition buttons, the contact button and the back
     * button, using the same 1280x720 design units as the rest of the layout.
     */
    private void initTopView() {
        RelativeLayout relativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTop"));
        UIUtil.setVisibleSize(relativeLayout, 1280, 105);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
        layoutParams.rightMargin = scaleSize(180);
        relativeLayout.setLayoutParams(layoutParams);

        RelativeLayout rlTopRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRl"));
        RelativeLayout.LayoutParams layoutParamsRl = (RelativeLayout.LayoutParams)rlTopRl.getLayoutParams();
        layoutParamsRl.leftMargin = scaleSize(29);
        layoutParamsRl.topMargin = scaleSize(16);
        rlTopRl.setLayoutParams(layoutParamsRl);

        for (int i = 1; i <= 5; i++) {
            Button btnEdition = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            UIUtil.setVisibleSize(btnEdition, 103, 95);
        }

        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIUtil.setVisibleSize(btnContact, 103, 95);

        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        UIUtil.setVisibleSize(btnBack, 124, 86);
    }

    /**
     * Positions the tip row, the grid area and the page indicators for the current gvColumns.
     * Three columns get a 908-wide area with left margins of 88 and 66; two columns get a 784-wide
     * area with margins of 151 and 131. initCenterView calls it once with the default 3 columns,
     * and updateGridViewColumn calls it again when 2 columns are configured.
     */
    private void initGvView() {
        RelativeLayout rlTip = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterTop"));
        RelativeLayout.LayoutParams layoutParamTip = (RelativeLayout.LayoutParams)rlTip.getLayoutParams();
        if (gvColumns == 3) {
            layoutParamTip.leftMargin = scaleSize(88);
        } else {
            layoutParamTip.leftMargin = scaleSize(151);
        }

        layoutParamTip.topMargin = scaleSize(24);
        rlTip.setLayoutParams(layoutParamTip);

        RelativeLayout relativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));
        float fWidth = 908;
        if (gvColumns == 2) {
            fWidth = 784;
        }
        // The height stays 410 for both layouts. The indicator row below is given the same width
        // as the grid area.
        UIUtil.setVisibleSize(relativeLayout, fWidth, 410);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
        if (gvColumns == 3) {
            layoutParams.leftMargin = scaleSize(66);
        } else {
            layoutParams.leftMargin = scaleSize(131);
        }
        layoutParams.topMargin = scaleSize(17);
        relativeLayout.setLayoutParams(layoutParams);

        RelativeLayout rlIndicators = activity.findViewById(UIUtil.getViewId(getContext(), "RLIndicators"));
        UIUtil.setVisibleWidth(rlIndicators, fWidth);
        RelativeLayout.LayoutParams layoutParamsInner = (RelativeLayout.LayoutParams)rlIndicators.getLayoutParams();
        if (gvColumns == 3) {
            layoutParamsInner.leftMargin = scaleSize(66);
        } else {
            layoutParamsInner.leftMargin = scaleSize(131);
        }

        rlIndicators.setLayoutParams(layoutParamsInner);
    }

    /**
     * Sizes the centre panel, its two tip texts and the title image, then ends by laying out the
     * grid area for the current column count.
     */
    private void initCenterView() {
        RelativeLayout relativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        UIUtil.setVisibleSize(relativeLayout, 1188, 530);

        RelativeLayout relativeLayoutInner = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter1"));
        UIUtil.setVisibleSize(relativeLayoutInner, 1188, 509);
        relativeLayoutInner.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_59"));

        TextView tvServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        UIUtil.setTextSize(tvServerGroup, 22);

        TextView tvServer = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        UIUtil.setTextSize(tvServer, 22);

        ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        UIUtil.setVisibleSize(ivTitle, 135, 31);
        ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_41"));

        initGvView();
    }

    /**
     * Sizes the 360x720 right-hand column and places its top, centre and bottom groups, the eye
     * animation and the start button. The start button and its animation overlay share the same
     * 206x190 size.
     */
    private void initRightView() {
        RelativeLayout relativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));
        UIUtil.setVisibleSize(relativeLayout, 360, 720);
        relativeLayout.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_58"));

        RelativeLayout rlRightTopRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightTop"));
        RelativeLayout.LayoutParams layoutParamsTopRl = (RelativeLayout.LayoutParams)rlRightTopRl.getLayoutParams();
        layoutParamsTopRl.rightMargin = scaleSize(30);
        layoutParamsTopRl.topMargin = scaleSize(118);
        rlRightTopRl.setLayoutParams(layoutParamsTopRl);

        RelativeLayout rlDragonEye = activity.findViewById(UIUtil.getViewId(getContext(), "RLDragonEye"));
        RelativeLayout.LayoutParams layoutParamsDragonEyeYl = (RelativeLayout.LayoutParams)rlDragonEye.getLayoutParams();
        layoutParamsDragonEyeYl.bottomMargin = scaleSize(252);
        layoutParamsDragonEyeYl.rightMargin = scaleWidthSize(152);
        rlDragonEye.setLayoutParams(layoutParamsDragonEyeYl);

        RelativeLayout rlRightCenterRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightCenter"));
        RelativeLayout.LayoutParams layoutParamsCenterRl = (RelativeLayout.LayoutParams)rlRightCenterRl.getLayoutParams();
        layoutParamsCenterRl.rightMargin = scaleSize(30);
        layoutParamsCenterRl.topMargin = scaleSize(10);
        rlRightCenterRl.setLayoutParams(layoutParamsCenterRl);

        RelativeLayout rlRightBottomRl = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightBottom"));
        RelativeLayout.LayoutParams layoutParamsBottomRl = (RelativeLayout.LayoutParams)rlRightBottomRl.getLayoutParams();
        layoutParamsBottomRl.bottomMargin = scaleSize(60);
        layoutParamsBottomRl.rightMargin = scaleSize(40);
        rlRightBottomRl.setLayoutParams(layoutParamsBottomRl);

        Button serverGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        UIUtil.setVisibleSize(serverGroup, 271, 86);

        Button server = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        UIUtil.setVisibleSize(server, 271, 86);

        Button loginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        UIUtil.setVisibleSize(loginList, 271, 86);

        Button startGame = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        UIUtil.setVisibleSize(startGame, 206, 190);

        ImageView ivDragonEyeAnim = activity.findViewById(UIUtil.getViewId(getContext(), "IvDragonEyeAnim"));
        UIUtil.setVisibleSize(ivDragonEyeAnim, 110, 149);

        ImageView ivStartGameAnim = activity.findViewById(UIUtil.getViewId(getContext(), "IvAnimStartGame"));
        UIUtil.setVisibleSize(ivStartGameAnim, 206, 190);
    }

    /**
     * Lays out the info panel shown on SERVER_GROUP_CONTENT_PAGE. The text area is 380 high, inset
     * 110 on both sides and starts 208 down; the bottom row starts 615 down.
     */
    private void initEditionContentView() {
        RelativeLayout rlTopRelativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        rlTopRelativeLayout.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_64"));

        RelativeLayout rlTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionTop"));
        RelativeLayout.LayoutParams topRl = (RelativeLayout.LayoutParams)rlTop.getLayoutParams();
        topRl.leftMargin = scaleSize(332);
        topRl.topMargin = scaleSize(128);
        rlTop.setLayoutParams(topRl);

        RelativeLayout rlBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionBottom"));
        RelativeLayout.LayoutParams bottomRl = (RelativeLayout.LayoutParams)rlBottom.getLayoutParams();
        bottomRl.topMargin = scaleSize(615);
        rlBottom.setLayoutParams(bottomRl);

        RelativeLayout rl = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        UIUtil.setVisibleHeight(rl, 380);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl.getLayoutParams();
        layoutParams.topMargin = scaleSize(208);
        layoutParams.leftMargin = scaleSize(110);
        layoutParams.rightMargin = scaleSize(110);
        rl.setLayoutParams(layoutParams);

        TextView content = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(content, 22);

        ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        UIUtil.setVisibleSize(ivEditionTitle, 170, 42);

        Button closeEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        UIUtil.setVisibleSize(closeEdition, 233, 86);
    }

    /**
     * Sizes the bottom bar and positions the version row. The two version TextViews are
     * null-checked, so a layout without them is tolerated.
     */
    private void initBottomView() {
        RelativeLayout rlBottomLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        UIUtil.setVisibleSize(rlBottomLayout, 1280, 105);

        // 显示当前的版本号
        RelativeLayout rlVersions = activity.findViewById(UIUtil.getViewId(getContext(), "RLVersion"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlVersions.getLayoutParams();
        layoutParams.leftMargin = scaleSize(6);
        layoutParams.bottomMargin = scaleSize(26);
        rlVersions.setLayoutParams(layoutParams);

        TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) {
            UIUtil.setTextSize(tvAppVersion, 20);
        }

        TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            UIUtil.setTextSize(tvSoVersion, 20);
        }
    }

    /**
     * Places and sizes the QQ, WX and web rows and the phone line inside RLContact.
     * updateServiceInfo fills the first three texts later; the phone text is not set here.
     */
    private void initServiceInfoView() {
        RelativeLayout relativeLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)relativeLayout.getLayoutParams();
        layoutParams.topMargin = scaleSize(276);
        layoutParams.bottomMargin = scaleSize(148);
        relativeLayout.setLayoutParams(layoutParams);

        TextView textViewQQ = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        RelativeLayout.LayoutParams layoutParamsQQ = (RelativeLayout.LayoutParams)textViewQQ.getLayoutParams();
        layoutParamsQQ.leftMargin = scaleSize(230);
        layoutParamsQQ.topMargin = scaleSize(10);
        textViewQQ.setLayoutParams(layoutParamsQQ);
        UIUtil.setTextSize(textViewQQ, 22);

        TextView textViewQQDesc = activity.findViewById(UIUtil.getViewId(getContext(), "QQDesc"));
        RelativeLayout.LayoutParams layoutParamsQQDesc = (RelativeLayout.LayoutParams)textViewQQDesc.getLayoutParams();
        layoutParamsQQDesc.leftMargin = scaleSize(70);
        layoutParamsQQDesc.topMargin = scaleSize(10);
        textViewQQDesc.setLayoutParams(layoutParamsQQDesc);
        UIUtil.setTextSize(textViewQQDesc, 22);

        RelativeLayout relativeLayout2 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs2"));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)relativeLayout2.getLayoutParams();
        layoutParams2.topMargin = scaleSize(6);
        relativeLayout2.setLayoutParams(layoutParams2);

        TextView textViewWx = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        RelativeLayout.LayoutParams layoutParamsWx = (RelativeLayout.LayoutParams)textViewWx.getLayoutParams();
        layoutParamsWx.leftMargin = scaleSize(230);
        layoutParamsWx.topMargin = scaleSize(10);
        textViewWx.setLayoutParams(layoutParamsWx);
        UIUtil.setTextSize(textViewWx, 22);

        TextView textViewWxDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WXDesc"));
        RelativeLayout.LayoutParams layoutParamsWxDesc = (RelativeLayout.LayoutParams)textViewWxDesc.getLayoutParams();
        layoutParamsWxDesc.leftMargin = scaleSize(30);
        layoutParamsWxDesc.topMargin = scaleSize(10);
        textViewWxDesc.setLayoutParams(layoutParamsWxDesc);
        UIUtil.setTextSize(textViewWxDesc, 22);

        TextView textViewWeb = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        RelativeLayout.LayoutParams layoutParamsWeb = (RelativeLayout.LayoutParams)textViewWeb.getLayoutParams();
        layoutParamsWeb.leftMargin = scaleSize(230);
        layoutParamsWeb.topMargin = scaleSize(10);
        textViewWeb.setLayoutParams(layoutParamsWeb);
        UIUtil.setTextSize(textViewWeb, 22);

        TextView textViewWebDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WebDesc"));
        RelativeLayout.LayoutParams layoutParamsWebDesc = (RelativeLayout.LayoutParams)textViewWebDesc.getLayoutParams();
        layoutParamsWebDesc.leftMargin = scaleSize(70);
        layoutParamsWebDesc.topMargin = scaleSize(10);
        textViewWebDesc.setLayoutParams(layoutParamsWebDesc);
        UIUtil.setTextSize(textViewWebDesc, 22);

        RelativeLayout relativeLayout3 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs3"));
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)relativeLayout3.getLayoutParams();
        layoutParams3.topMargin = scaleSize(6);
        relativeLayout3.setLayoutParams(layoutParams3);

        TextView tvPhone = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactPhone"));
        UIUtil.setTextSize(tvPhone, 24);

        TextView tvPhoneDesc = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactDesc"));
        RelativeLayout.LayoutParams layoutParamsPhoneDesc = (RelativeLayout.LayoutParams)tvPhoneDesc.getLayoutParams();
        layoutParamsPhoneDesc.topMargin = scaleSize(20);
        tvPhoneDesc.setLayoutParams(layoutParamsPhoneDesc);
        UIUtil.setTextSize(tvPhoneDesc, 22);
    }

    /**
     * Runs layout first, then buttons, then the pager. The page listener is attached here, before
     * updateUI first fills the pager, so curViewPage follows every swipe from the start.
     */
    @Override
    public void initView() {
        this.initTopView();
        this.initCenterView();
        this.initRightView();
        this.initEditionContentView();
        this.initBottomView();

        this.initServiceInfoView();
        this.initButtonEvents();
        this.initUserProtocolUI();

        viewPager = activity.findViewById(UIUtil.getViewId(getContext(), "VpServerGroupList"));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps curViewPage in step with swipes. Grid clicks multiply it by pageSize to
                // find the list index, and the indicators highlight it.
                curViewPage = position;
                updateIndicators();
                Tools.log("current page = " + position);
            }
        });
        setCopyRight();
    }
    //======================== 项目 动态切换开始 ============================

    /**
     * 初始化服务组分页
     */
    private void initViewPager(List<String> listData) {

        // Tears down the previous pages before rebuilding: views are removed, the page list is
        // cleared, the adapter is detached and the per-page grid adapters are dropped. This keeps
        // gvAdapterList and viewViewList indexed exactly by the new page numbers.
        viewPager.removeAllViews();              //删除所有子View
        viewViewList.clear();                        //清AdapterView保存数据的集合
        viewPager.setAdapter(null);     //清空adapter
        gvAdapterList.clear();

        if (listData.size() > 0) {
            // Example: 25 names with pageSize 12 give ceil(25 / 12.0) = 3 pages holding 12, 12 and
            // 1; with pageSize 8 the same list needs 4 pages. An empty list gives 0 pages, so the
            // pager and the indicator row end up empty.
            totalPage = (int) Math.ceil(listData.size() * 1.0 / pageSize);
        } else {
            totalPage = 0;
        }

        //pager显示的数据,这里分割显示为部体,  i表示页数
        for (int i = 0; i < totalPage; i++) {

            View view = LayoutInflater.from(getContext()).inflate(UIUtil.getLayoutId(getContext(), "st_pager"), null);

            GridView gridView = view.findViewById(UIUtil.getViewId(getContext(), "GvServerGroup"));
            int unselectDrawableID = UIUtil.getDrawableId(getContext(), "st_style_5_28");
            int selectedDrawableID = UIUtil.getDrawableId(getContext(), "st_style_5_29");

            if (gvColumns == 2) {
                unselectDrawableID = UIUtil.getDrawableId(getContext(), "st_style_5_28");
                selectedDrawableID = UIUtil.getDrawableId(getContext(), "st_style_5_29");
            }

            // Declared final so the click listener below can mark the tapped cell in this page's
            // own adapter.
            final CommonGridViewAdapter gvAdapter = new CommonGridViewAdapter(getContext(),
                    unselectDrawableID,
                    selectedDrawableID,
                    "#FFB432",
                    "#FEE984",
                    24,
                    103);

            // The adapter is attached before titles are added; the notifyDataSetChanged after
            // filling makes the grid show them.
            gridView.setAdapter(gvAdapter);
            gvAdapter.clear();

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, final long l) {
                    VdsAgent.onItemClick(this, adapterView, view, position, l);
                    // Taps are ignored while the info panel is up, even though the grid area is
                    // only made invisible, not removed.
                    if (curPage == SERVER_GROUP_CONTENT_PAGE) {
                        return;
                    }

                    gvAdapter.notifyDataSetChanged();
                    gvAdapter.setSelectItem(position);

                    // Turns the page-local position into an index into the full list. Example:
                    // with pageSize 12, on the second page (curViewPage 1), tapping the fourth
                    // cell (position 3) gives 1 * 12 + 3 = 15. The mode at tap time decides
                    // whether that index selects a group, a server or a recent-login entry.
                    int index = curViewPage * pageSize + position;
                    if (curPage == SERVER_GROUP_LIST_PAGE) {
                        selectServerGroup(index);
                    } else if (curPage == SERVER_LIST_PAGE) {
                        selectServer(index);
                    } else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                        selectRecentLoginServer(index);
                    }

                    // The tapped page already shows its selection. This clears the highlighted
                    // cell on every other page, so a selection left on another page does not stay
                    // highlighted.
                    updateGvAdapterStatus();
                }

            });

            // A transparent selector means no system highlight is drawn when a cell is tapped.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));    //点击控件时的颜色, 这句代码为全透明
            gridView.setNumColumns(gvColumns);                           //设置列数


            // Copies the slice from i * pageSize up to (i + 1) * pageSize into this page's
            // adapter; the j < size check stops the last page at the end of the list.
            for (int j = i * pageSize; j < pageSize * (i + 1); j++) {
                if (j < listData.size()) {
                    gvAdapter.addTitle(listData.get(j));
                }
            }
            // Added in page order, so gvAdapterList index i is page i.
            gvAdapterList.add(gvAdapter);
            gvAdapter.notifyDataSetChanged();


            viewViewList.add(view);
        }//end for
        // The adapter is reattached after viewViewList has been refilled. Indicators are then
        // rebuilt for the new totalPage and lit for curViewPage, which every caller sets to 0
        // first.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        initIndicators();
        updateIndicators();
    }

    /**
     * Creates one plain image per page in RLInnerIndicators, replacing whatever was there;
     * updateIndicators then gives each one its real look.
     */
    private void initIndicators() {
        ivIndicators.clear();
        LinearLayout rlIndicators = activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerIndicators"));
        rlIndicators.removeAllViews();

        for (int i = 0; i < totalPage; i ++) {
            ImageView ivTemp = new ImageView(getContext());
            ivTemp.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_62"));
            rlIndicators.addView(ivTemp);
            ivIndicators.add(ivTemp);
        }
    }

    /**
     * Gives the current page one drawable and every other page another. It runs on every swipe and
     * after each rebuild.
     */
    private void updateIndicators() {
        for (int i = 0; i < ivIndicators.size(); i++) {
            ImageView ivTemp = ivIndicators.get(i);
            if (i == curViewPage) {
                ivTemp.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_54"));
            } else {
                ivTemp.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_55"));
            }
        }
    }

    /**
     * Clears the selection on every adapter except the visible page's, and redraws those pages.
     */
    private void updateGvAdapterStatus() {
        for (int i = 0; i < gvAdapterList.size(); i++) {
            if (curViewPage != i) {
                gvAdapterList.get(i).setSelectItem(-1);
                gvAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }
    //======================== 项目 动态切换结束 ============================
    private void initButtonEvents() {

        // Wires every button on each initView call. Each handler switches mode with showPage and
        // then sets the tips, start button and bottom bar the new mode needs. Buttons missing from
        // the layout are skipped by the null checks.
        Button startGame= activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (startGame != null) {
            UIUtil.setBtnBackground(getContext(), startGame, UIUtil.getDrawableId(getContext(), "st_style_5_57"));

            startGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    clickStartGameBtn();
                }
            });
        }

        // 服务器组列表
        Button serverGroupBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        if (serverGroupBtn != null) {
            serverGroupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Returning to the groups hides the start button and reloads the group names
                    // into the grid from OEMServerList.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    setStartGameVisible(false);
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    refreshServerGroupList();
                }
            });
        }

        // 点击罗刹堂按钮
        Button loginListBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        if (loginListBtn != null) {
            loginListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Coming from another mode clears the chosen server ID, name and resource
                    // type. A server picked elsewhere therefore cannot be started from here until
                    // a recent entry is tapped. Tapping this button again while already on the
                    // page keeps the current choice.
                    if (curPage != LOGIN_SERVER_LIST_PAGE) {
                        // 表示是从其他页面跳转到罗刹堂页面，清空所有的选择
                        GlobalStatus.sServerID = 0;
                        GlobalStatus.sServerName = "";
                        GlobalStatus.sResourceType = "";
                    }
                    showPage(LOGIN_SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);
                    refreshRecentLoginServerList();
                }
            });
        }

        // 服务器列表
        Button serverBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        if (serverBtn != null) {
            serverBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Takes a local copy of curPage before showPage changes it; inside this
                    // handler it hides the lastPage field. The grid is rebuilt only when arriving
                    // from another mode, so a second tap leaves the page and its selection as they
                    // are.
                    int lastPage = curPage;
                    showPage(SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);
                    if (lastPage != SERVER_LIST_PAGE) {
                        refreshServerList();
                    }
                }
            });
        }

        // 各种版本按纽
        for (int i = 1; i <= 5; i++) {
            Button basicRules = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (basicRules != null) {
                // Each button starts with its normal face, EDITION_BTN_IMAGES entry i - 1.
                UIUtil.setBtnBackground(getContext(), basicRules, UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));

                // Copies the loop counter into a final local so each listener keeps its own button
                // number, 1 to 5.
                final int index = i;
                basicRules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Button 1 shows the group's notice; buttons 2 to 5 map to edition entries
                        // 0 to 3 through index - 2. With no group chosen, the panel text is empty.
                        if (selectedServerGroup != null) {
                            if (index == 1) {
                                serverGroupContent = selectedServerGroup.getNotice();
                            } else {
                                serverGroupContent = selectedServerGroup.getEditionContent(index - 2);
                            }
                        } else {
                            serverGroupContent = "";
                        }
                        // changeEditionBtnStatus renders serverGroupContent, so that field must be
                        // set first, as it is above.
                        changeEditionBtnStatus(index);

                        // showPage runs only when entering the panel. If it ran again while the
                        // panel was up, it would record the panel page itself as lastPage, and the
                        // close button could no longer return to the mode the panel was opened
                        // from.
                        if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                            showPage(SERVER_GROUP_CONTENT_PAGE);
                        }

                        // The panel hides the bottom bar and the start button.
                        // updateServicesCenter(false) shows the edition text rather than the
                        // contact rows.
                        setBottomVisible(false);
                        updateServicesCenter(false);
                        setStartGameVisible(false);
                    }
                });
            }
        }

        // 主页面的返回按钮
        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btnBack != null) {
            UIUtil.setBtnBackground(getContext(), btnBack, UIUtil.getDrawableId(getContext(), "st_style_5_50"));

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Back always lands on the group list, reloads it and restores the bottom bar.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    refreshServerGroupList();
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    setBottomVisible(true);
                    setStartGameVisible(false);
                }
            });
        }

        // 版本按钮页面的返回按钮
        Button closeEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        if (closeEdition != null) {
            UIUtil.setBtnBackground(getContext(), closeEdition, UIUtil.getDrawableId(getContext(), "st_style_5_62"));
            closeEdition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Goes back to the mode recorded before the panel opened. Example: on the
                    // server list (1), an edition tap calls showPage(3), which sets lastPage to 1,
                    // so close returns to the server list. showPage also restores the start
                    // button, showing it for the two server modes.
                    showPage(lastPage);
                    setBottomVisible(true);
                    resetEditionBtns();
                    updateServicesCenter(false);
                }
            });
        }

        // 联系我们按键
        Button contact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (contact != null) {
            UIUtil.setBtnBackground(getContext(), contact, UIUtil.getDrawableId(getContext(), "st_style_5_52"));
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Contact rows replace the edition text. The panel page is entered only if it
                    // is not already showing, for the same lastPage reason as the edition buttons.
                    updateServicesCenter(true);
                    if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                        showPage(SERVER_GROUP_CONTENT_PAGE);
                    }

                    // The edition buttons stay visible when lastPage is the server list, or the
                    // panel page itself after a repeated showPage; coming from the group list or
                    // the recent list, they are hidden.
                    if (lastPage == SERVER_LIST_PAGE || lastPage == SERVER_GROUP_CONTENT_PAGE) {
                        updateEditionBtnsVisible(true);
                    } else {
                        updateEditionBtnsVisible(false);
                    }

                    setBottomVisible(false);
                }
            });
        }
    }

    /**
     * Fills the two version labels from AppInfo and SoInfo; labels missing from the layout are
     * skipped.
     */
    private void updateVersions() {
        TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) {
            tvAppVersion.setText("App v" + AppInfo.getInstance().getVersionName());
        }

        TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            tvSoVersion.setText("Nav v" + SoInfo.getInstance().getName());
        }
    }

    /**
     * Fills the three contact rows from OEMServerList's map info under the keys qq, wx and
     * mainurl.
     */
    private void updateServiceInfo() {
        TextView tvQQ = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        if (tvQQ != null) {
            tvQQ.setText(OEMServerList.getInstance().getMapInfo("qq"));
        }

        TextView tvWX = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        if (tvWX != null) {
            tvWX.setText(OEMServerList.getInstance().getMapInfo("wx"));
        }

        TextView mainUrl = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        if (mainUrl != null) {
            mainUrl.setText(OEMServerList.getInstance().getMapInfo("mainurl"));
        }
    }

    /**
     * Reads the column count from OEMServerList's style data for style "5". A null value keeps the
     * current count, and a value that fails to parse is logged and also keeps it. Only 2 triggers
     * extra work: pageSize drops to 8, so both layouts show four rows (12 / 3 and 8 / 2), and the
     * grid area is re-laid out. Any other number becomes the column count with the 3-column sizes
     * and pageSize 12.
     */
    private void updateGridViewColumn() {
        try {
            String strColumns = OEMServerList.getInstance().getGroupStyleData("5", "server_list_column");
            if (strColumns != null) {
                gvColumns = Integer.parseInt(strColumns);
            }
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }

        if (gvColumns == 2) {
            pageSize = 8;
            initGvView();
        }
    }

    /**
     * Order matters here. showPage runs first so curPage is the group list before updateTips picks
     * its title image. updateGridViewColumn runs before refreshServerGroupList so the first pages
     * are cut with the configured pageSize.
     */
    @Override
    public void updateUI() {
        showPage(SERVER_GROUP_LIST_PAGE);

        updateVersions();
        updateServiceInfo();
        updateGridViewColumn();

        refreshServerGroupList();

        String url = Config.getInstance().getUserProtocol();
        // The dialog appears only when a protocol URL is set and it has not been accepted yet.
        if (!url.isEmpty() && !SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
            new UserProtocolDialog(getContext()).show();
        }

        setStartGameVisible(false);
        updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
    }

    /**
     * Writes both tip texts, then picks the title image from curPage, so it must be called after
     * showPage. The info panel page leaves the title image as it was.
     */
    private void updateTips(String leftContent, String rightContent) {
        TextView tvLeft = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        if (tvLeft != null) {
            tvLeft.setText(leftContent);
        }

        TextView tvRight = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        if (tvRight != null) {
            tvRight.setText(rightContent);
        }

        ImageView ivTip = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        if (ivTip != null) {
            switch (curPage) {
                case SERVER_GROUP_LIST_PAGE:
                    ivTip.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_41"));
                    break;
                case SERVER_GROUP_CONTENT_PAGE:
                    break;
                case SERVER_LIST_PAGE:
                    ivTip.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_42"));
                    break;
                case LOGIN_SERVER_LIST_PAGE:
                    ivTip.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_43"));
                    break;
            }
        }
    }

    /**
     * lastPage moves only when curPage differs from it. Example: starting from cur -1 and last -2,
     * showPage(0) gives last -1 and cur 0; showPage(1) gives last 0 and cur 1; showPage(1) again
     * gives last 1 and cur 1; then showPage(3) leaves last at 1 and sets cur to 3. A repeated call
     * to the same page therefore records that page as lastPage.
     */
    private void showPage(int nPage) {
        if (curPage != lastPage) {
            lastPage = curPage;
        }

        curPage = nPage;
        RelativeLayout rlGvLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));
        RelativeLayout rlContentLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));

        // The three grid modes share one grid area and differ only in the edition buttons and the
        // start button; the panel mode swaps the grid for RLEditionInfo. Each visibility change is
        // also reported to VdsAgent. At the end, the side buttons are restyled for the new
        // curPage.
        if (nPage == SERVER_GROUP_LIST_PAGE) {
            rlGvLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlGvLayout, View.VISIBLE);
            rlContentLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlContentLayout, View.INVISIBLE);
            updateEditionBtnsVisible(false);
            setStartGameVisible(false);
        } else if (nPage == SERVER_LIST_PAGE) {
            rlGvLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlGvLayout, View.VISIBLE);
            rlContentLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlContentLayout, View.INVISIBLE);
            updateEditionBtnsVisible(true);
            setStartGameVisible(true);
        } else if (nPage == LOGIN_SERVER_LIST_PAGE) {
            rlGvLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlGvLayout, View.VISIBLE);
            rlContentLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlContentLayout, View.INVISIBLE);
            updateEditionBtnsVisible(false);
            setStartGameVisible(true);
        } else if (nPage == SERVER_GROUP_CONTENT_PAGE) {
            rlGvLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlGvLayout, View.INVISIBLE);
            rlContentLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlContentLayout, View.VISIBLE);
            updateEditionBtnsVisible(true);
            setStartGameVisible(false);
        }

        changeServerGroupAndLoginBtnStatus();
    }

    /**
     * Shows or hides Btn1 to Btn5 together; INVISIBLE keeps their space in the layout.
     */
    private void updateEditionBtnsVisible(boolean bVisible) {
        for (int i = 1; i <= 5; i++) {
            Button basicRules = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (basicRules != null) {
                if (bVisible) {
                    basicRules.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(basicRules, View.VISIBLE);
                } else {
                    basicRules.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(basicRules, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Switches the info panel between the contact rows (true) and the edition text (false), and
     * sets the contact button's selected or normal face. Opening the contacts also resets the
     * edition buttons, so none of them looks selected while the contacts are shown.
     */
    private void updateServicesCenter(boolean bIsContactUS) {
        RelativeLayout rlContent = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        RelativeLayout rlContact = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));

        if (bIsContactUS) {
            rlContact.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlContact, View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlContent, View.INVISIBLE);
            ImageView editionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
            if (editionTitle != null) {
                editionTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_49"));
            }

            Button contact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (contact != null) {
                contact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_53"));
            }

            resetEditionBtns();
        } else {
            rlContact.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rlContact, View.INVISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlContent, View.VISIBLE);

            Button contact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (contact != null) {
                contact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_52"));
            }
        }
    }

    /**
     * Returns all five edition buttons to the unpressed state with their normal faces from
     * EDITION_BTN_IMAGES.
     */
    private void resetEditionBtns() {
        for (int i = 1; i <= 5; i++) {
            Button basicRules = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (basicRules != null) {
                basicRules.setPressed(false);
                basicRules.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
            }
        }
    }

    /**
     * selectIndex is the 1-based button number and must be in 1..5, because selectIndex - 1
     * indexes the image arrays. The chosen button gets its selected face and the panel title comes
     * from EDITION_IMAGES, while the other four buttons return to normal. Non-null content is
     * parsed as HTML before display.
     */
    private void changeEditionBtnStatus(int selectIndex) {
        for (int i = 1; i <= 5; i++) {
            Button basicRules = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (basicRules != null) {
                if (selectIndex == i) {
                    basicRules.setPressed(true);
                    basicRules.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_SELECT_IMAGES[selectIndex - 1]));
                } else {
                    basicRules.setPressed(false);
                    basicRules.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
                }
            }
        }

        ImageView editionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        if (editionTitle != null) {
            editionTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_IMAGES[selectIndex - 1]));
        }

        TextView content = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        if (content != null) {
            if (serverGroupContent == null) {
                content.setText("");
            } else {
                content.setText(Html.fromHtml(serverGroupContent));
            }
        }
    }

    /**
     * Sets the enabled state, visibility, pressed state and face of the group, server and recent
     * buttons from curPage. The group list shows group and recent, with group pressed; the server
     * list shows server and recent, with server pressed. The panel disables all three without
     * changing their visibility. The recent page restyles only those of the group and server
     * buttons that are already visible, and marks recent as pressed. The back button is visible
     * only on the server list; the recent page leaves it unchanged.
     */
    private void changeServerGroupAndLoginBtnStatus() {
        Button serverGroupBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        Button serverBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        Button loginListBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        Button backBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        switch (curPage) {
            case SERVER_GROUP_LIST_PAGE:
                if (serverGroupBtn != null) {
                    serverGroupBtn.setEnabled(true);
                    serverGroupBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(serverGroupBtn, View.VISIBLE);
                    serverGroupBtn.setPressed(true);
                    serverGroupBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_22"));
                }

                if (serverBtn != null) {
                    serverBtn.setEnabled(true);
                    serverBtn.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(serverBtn, View.INVISIBLE);
                    serverBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_25"));
                }

                if (loginListBtn != null) {
                    loginListBtn.setEnabled(true);
                    loginListBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loginListBtn, View.VISIBLE);
                    loginListBtn.setPressed(false);
                    loginListBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_23"));
                }

                backBtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(backBtn, View.INVISIBLE);
                break;
            case SERVER_GROUP_CONTENT_PAGE:
                if (serverGroupBtn != null) {
                    serverGroupBtn.setEnabled(false);
                }

                if (serverBtn != null) {
                    serverBtn.setEnabled(false);
                }

                if (loginListBtn != null) {
                    loginListBtn.setEnabled(false);
                }
                backBtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(backBtn, View.INVISIBLE);
                break;
            case SERVER_LIST_PAGE:
                if (serverGroupBtn != null) {
                    serverGroupBtn.setEnabled(true);
                    serverGroupBtn.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(serverGroupBtn, View.INVISIBLE);
                    serverGroupBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_21"));
                }

                if (serverBtn != null) {
                    serverBtn.setEnabled(true);
                    serverBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(serverBtn, View.VISIBLE);
                    serverBtn.setPressed(true);
                    serverBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_26"));
                }

                if (loginListBtn != null) {
                    loginListBtn.setEnabled(true);
                    loginListBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loginListBtn, View.VISIBLE);
                    loginListBtn.setPressed(false);
                    loginListBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_23"));
                }

                backBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(backBtn, View.VISIBLE);
                break;
            case LOGIN_SERVER_LIST_PAGE:
                if (serverGroupBtn != null) {
                    // Keeps whichever of the group or server button the previous mode left
                    // visible, so the recent page shows the same pair of buttons as the mode it
                    // was opened from.
                    if (serverGroupBtn.getVisibility() == View.VISIBLE) {
                        serverGroupBtn.setEnabled(true);
                        serverGroupBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(serverGroupBtn, View.VISIBLE);
                        serverGroupBtn.setPressed(false);
                        serverGroupBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_21"));
                    }
                }

                if (serverBtn != null) {
                    if (serverBtn.getVisibility() == View.VISIBLE) {
                        serverBtn.setEnabled(true);
                        serverBtn.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(serverBtn, View.VISIBLE);
                        serverBtn.setPressed(true);
                        serverBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_25"));
                    }
                }

                if (loginListBtn != null) {
                    loginListBtn.setEnabled(true);
                    loginListBtn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loginListBtn, View.VISIBLE);
                    loginListBtn.setPressed(true);
                    loginListBtn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_24"));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Showing sets both animation backgrounds again, takes their AnimationDrawables and starts
     * them looping if they are not already running; hiding only changes visibility. Both images
     * follow the start button's visibility.
     */
    private void setStartGameVisible(boolean bShow) {
        Button startGameBtn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (startGameBtn != null) {
            if (bShow) {
                startGameBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(startGameBtn, View.VISIBLE);
            } else {
                startGameBtn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(startGameBtn, View.INVISIBLE);
            }
        }

        ImageView ivStartGameAnim = activity.findViewById(UIUtil.getViewId(getContext(), "IvAnimStartGame"));
        if (ivStartGameAnim != null) {
            if (bShow) {
                ivStartGameAnim.setVisibility(View.VISIBLE);
                ivStartGameAnim.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_animation_start_game"));
                this.startGameAnim = (AnimationDrawable) ivStartGameAnim.getBackground();
                if (this.startGameAnim != null && (!this.startGameAnim.isRunning())) {
                    this.startGameAnim.setOneShot(false);
                    this.startGameAnim.start();
                }
            } else {
                ivStartGameAnim.setVisibility(View.INVISIBLE);
            }
        }

        ImageView ivDragonEyeAnim = activity.findViewById(UIUtil.getViewId(getContext(), "IvDragonEyeAnim"));
        if (ivDragonEyeAnim != null) {
            if (bShow) {
                ivDragonEyeAnim.setVisibility(View.VISIBLE);
                ivDragonEyeAnim.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_animation_dragon_eye"));
                this.dragonEyeAnim = (AnimationDrawable) ivDragonEyeAnim.getBackground();
                if (this.dragonEyeAnim != null && (!this.dragonEyeAnim.isRunning())) {
                    this.dragonEyeAnim.setOneShot(false);
                    this.dragonEyeAnim.start();
                }
            } else {
                ivDragonEyeAnim.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows or hides RLMainBottom; INVISIBLE keeps its space in the layout.
     */
    private void setBottomVisible(boolean bShow) {
        RelativeLayout rlBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        if (rlBottom != null) {
            if (bShow) {
                rlBottom.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rlBottom, View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(rlBottom, View.INVISIBLE);
            }
        }
    }

    /**
     * 某一个服务器组被选择
     * @param index 服务器组序号
     */
    public void selectServerGroup(int index) {
        // A negative index is ignored and no state changes.
        if (index < 0) {
            return;
        }

        // Any earlier server and game choice is cleared first, so starting stays blocked until a
        // server in the new group is picked.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";

        this.selectServerGroupIndex = index;
        this.selectedServerGroup = null;
        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();

        // 切换服务器组的接口
        if (serverGroups != null) {
            // An index at or beyond the list size leaves selectedServerGroup null. The server page
            // is still shown, but the tips keep their old text and the edition buttons will show
            // empty content.
            if (serverGroups.size() > this.selectServerGroupIndex) {
                ServerGroup group = serverGroups.get(this.selectServerGroupIndex);

                if (group != null) {
                    this.selectedServerGroup = group;
                    String appID = group.getAppID();
                    // The group's app ID is published through GlobalStatus.sGroupAppID.
                    GlobalStatus.sGroupAppID = appID;
                }
            }
        }

        showPage(SERVER_LIST_PAGE);
        setStartGameVisible(true);
        if (selectedServerGroup != null) {
            updateTips(selectedServerGroup.getName(), "请选择要进入的区");
        }
        // Rebuilds the grid from the servers of selectServerGroupIndex, which was set above.
        refreshServerList();
    }
    //======================== 服务器组开始 ============================

    /**
     * 刷新服务器组
     */
    public void refreshServerGroupList() {
        // Null entries are skipped here, so grid positions line up with indexes into
        // getServerGroups() only when that list has no null entries, because selectServerGroup
        // reads the unfiltered list.
        List<String> groupArrayList = new ArrayList<>();
        ArrayList<ServerGroup> groupServers = OEMServerList.getInstance().getServerGroups();
        if (groupServers != null) {

            for (int i = 0; i < groupServers.size(); i++) {
                ServerGroup group = groupServers.get(i);
                if (group != null) {
                    groupArrayList.add(group.getName());
                }
            }
        }
        // Starts on the first page; initViewPager lights that page's indicator.
        curViewPage = 0;
        initViewPager(groupArrayList);
    }
    //======================== 服务器组结束 ============================

    //======================== 服务器列表开始 ==========================

    /**
     * 某一个服务器被选择
     * @param index 服务器序号
     */
    public void selectServer(int index) {
        // The name and ID are cleared before the lookup. If index is out of range they stay
        // cleared, while the resource path and the download manager are still updated below.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";

        List<Server> servers;
        servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);

        // The same alignment rule as the group list applies: the tapped index reads the unfiltered
        // getServerListByGroupIndex list, while refreshServerList skipped null entries.
        if (servers != null && servers.size() > index) {
            Server server = servers.get(index);
            if (server == null) {
                return;
            }

            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }

        // Runs after the GlobalStatus fields are set, so DataManager and DownloadManager see the
        // new server; a null server entry returns above and skips this step.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(index);
            serverListAdapter.notifyDataSetChanged();
        }

        // The right tip shows the server name only when both a group and a named server are known;
        // otherwise the tips keep their previous text.
        if (selectedServerGroup != null && (!GlobalStatus.sServerName.isEmpty())) {
            updateTips(selectedServerGroup.getName(), GlobalStatus.sServerName);
        }
    }

    /**
     * 刷新服务器列表
     */
    public void refreshServerList() {
        // Builds the server names of the current group and restarts paging at page 0. The
        // test-server tap toggle calls this so the new flag takes effect on screen.
        Tools.log("refreshServerList = " + this.selectServerGroupIndex);
        List<String> serverArrayList = new ArrayList<>();
        List<Server> scrollServers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (scrollServers != null) {

            for (int i = 0; i < scrollServers.size(); i++) {
                Server server = scrollServers.get(i);
                if (server != null) {
                    serverArrayList.add(server.getName());
                }
            }
        }
        curViewPage = 0;
        initViewPager(serverArrayList);
    }
    //======================== 服务器列表结束 ==========================

    //======================== 罗刹堂开始 ==============================

    /**
     * 刷新最近登录的服务器列表
     */
    public void refreshRecentLoginServerList() {
        // Keeps a recent entry only if its ServerID resolves to a server in OEMServerList, trying
        // first with the test-server flag as it is and then once with it flipped; the flag is
        // restored afterwards. Kept entries go into shownRecentList alongside their names, so grid
        // positions and list positions stay equal.
        List<String> loginArrayList = new ArrayList<>();
        shownRecentList.clear();

        ArrayList<Map<String, String>> mapArrayList = RecentLoginServerList.getInstance().getArrayList();
        if (mapArrayList != null) {

            for (int i = 0; i < mapArrayList.size(); i++) {
                // Each map is read for a numeric ServerID and a ServerName here; its Res key is
                // read later, when the entry is picked.
                int serverId = Integer.parseInt(mapArrayList.get(i).get("ServerID"));
                // This lookup depends on the current test-server setting, which is why a miss is
                // retried with the flag flipped.
                Server oemServer = OEMServerList.getInstance().getServerById(serverId);
                if (oemServer == null) {
                    // 可能是测试服的设置，需要切换一次看看，是否开启了测试服务器
                    boolean bShowTest = OEMServerList.getInstance().getShowTestServer();
                    OEMServerList.getInstance().setShowTestServer(!bShowTest);
                    oemServer = OEMServerList.getInstance().getServerById(serverId);
                    if (oemServer != null) {
                        loginArrayList.add(mapArrayList.get(i).get("ServerName"));
                        shownRecentList.add(mapArrayList.get(i));
                    }

                    // 恢复原来的是否显示测试服设置
                    OEMServerList.getInstance().setShowTestServer(bShowTest);
                } else {
                    loginArrayList.add(mapArrayList.get(i).get("ServerName"));
                    shownRecentList.add(mapArrayList.get(i));
                }
            }
        }
        curViewPage = 0;
        initViewPager(loginArrayList);
    }

    /**
     * 其中一个最近登录的服务器被选择
     * @param position 最近登录服务器的序号
     */
    public void selectRecentLoginServer(int position) {
        // Reads the filtered shownRecentList rather than RecentLoginServerList, because grid
        // position p names the p-th kept entry.
        ArrayList<Map<String, String>> mapArrayList = shownRecentList;
        if (mapArrayList == null) {
            return;
        }

        // The ID and resource type are cleared first; a position past the end leaves them cleared
        // and skips the rest.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sResourceType = "";

        if (position < mapArrayList.size()) {
            try {
                // A parse failure is logged and leaves an empty name, so the tip below falls back
                // to the select-server prompt.
                GlobalStatus.sServerID = Integer.parseInt(mapArrayList.get(position).get("ServerID"));
                GlobalStatus.sServerName = mapArrayList.get(position).get("ServerName");
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                GlobalStatus.sServerID = 1;
                GlobalStatus.sServerName = "";
            }

            // The resource type comes from the entry's Res key; then the resource path and the
            // download manager are reset for the picked server, as in selectServer.
            GlobalStatus.sResourceType = mapArrayList.get(position).get("Res");
            DataManager.getInstance().initResourcePath();
            DownloadManager.getInstance().changeServerID();

            if (loginListAdapter != null) {
                loginListAdapter.setSelectItem(position);
                loginListAdapter.notifyDataSetChanged();
            }

            // An empty name puts the prompt back; otherwise the picked server's name replaces it.
            if (GlobalStatus.sServerName.isEmpty()) {
                updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
            } else {
                updateTips("", GlobalStatus.sServerName);
            }
        }
    }
    //======================== 罗刹堂结束 ==============================

    public void clickStartGameBtn() {
        // Three checks run in order: the protocol checkbox when the layout has one, a chosen
        // server (sServerID not 0), and whether that ID still exists in OEMServerList. A known ID
        // goes straight to startDownloadResource; an unknown one goes to getAfterMergeServerID.
        CheckBox cbUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cbUserProtocol != null) {
            if (!cbUserProtocol.isChecked()) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }
        // Every select path sets sServerID to 0 before a pick succeeds, so 0 here means no server
        // has been chosen in the current mode.
        if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
        } else {
            if (OEMServerList.getInstance().getServerById(GlobalStatus.sServerID) == null) {
                // 这种情况一般是服务器的ID 通过老的ID进行合服操作了，那么同样应该进入游戏版本。
                getAfterMergeServerID();
            } else {
                startDownloadResource();
            }
        }
    }
}
