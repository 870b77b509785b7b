/*
 * Shows a launcher screen in four modes: a paged grid of server groups, the servers in the chosen
 * group, recently used servers, and a full-screen text panel for a group notice, edition notes or
 * contact details. onCreateView inflates the layout and registers a tap counter. Each onStart then
 * scales every panel against a 1280x720 design, wires the buttons and calls updateUI, which opens
 * the group list. Grid taps turn a page-local position into a list index and store the chosen
 * group or server in GlobalStatus. Almost every handler first calls showPage, which updates
 * curPage and lastPage and switches panels and buttons; clickStartGameBtn finally checks the
 * agreement box and the stored server ID.
 */
package com.zalvidor.shentu.ui.fragment;

import android.graphics.Color;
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
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.STPager;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class STServerListStyle5CustomFragment extends STBaseFragment {
    /**
     * Page ids held in curPage and lastPage. showPage switches the panels and
     * changeServerGroupAndLoginBtnStatus switches the buttons for each id; grid clicks dispatch on
     * them too.
     */
    private final int SERVER_GROUP_LIST_PAGE = 0;
    private final int SERVER_LIST_PAGE = 1;
    private final int LOGIN_SERVER_LIST_PAGE = 2;
    private final int SERVER_GROUP_CONTENT_PAGE = 3;

    /**
     * Each array is indexed by edition button number minus one, so Btn1 uses entry 0 and Btn5 uses
     * entry 4. EDITION_IMAGES holds the title image above the content text; the two button arrays
     * hold the highlighted and normal backgrounds.
     */
    private final String[] EDITION_IMAGES = {"st_style_5_skin_19", "st_style_5_skin_20", "st_style_5_skin_21", "st_style_5_skin_22", "st_style_5_skin_23"};
    private final String[] EDITION_BTN_SELECT_IMAGES = {"st_style_5_skin_30", "st_style_5_skin_32", "st_style_5_skin_34", "st_style_5_skin_36", "st_style_5_skin_38"};
    private final String[] EDITION_BTN_IMAGES = {"st_style_5_skin_29", "st_style_5_skin_31", "st_style_5_skin_33", "st_style_5_skin_35", "st_style_5_skin_37"};

    /**
     * Prompt texts for the right-hand tip line: the first asks the player to choose an edition to
     * play, the second asks for a server to enter.
     */
    private final String TOP_TIP_RIGHT_SELECT_EDITION = "请先选择要玩的版本";
    private final String TOP_TIP_RIGHT_SELECT_SERVER = "请先选择要进入的区服";

    /**
     * Index into OEMServerList's group list, set by selectServerGroup. refreshServerList and
     * selectServer read it to fetch that group's servers.
     */
    private int selectServerGroupIndex = 0;
    /**
     * Group found at selectServerGroupIndex, or null when the index was out of range or the entry
     * was null. Edition buttons and tips read their text from it.
     */
    private ServerGroup selectedServerGroup;

    /**
     * Notice or edition text chosen by the last edition button. changeEditionBtnStatus parses it
     * as HTML into TvContent; null shows an empty text.
     */
    private String serverGroupContent = "";

    /**
     * The starting values differ, so the first showPage call copies -1 into lastPage. After that,
     * lastPage is the page shown before the current one, which the edition close button returns
     * to.
     */
    private int curPage = -1;
    private int lastPage = -2;

    /**
     * Grid column count, read from server config in updateGridViewColumn. A value of 2 also
     * shrinks pageSize to 8 and selects the narrower centre layout in initGvView.
     */
    private int gvColumns = 3;

    /**
     * One ViewPager serves all three list pages. initViewPager rebuilds its pages whenever the
     * shown list changes.
     */
    private ViewPager viewPager;
    private int totalPage = 0;
    /**
     * Items per pager page. For example, 25 names give ceil(25 / 12) = 3 pages of 12, 12 and 1;
     * with pageSize 8 they give 4 pages.
     */
    private int pageSize = 12;
    /**
     * Index of the pager page on screen, kept by the page-change listener. Grid clicks use it to
     * turn a position into a list index, and updateIndicators uses it to highlight a dot.
     */
    private int curViewPage = 0;
    private List<String> pageData = new ArrayList<>();
    /**
     * Page views given to pagerAdapter at construction. initViewPager clears and refills this same
     * list instead of replacing it, then notifies the adapter.
     */
    private List<View> viewViewList = new ArrayList<>();
    private STPager pagerAdapter = new STPager(viewViewList);
    /**
     * One grid adapter per pager page, in page order, so updateGvAdapterStatus can clear the
     * selection on every page except the current one.
     */
    private List<CommonGridViewAdapter> gvAdapterList = new ArrayList<>();

    /**
     * One indicator dot per pager page, built by initIndicators in page order.
     */
    private List<ImageView> ivIndicators = new ArrayList<>();

    private CommonGridViewAdapter serverGroupListAdapter;
    private CommonGridViewAdapter serverListAdapter;
    private CommonGridViewAdapter loginListAdapter;
    /** The recent-login entries the grid shows on the login page, in its order. */
    private final ArrayList<Map<String, String>> shownRecentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init methods look views up through activity.findViewById instead of this inflated
        // view, so they run from onStart, once this layout is attached.
        View inflatedView = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list_custom"), container, false);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerSTTouchListener(new STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent event) {
                    long current_time = System.currentTimeMillis();
                    // Taps less than 1.5 s apart add to the count; for example, taps at 0, 1.0,
                    // 2.0, 3.0 and 4.0 s reach five. A longer gap restarts the count at 1 with
                    // this tap, and the next tap is timed from it.
                    if (current_time - touchTime < 1500 || touchTime == 0) {
                        touchCount++;
                        touchTime = current_time;
                    } else {
                        touchCount = 1;
                        touchTime = current_time;
                    }
                    // After the fifth tap, both values reset. touchTime is 0, so the next tap
                    // takes the first branch and starts a fresh count at 1.
                    if (touchCount >= 5) {
                        touchCount = 0;
                        touchTime = 0;
                        // 连续点击切换测试区的显示
                        if (curPage != SERVER_GROUP_LIST_PAGE && curPage != LOGIN_SERVER_LIST_PAGE) {
                            // Of the four pages, only the server list acts on the gesture; the
                            // content-page branch does nothing.
                            if (curPage == SERVER_LIST_PAGE) {
                                // The flag is stored in the OEMServerList instance, so the flip
                                // stays in place after this page. refreshServerList then rebuilds
                                // the grid from the list fetched after the flip.
                                boolean bAreaOn = OEMServerList.getInstance().getShowTestServer();
                                OEMServerList.getInstance().setShowTestServer(!bAreaOn);
                                refreshServerList();
                            } else if (curPage == SERVER_GROUP_CONTENT_PAGE) {
                            }
                        }
                    }
                }
            });
        }

        return inflatedView;
    }

    @Override
    public void onStart() {
        // Runs on every start, so layout, listeners and the pager are rebuilt each time. updateUI
        // also sends the screen back to the group list and clears the start button.
        super.onStart();
        initView();
        updateUI();
    }

    /**
     * Scales a size from a 720-pixel-high design to the real screen height, truncating. For
     * example, on a 1080-pixel-high screen scaleSize(20) = 20 * 1080 / 720 = 30. Margins in both
     * directions use this height-based factor.
     */
    private int scaleSize(int size) {
        return (int)(size * ScreenUtil.sRealPixelHeight / 720.0f);
    }

    /**
     * Width counterpart of scaleSize against a 1280-pixel-wide design. For example, on a
     * 1920-pixel-wide screen 100 becomes 150.
     */
    private int scaleWidthSize(int size) {
        return (int)(size * ScreenUtil.sRealPixelWidth / 1280.0f);
    }

    /**
     * Positions the top bar and sizes its buttons. Every view looked up here is used without a
     * null check, so the layout must contain all of them.
     */
    private void initTopView() {
        // init main top
        RelativeLayout rlMainTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRl"));
        RelativeLayout.LayoutParams rlMainTopParams = (RelativeLayout.LayoutParams)rlMainTop.getLayoutParams();
        rlMainTopParams.leftMargin = scaleSize(29);
        rlMainTopParams.topMargin = scaleSize(20);
        rlMainTop.setLayoutParams(rlMainTopParams);

        // init main top right
        RelativeLayout rlMainTopRR = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRR"));
        RelativeLayout.LayoutParams rlMainTopRRParams = (RelativeLayout.LayoutParams)rlMainTopRR.getLayoutParams();
        rlMainTopRRParams.rightMargin = scaleSize(500);
        rlMainTopRRParams.topMargin = scaleSize(5);
        rlMainTopRR.setLayoutParams(rlMainTopRRParams);

        // All five edition buttons take their size from the same skin image. The matching
        // backgrounds are set later by resetEditionBtns and changeEditionBtnStatus.
        for (int i = 1; i <= 5; i++) {
            Button button = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_30"), button);
        }

        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_30"), btnContact);

        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_11"), btnBack);
    }

    /**
     * Lays out the grid header, the grid area and the dot row for the current gvColumns. It runs
     * from initCenterView and again from updateGridViewColumn once config switches the grid to 2
     * columns.
     */
    private void initGvView() {
        RelativeLayout rlCenterTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterTop"));
        RelativeLayout.LayoutParams rlCenterTopParams = (RelativeLayout.LayoutParams)rlCenterTop.getLayoutParams();
        // Only 3 selects the wide margins. Any other count, 2 included, takes the narrower
        // margins.
        if (gvColumns == 3) {
            rlCenterTopParams.leftMargin = scaleSize(110);
        } else {
            rlCenterTopParams.leftMargin = scaleSize(151);
        }

        rlCenterTopParams.topMargin = scaleSize(76);
        rlCenterTop.setLayoutParams(rlCenterTopParams);

        RelativeLayout rlCenterBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));

        // The width is 784 only for exactly 2 columns. Any other count, 3 included, uses 908, and
        // the dot row below uses the same width as the grid.
        float width = 908.0f;
        if (gvColumns == 2) {
            width = 784.0f;
        }
        UIUtil.setVisibleSize(rlCenterBottom, width, 410);

        RelativeLayout.LayoutParams rlCenterBottomParams = (RelativeLayout.LayoutParams)rlCenterBottom.getLayoutParams();
        if (gvColumns == 3) {
            rlCenterBottomParams.leftMargin = scaleSize(56);
        } else {
            rlCenterBottomParams.leftMargin = scaleSize(131);
        }
        rlCenterBottomParams.topMargin = scaleSize(17);
        rlCenterBottom.setLayoutParams(rlCenterBottomParams);

        RelativeLayout rlIndicators = activity.findViewById(UIUtil.getViewId(getContext(), "RLIndicators"));
        UIUtil.setVisibleWidth(rlIndicators, width);
        RelativeLayout.LayoutParams rlIndicatorsParams = (RelativeLayout.LayoutParams)rlIndicators.getLayoutParams();
        if (gvColumns == 3) {
            rlIndicatorsParams.leftMargin = scaleSize(66);
        } else {
            rlIndicatorsParams.leftMargin = scaleSize(131);
        }
        rlIndicatorsParams.bottomMargin = scaleSize(90);
        rlIndicators.setLayoutParams(rlIndicatorsParams);
    }

    /**
     * Sizes the centre panel and its header texts, then lays out the grid for the current column
     * count.
     */
    private void initCenterView() {
        // init main center
        RelativeLayout rlMainCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        UIUtil.setVisibleSize(rlMainCenter, 1188, 675);

        // init main center1
        RelativeLayout rlMainCenter1 = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter1"));

        // init TvServerGroup
        TextView tvServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        UIUtil.setTextSize(tvServerGroup, 22);

        // init TvServer
        TextView tvServer = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        UIUtil.setTextSize(tvServer, 22);

        // init IvTitle
        ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_16"), ivTitle);

        // On the first start gvColumns is still 3. On later starts the field keeps the count read
        // by the previous updateGridViewColumn.
        initGvView();
    }

    /**
     * Sizes the right-hand panel that holds the group, server, recent-login and start buttons. The
     * panel's visibility is switched in showPage.
     */
    private void initRightView() {
        // init main right
        RelativeLayout rlMainRight = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));
        UIUtil.setVisibleSize(rlMainRight, 360, 720);

        // init RLRightTop
        RelativeLayout rlRightTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightTop"));
        RelativeLayout.LayoutParams rlRightTopParams = (RelativeLayout.LayoutParams)rlRightTop.getLayoutParams();
        rlRightTopParams.rightMargin = scaleSize(15);
        rlRightTopParams.topMargin = scaleSize(265);
        rlRightTop.setLayoutParams(rlRightTopParams);

        // init RLRightCenter
        RelativeLayout rlRightCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightCenter"));
        RelativeLayout.LayoutParams rlRightCenterParams = (RelativeLayout.LayoutParams)rlRightCenter.getLayoutParams();
        rlRightCenterParams.rightMargin = scaleSize(15);
        rlRightCenterParams.topMargin = scaleSize(0);
        rlRightCenter.setLayoutParams(rlRightCenterParams);

        // init RLRightBottom
        RelativeLayout rlRightBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightBottom"));
        RelativeLayout.LayoutParams rlRightBottomParams = (RelativeLayout.LayoutParams)rlRightBottom.getLayoutParams();
        rlRightBottomParams.bottomMargin = scaleSize(0);
        rlRightBottomParams.rightMargin = scaleSize(0);
        rlRightBottom.setLayoutParams(rlRightBottomParams);

        // init BtnServerGroup
        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"), btnServerGroup);

        // init BtnServer
        Button btnServer = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"), btnServer);

        // init BtnLoginList
        Button btnLoginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"), btnLoginList);

        // init BtnStartGame
        Button btnStartGame = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_14"), btnStartGame);
    }

    /**
     * Lays out the full-screen panel shown on SERVER_GROUP_CONTENT_PAGE. It holds the content
     * text, its title image and a close button; RLContact shares the panel and
     * updateServicesCenter swaps between the two.
     */
    private void initEditionContentView() {
        // init RLEditionInfo
        RelativeLayout rlEditionInfo = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        UIUtil.setVisibleSize(rlEditionInfo, 1280, 663);

        // init RLEditionTop
        RelativeLayout rlEditionTop = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionTop"));
        RelativeLayout.LayoutParams rlEditionTopParams = (RelativeLayout.LayoutParams)rlEditionTop.getLayoutParams();
        rlEditionTopParams.leftMargin = scaleSize(332);
        rlEditionTopParams.topMargin = scaleSize(80);
        rlEditionTop.setLayoutParams(rlEditionTopParams);

        // init RLEditionBottom
        RelativeLayout rlEditionBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionBottom"));
        RelativeLayout.LayoutParams rlEditionBottomParams = (RelativeLayout.LayoutParams)rlEditionBottom.getLayoutParams();
        rlEditionBottomParams.topMargin = scaleSize(460);
        rlEditionBottom.setLayoutParams(rlEditionBottomParams);

        // init RLEditionCenter
        RelativeLayout rlEditionCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        UIUtil.setVisibleHeight(rlEditionCenter, 300);
        RelativeLayout.LayoutParams rlEditionCenterParams = (RelativeLayout.LayoutParams)rlEditionCenter.getLayoutParams();
        rlEditionCenterParams.topMargin = scaleSize(160);
        rlEditionCenterParams.leftMargin = scaleSize(220);
        rlEditionCenterParams.rightMargin = scaleSize(180);
        rlEditionCenter.setLayoutParams(rlEditionCenterParams);

        TextView tvContent = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(tvContent, 22);

        // init IvEditionTitle
        ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_19"), ivEditionTitle);

        // init BtnCloseEdition
        Button btnCloseEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_03"), btnCloseEdition);
    }

    /**
     * Lays out the bottom bar with the version labels. setBottomVisible hides it while the content
     * panel covers the screen.
     */
    private void initBottomView() {
        RelativeLayout rlMainBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        UIUtil.setVisibleSize(rlMainBottom, 1280, 105);

        RelativeLayout rlVersion = activity.findViewById(UIUtil.getViewId(getContext(), "RLVersion"));
        RelativeLayout.LayoutParams rlVersionParams = (RelativeLayout.LayoutParams)rlVersion.getLayoutParams();
        rlVersionParams.leftMargin = scaleSize(6);
        rlVersionParams.bottomMargin = scaleSize(26);
        rlVersion.setLayoutParams(rlVersionParams);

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
     * Lays out the contact panel: three rows, each with a description and a value text.
     * updateServiceInfo fills in the values from server config.
     */
    private void initServiceInfoView() {
        RelativeLayout rlContact = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        RelativeLayout.LayoutParams rlContactParams = (RelativeLayout.LayoutParams)rlContact.getLayoutParams();
        rlContactParams.topMargin = scaleSize(126);
        rlContactParams.bottomMargin = scaleSize(208);
        rlContact.setLayoutParams(rlContactParams);

        RelativeLayout rlContactUs1 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs1"));
        rlContactUs1.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), rlContactUs1);

        RelativeLayout rlContactUs2 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs2"));
        rlContactUs2.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), rlContactUs2);

        RelativeLayout rlContactUs3 = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs3"));
        rlContactUs3.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_style_5_skin_15"), rlContactUs3);

        TextView tvQQContent = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        RelativeLayout.LayoutParams rlQQContentParams = (RelativeLayout.LayoutParams)tvQQContent.getLayoutParams();
        rlQQContentParams.leftMargin = scaleSize(250);
        rlQQContentParams.topMargin = scaleSize(10);
        tvQQContent.setLayoutParams(rlQQContentParams);

        UIUtil.setTextSize(tvQQContent, 22);

        TextView tvQQDesc = activity.findViewById(UIUtil.getViewId(getContext(), "QQDesc"));
        RelativeLayout.LayoutParams rlQQDescParams = (RelativeLayout.LayoutParams)tvQQDesc.getLayoutParams();
        rlQQDescParams.leftMargin = scaleSize(90);
        rlQQDescParams.topMargin = scaleSize(10);
        tvQQDesc.setLayoutParams(rlQQDescParams);

        UIUtil.setTextSize(tvQQDesc, 22);


        TextView tvWXContent = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        RelativeLayout.LayoutParams rlWXContentParams = (RelativeLayout.LayoutParams)tvWXContent.getLayoutParams();
        rlWXContentParams.leftMargin = scaleSize(250);
        rlWXContentParams.topMargin = scaleSize(10);
        tvWXContent.setLayoutParams(rlWXContentParams);

        UIUtil.setTextSize(tvWXContent, 22);

        TextView tvWXDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WXDesc"));
        RelativeLayout.LayoutParams rlWXDescParams = (RelativeLayout.LayoutParams)tvWXDesc.getLayoutParams();
        rlWXDescParams.leftMargin = scaleSize(50);
        rlWXDescParams.topMargin = scaleSize(10);
        tvWXDesc.setLayoutParams(rlWXDescParams);

        UIUtil.setTextSize(tvWXDesc, 22);

        TextView tvWebContent = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        RelativeLayout.LayoutParams rlWebContentParams = (RelativeLayout.LayoutParams)tvWebContent.getLayoutParams();
        rlWebContentParams.leftMargin = scaleSize(250);
        rlWebContentParams.topMargin = scaleSize(10);
        tvWebContent.setLayoutParams(rlWebContentParams);

        UIUtil.setTextSize(tvWebContent, 22);

        TextView tvWebDesc = activity.findViewById(UIUtil.getViewId(getContext(), "WebDesc"));
        RelativeLayout.LayoutParams rlWebDescParams = (RelativeLayout.LayoutParams)tvWebDesc.getLayoutParams();
        rlWebDescParams.leftMargin = scaleSize(90);
        rlWebDescParams.topMargin = scaleSize(10);
        tvWebDesc.setLayoutParams(rlWebDescParams);

        UIUtil.setTextSize(tvWebDesc, 22);

        TextView tvContactPhone = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactPhone"));
        UIUtil.setTextSize(tvContactPhone, 24);

        TextView tvContactDesc = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactDesc"));
        UIUtil.setTextSize(tvContactDesc, 22);
    }

    @Override
    public void initView() {
        initTopView();
        initCenterView();
        initRightView();
        initEditionContentView();
        initBottomView();
        initServiceInfoView();
        initButtonEvents();
        initProtocols();

        viewPager = activity.findViewById(UIUtil.getViewId(getContext(), "VpServerGroupList"));
        // Keeps curViewPage in step with swipes, so a later grid tap computes its list index on
        // the page actually shown and the matching dot is highlighted.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curViewPage = position;
                updateIndicators();

                String szTag = "current page = " + position;
                Tools.log(szTag);
            }
        });
    }

    /**
     * Rebuilds the pager as one grid page per pageSize names. The adapter is removed while
     * viewViewList and gvAdapterList are refilled, then set again, and the dots are rebuilt. An
     * empty list gives zero pages and no dots.
     */
    private void initViewPager(List<String> list) {
        viewPager.removeAllViews();
        viewViewList.clear();
        viewPager.setAdapter(null);
        gvAdapterList.clear();
        int dataSize = list.size();
        if (dataSize > 0) {
            // The division is done in double so that ceil rounds a partial last page up. For
            // example, 13 names with pageSize 12 give 1.08, which rounds up to 2 pages.
            double pageDou = dataSize * 1.0 / pageSize;
            totalPage = (int)Math.ceil(pageDou);
        } else {
            totalPage = 0;
        }

        for (int i = 0; i < totalPage; i++) {
            View viewPager = LayoutInflater.from(getContext()).inflate(UIUtil.getLayoutId(getContext(), "st_pager"), null);
            GridView gridView = viewPager.findViewById(UIUtil.getViewId(getContext(), "GvServerGroup"));
            int resourceSelectItem = UIUtil.getDrawableId(getContext(), "st_style_5_skin_01");
            int resourceUnselectItem = UIUtil.getDrawableId(getContext(), "st_style_5_skin_02");
            if (gvColumns == 2) {
                resourceSelectItem = UIUtil.getDrawableId(getContext(), "st_style_5_skin_01");
                resourceUnselectItem = UIUtil.getDrawableId(getContext(), "st_style_5_skin_02");
            }
            CommonGridViewAdapter gvAdapter = new CommonGridViewAdapter(getContext(), resourceSelectItem, resourceUnselectItem, "#FFF8ED", "#FFE66f", 22, 102);
            gridView.setAdapter(gvAdapter);
            gvAdapter.clear();

            // Each page gets its own listener bound to its own adapter. position counts from 0 on
            // that page only.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The content panel covers the grid, so any tap that still arrives there is
                    // ignored.
                    if (curPage == SERVER_GROUP_CONTENT_PAGE) {
                        return;
                    }

                    gvAdapter.notifyDataSetChanged();
                    gvAdapter.setSelectItem(position);
                    // Turns the page-local position into an index in the full list. For example,
                    // the fourth cell (position 3) on the second page (curViewPage 1) with
                    // pageSize 12 gives 1 * 12 + 3 = 15.
                    int index = curViewPage * pageSize + position;

                    if (curPage == SERVER_GROUP_LIST_PAGE) {
                        selectServerGroup(index);
                    } else if (curPage == SERVER_LIST_PAGE) {
                        selectServer(index);
                    } else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                        selectRecentLoginServer(index);
                    }

                    // Clears the selection on every other page, so only one cell across the whole
                    // pager stays highlighted.
                    updateGvAdapterStatus();
                }
            });
            // With a transparent selector, a cell's highlight comes only from the selected and
            // unselected images handed to the adapter.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setNumColumns(gvColumns);
            // Adds the names in [i * pageSize, (i + 1) * pageSize) that exist, so only the last
            // page can hold fewer than pageSize names.
            for (int j = i * pageSize; j < (i + 1) * pageSize; j++) {
                if (j < list.size()) {
                    gvAdapter.addTitle(list.get(j));
                }
            }
            gvAdapterList.add(gvAdapter);
            gvAdapter.notifyDataSetChanged();
            viewViewList.add(viewPager);
        }

        // The adapter is set only after all pages are built, so it never sees a half-built page
        // list.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        initIndicators();
        updateIndicators();
    }

    /**
     * Adds one dot per page, all in the unselected image; updateIndicators must then run to
     * highlight the current page.
     */
    private void initIndicators() {
        ivIndicators.clear();

        LinearLayout linearLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerIndicators"));
        linearLayout.removeAllViews();
        for (int i = 0; i < totalPage; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_42"));
            linearLayout.addView(iv);
            ivIndicators.add(iv);
        }
    }

    /**
     * Highlights the dot at curViewPage and draws all the others unselected. With no dots it does
     * nothing.
     */
    private void updateIndicators() {
        for (int i = 0; i < ivIndicators.size(); i++) {
            ImageView iv = ivIndicators.get(i);
            if (i == curViewPage) {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_41"));
            } else {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_42"));
            }
        }
    }

    /**
     * The page on screen keeps its selection; every other page's adapter is set to -1 and redrawn.
     */
    private void updateGvAdapterStatus() {
        for (int i = 0; i < gvAdapterList.size(); i++) {
            if (curViewPage != i) {
                gvAdapterList.get(i).setSelectItem(-1);
                gvAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    /**
     * Wires every button once per start. Each handler first calls showPage, so updateTips then
     * picks its title image for the new page.
     */
    private void initButtonEvents() {
        Button btnStartGame = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStartGame != null) {
            btnStartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartGameBtn();
                }
            });
        }

        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        if (btnServerGroup != null) {
            btnServerGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back to choosing an edition: the start button hides and the grid is
                    // rebuilt from the server groups.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    setStartGameVisible(false);
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    refreshServerGroupList();
                }
            });
        }

        Button btnLoginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        if (btnLoginList != null) {
            btnLoginList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When arriving from another page, the chosen server ID, name and resource
                    // type are cleared. A server picked on the server list then cannot be started
                    // from the recent list without a new choice; a repeat tap on this page keeps
                    // the choice.
                    if (curPage != LOGIN_SERVER_LIST_PAGE) {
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

        Button btnServer = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        if (btnServer != null) {
            btnServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // curPage is saved before showPage overwrites it. Tapping while already on the
                    // server list keeps the current grid and selection, while coming from the
                    // recent list rebuilds it.
                    int lPage = curPage;

                    showPage(SERVER_LIST_PAGE);

                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);
                    if (lPage != SERVER_LIST_PAGE) {
                        refreshServerList();
                    }
                }
            });
        }

        for (int i = 1; i <= 5; i++) {
            Button button = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (button != null) {
                // The loop counter is copied into a local so each listener keeps its own button
                // number.
                int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Btn1 shows the group's notice. Btn2 to Btn5 show edition entries 0 to 3,
                        // since index - 2 maps 2..5 to 0..3. Without a chosen group the text is
                        // empty.
                        if (selectedServerGroup != null) {
                            if (index == 1) {
                                serverGroupContent = selectedServerGroup.getNotice();
                            } else {
                                serverGroupContent = selectedServerGroup.getEditionContent(index - 2);
                            }
                        } else {
                            serverGroupContent = "";
                        }

                        // Runs after serverGroupContent is set because it writes that text into
                        // TvContent, and before showPage so the highlight shows at once.
                        changeEditionBtnStatus(index);

                        // Calling showPage again while already on the content page would move
                        // lastPage to the content page itself, and the close button would then
                        // stay there. The guard keeps lastPage on the list the panel was opened
                        // from.
                        if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                            showPage(SERVER_GROUP_CONTENT_PAGE);
                        }
                        setBottomVisible(false);
                        updateServicesCenter(false);
                        setStartGameVisible(false);
                    }
                });
            }
        }

        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back always returns to the group list and rebuilds its grid. showPage hides
                    // this button there.
                    showPage(SERVER_GROUP_LIST_PAGE);

                    refreshServerGroupList();
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    setBottomVisible(true);
                    setStartGameVisible(false);
                }
            });
        }

        Button btnCloseEdition = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        if (btnCloseEdition != null) {
            btnCloseEdition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the page shown before the content panel opened, usually the
                    // server list or the page the contact button was pressed on.
                    showPage(lastPage);

                    setBottomVisible(true);
                    resetEditionBtns();
                    // Switches the panel back from contact details to edition text while it is
                    // hidden, so it opens on the edition text next time.
                    updateServicesCenter(false);
                }
            });
        }

        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btnContact != null) {
            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the content panel to contact details before it is shown.
                    // updateServicesCenter(true) also draws all edition buttons unselected.
                    updateServicesCenter(true);
                    if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                        showPage(SERVER_GROUP_CONTENT_PAGE);
                    }

                    // showPage(SERVER_GROUP_CONTENT_PAGE) makes the edition buttons visible. They
                    // stay only when the page before is the server list or the content page; from
                    // the group or recent list they are hidden again.
                    if (lastPage == SERVER_LIST_PAGE || lastPage == SERVER_GROUP_CONTENT_PAGE)  {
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
     * Sets up the agreement line at the bottom. Tapping the text opens the agreement dialog, and
     * the check box, ticked at each start, is read by clickStartGameBtn.
     */
    private void initProtocols() {
        // init user protocol
        TextView tvUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(), "TvUserProtocol"));
        if (tvUserProtocol != null) {
            UIUtil.setTextSize(tvUserProtocol, 24);
            // The first span reads as the agreement lead-in and the second as the agreement title;
            // Html.fromHtml turns the font tags into colored spans.
            String html = "<font color='#F5E3B5'>我已详细阅读并同意</font><font color='#1BDC2B'>游戏用户服务协议</font>";
            tvUserProtocol.setText(Html.fromHtml(html));
            tvUserProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserProtocolDialog(getContext()).show();
                }
            });
        }

        CheckBox cbUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cbUserProtocol != null) {
            UIUtil.setVisibleSize(cbUserProtocol, 28, 29);
            cbUserProtocol.setChecked(true);
        }
        // When config has no agreement text, both the box and the text are hidden. The box stays
        // ticked, so the start check still passes.
        if (Config.getInstance().getUserProtocol().isEmpty() && tvUserProtocol != null && cbUserProtocol != null) {
            cbUserProtocol.setVisibility(View.INVISIBLE);
            tvUserProtocol.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the app version name and the name reported by SoInfo in the bottom bar.
     */
    private void updateVersions() {
        TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) {
            String appVersion = "App v" + AppInfo.getInstance().getVersionName();
            tvAppVersion.setText(appVersion);
        }

        TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            String soVersion = "Nav v" + SoInfo.getInstance().getName();
            tvSoVersion.setText(soVersion);
        }
    }

    /**
     * Copies the "qq", "wx" and "mainurl" entries of the server config into the contact panel's
     * value texts.
     */
    private void updateServiceInfo() {
        TextView tvQQContent = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        if (tvQQContent != null) {
            String qqContent = OEMServerList.getInstance().getMapInfo("qq");
            tvQQContent.setText(qqContent);
        }

        TextView tvWXContent = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        if (tvWXContent != null) {
            String wxContent = OEMServerList.getInstance().getMapInfo("wx");
            tvWXContent.setText(wxContent);
        }

        TextView tvWebContent = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        if (tvWebContent != null) {
            String mainUrl = OEMServerList.getInstance().getMapInfo("mainurl");
            tvWebContent.setText(mainUrl);
        }
    }

    /**
     * Reads the column count configured for style "5". A missing value or a failed parse keeps the
     * current gvColumns, and the exception is only logged.
     */
    private void updateGridViewColumn() {
        try {
            String value = OEMServerList.getInstance().getGroupStyleData("5", "server_list_column");
            if (value != null) {
                gvColumns = Integer.parseInt(value);
            }
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }
        // Only a change to 2 columns adjusts pageSize and re-runs the layout; any other count
        // leaves both as they are.
        if (gvColumns == 2) {
            pageSize = 8;
            initGvView();
        }
    }

    @Override
    public void updateUI() {
        // Starts on the group list. showPage runs first so that the later updateTips picks the
        // group-list title.
        showPage(SERVER_GROUP_LIST_PAGE);

        // version
        updateVersions();

        updateServiceInfo();

        // Must run before refreshServerGroupList so that the first pager is built with the
        // configured column count and page size.
        updateGridViewColumn();

        refreshServerGroupList();

        // The agreement dialog opens on start only when config has agreement text and the stored
        // preference has not recorded acceptance.
        if (!Config.getInstance().getUserProtocol().isEmpty()) {
            if (!SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
                new UserProtocolDialog(getContext()).show();
            }
        }

        setStartGameVisible(false);
        updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
    }

    /**
     * tip1 goes to the left header text and tip2 to the right one. The title image follows
     * curPage, so call this after showPage; on the content page the title is left as it is.
     */
    private void updateTips(String tip1, String tip2) {
        TextView tvServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        if (tvServerGroup != null) {
            tvServerGroup.setText(tip1);
        }

        TextView tvServer = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        if (tvServer != null) {
            tvServer.setText(tip2);
        }

        ImageView ivTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        if (ivTitle != null) {
            if (curPage == SERVER_GROUP_LIST_PAGE) {
                ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_16"));
            } else if (curPage == SERVER_LIST_PAGE) {
                ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_17"));
            } else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                ivTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_18"));
            } else if (curPage == SERVER_GROUP_CONTENT_PAGE) {

            }
        }
    }

    /**
     * lastPage is overwritten only when it differs from curPage, so showing the same page twice in
     * a row keeps the earlier page. For example, pages 0, 1, 1, 3 end with curPage 3 and lastPage
     * 1. An id outside 0..3 changes no panel and reaches the default branch of
     * changeServerGroupAndLoginBtnStatus.
     */
    private void showPage(int page) {
        if (curPage != lastPage) {
            lastPage = curPage;
        }

        curPage  = page;

        RelativeLayout rlMainCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        RelativeLayout rlEditionInfo = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        RelativeLayout rlMainRight = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));

        // The three list pages share the grid and right panel and differ only in the edition
        // buttons and the start button. The content page instead covers them with the edition
        // panel.
        if (page == SERVER_GROUP_LIST_PAGE) {
            rlMainCenter.setVisibility(View.VISIBLE);
            rlMainRight.setVisibility(View.VISIBLE);

            rlEditionInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);
            setStartGameVisible(false);
        } else if (page == SERVER_LIST_PAGE) {
            rlMainCenter.setVisibility(View.VISIBLE);
            rlMainRight.setVisibility(View.VISIBLE);

            rlEditionInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(true);
            setStartGameVisible(true);
        } else if (page == LOGIN_SERVER_LIST_PAGE) {
            rlMainCenter.setVisibility(View.VISIBLE);
            rlMainRight.setVisibility(View.VISIBLE);

            rlEditionInfo.setVisibility(View.INVISIBLE);

            updateEditionBtnsVisible(false);
            setStartGameVisible(true);
        } else if (page == SERVER_GROUP_CONTENT_PAGE) {
            rlMainCenter.setVisibility(View.INVISIBLE);
            rlMainRight.setVisibility(View.INVISIBLE);

            rlEditionInfo.setVisibility(View.VISIBLE);

            updateEditionBtnsVisible(true);
            setStartGameVisible(false);
        }

        // Runs last so the navigation buttons match the new curPage.
        changeServerGroupAndLoginBtnStatus();
    }

    /**
     * Switches Btn1 to Btn5 together; missing buttons are skipped.
     */
    private void updateEditionBtnsVisible(boolean isVisible) {
        for (int i = 1; i <= 5; i++) {
            Button button = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (button != null) {
                if (isVisible) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * true shows contact details with their own title and highlights the contact button. false
     * shows edition text and draws the contact button normal, without changing the title or the
     * edition buttons.
     */
    private void updateServicesCenter(boolean isShowContact) {
        RelativeLayout rlEditionCenter = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        RelativeLayout rlContact = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        if (isShowContact) {
            rlEditionCenter.setVisibility(View.INVISIBLE);
            rlContact.setVisibility(View.VISIBLE);

            ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
            if (ivEditionTitle != null) {
                ivEditionTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_24"));
            }

            Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btnContact != null) {
                btnContact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_40"));
            }

            // Clears any highlighted edition, since the contact view and an edition are never
            // shown as selected together.
            resetEditionBtns();
        } else {
            rlEditionCenter.setVisibility(View.VISIBLE);
            rlContact.setVisibility(View.INVISIBLE);

            Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btnContact != null) {
                btnContact.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_39"));
            }
        }
    }

    /**
     * Releases all five edition buttons and draws each with its normal image at position i - 1.
     */
    private void resetEditionBtns() {
        for (int i = 1; i <= 5; i++) {
            Button button = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (button != null) {
                button.setPressed(false);
                button.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
            }
        }
    }

    /**
     * Highlights Btn index and releases the others, then sets the matching title and the content
     * text. index must be 1 to 5, because EDITION_IMAGES[index - 1] is read without a check.
     */
    private void changeEditionBtnStatus(int index) {
        for (int i = 1; i <= 5; i++) {
            Button button = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (button != null) {
                if (index == i) {
                    button.setPressed(true);
                    button.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_SELECT_IMAGES[index - 1]));
                } else {
                    button.setPressed(false);
                    button.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i - 1]));
                }
            }
        }

        ImageView ivEditionTitle = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        if (ivEditionTitle != null) {
            ivEditionTitle.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_IMAGES[index - 1]));
        }

        TextView tvContent = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        if (tvContent != null) {
            // A null text, such as a group without that edition entry, empties TvContent instead
            // of being parsed.
            if (serverGroupContent == null) {
                tvContent.setText("");
            } else {
                tvContent.setText(Html.fromHtml(serverGroupContent));
            }
        }
    }

    /**
     * Sets the visibility, pressed state, enabled state and image of the navigation buttons for
     * curPage. On the group list the server button is hidden; on the server list the group button
     * is hidden and Back is shown.
     */
    private void changeServerGroupAndLoginBtnStatus() {
        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        Button btnServer = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        Button btnLoginList = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        switch (curPage) {
            case SERVER_GROUP_LIST_PAGE: {
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);

                    btnServerGroup.setPressed(true);

                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_06"));
                }

                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.INVISIBLE);

                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"));
                }

                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);

                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"));
                }

                // btnBack is used without a null check here and on the server-list and content
                // pages, so the layout must provide it.
                btnBack.setVisibility(View.INVISIBLE);
            }
            break;
            case SERVER_LIST_PAGE: {
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.INVISIBLE);

                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"));
                }

                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);

                    btnServer.setPressed(true);

                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_10"));
                }

                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);

                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_07"));
                }

                btnBack.setVisibility(View.VISIBLE);
            }
            break;
            case LOGIN_SERVER_LIST_PAGE: {
                // Only buttons already visible are restyled. Whichever of the group and server
                // buttons the last list page showed stays, and the back button keeps its
                // visibility.
                if (btnServerGroup != null && btnServerGroup.getVisibility() == View.VISIBLE) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);
                    btnServerGroup.setPressed(false);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_05"));
                }

                if (btnServer != null && btnServer.getVisibility() == View.VISIBLE) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);
                    btnServer.setPressed(true);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_09"));
                }

                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    btnLoginList.setPressed(true);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_skin_08"));
                }
            }
            break;
            // The navigation buttons keep their look but stop responding while the content panel
            // covers the screen; the next list page enables them again.
            case SERVER_GROUP_CONTENT_PAGE: {
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(false);
                }

                if (btnServer != null) {
                    btnServer.setEnabled(false);
                }

                if (btnLoginList != null) {
                    btnLoginList.setEnabled(false);
                }

                btnBack.setVisibility(View.INVISIBLE);
            }
            break;
            default: {
                break;
            }
        }
    }

    /**
     * Shows or hides the start button without touching the server choice in GlobalStatus.
     */
    private void setStartGameVisible(boolean isVisible) {
        Button btnStartGame = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStartGame != null) {
            if (isVisible) {
                btnStartGame.setVisibility(View.VISIBLE);
            } else {
                btnStartGame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides or shows the bottom bar behind the content panel.
     */
    private void setBottomVisible(boolean isVisible) {
        RelativeLayout rlMainBottom = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        if (rlMainBottom != null) {
            if (isVisible) {
                rlMainBottom.setVisibility(View.VISIBLE);
            } else {
                rlMainBottom.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Stores the chosen group and opens its server list. Any earlier server ID and game ID are
     * cleared first, so a server from another group cannot be started by mistake.
     */
    public void selectServerGroup(int index) {
        if (index < 0) {
            return;
        }

        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";
        selectServerGroupIndex = index;
        selectedServerGroup = null;

        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
        if (serverGroups != null) {
            // An index past the end leaves selectedServerGroup null. The server list still opens
            // for that index, but the tips stay unchanged.
            if (serverGroups.size() > selectServerGroupIndex) {
                ServerGroup serverGroup = serverGroups.get(selectServerGroupIndex);
                if (serverGroup != null) {
                    selectedServerGroup = serverGroup;
                    // Only a found group updates sGroupAppID; otherwise the earlier value stays.
                    GlobalStatus.sGroupAppID = serverGroup.getAppID();
                }
            }
        }

        // showPage runs before updateTips so the server-list title is chosen.
        showPage(SERVER_LIST_PAGE);
        setStartGameVisible(true);
        if (selectedServerGroup != null) {
            updateTips(selectedServerGroup.getName(), "请选择要进入的区");
        }

        refreshServerList();
    }

    /**
     * Rebuilds the grid from the names of the non-null server groups, in list order.
     */
    public void refreshServerGroupList() {
        List<String> data = new ArrayList<>();
        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
        if (serverGroups != null) {
            for (int i = 0; i < serverGroups.size(); i++) {
                ServerGroup serverGroup = serverGroups.get(i);
                if (serverGroup != null) {
                    data.add(serverGroup.getName());
                }
            }
        }
        // The rebuilt pager starts on its first page, so the index math and dots must start from
        // page 0 as well.
        curViewPage = 0;
        initViewPager(data);
    }

    /**
     * Stores the tapped server in GlobalStatus, then calls DataManager and DownloadManager to
     * follow the new choice. An index past the end leaves the ID at 0 and the name empty;
     * sResourceType then keeps its earlier value.
     */
    public void selectServer(int index) {
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";

        List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (servers != null && servers.size() > index) {
            Server server = servers.get(index);
            // A null entry returns before the resource path and download manager are updated,
            // leaving only the cleared ID and name.
            if (server == null) {
                return;
            }

            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();

            GlobalStatus.sResourceType = server.getResType();
        }

        // Runs for a valid choice and also after a miss, when the ID has been cleared to 0.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(index);
            serverListAdapter.notifyDataSetChanged();
        }

        // The right tip shows the server name only when one was found; otherwise the previous tip
        // stays.
        if (selectedServerGroup != null) {
            if (!GlobalStatus.sServerName.isEmpty()) {
                updateTips(selectedServerGroup.getName(), GlobalStatus.sServerName);
            }
        }
    }

    /**
     * Rebuilds the grid from the server names of the group at selectServerGroupIndex. The list
     * comes from OEMServerList, which also holds the test-server flag that the tap gesture flips.
     */
    public void refreshServerList() {
        Tools.log("refreshServerList = " + selectServerGroupIndex);
        List<String> data = new ArrayList<>();
        List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                Server server = servers.get(i);
                if (server != null) {
                    data.add(server.getName());
                }
            }
        }
        curViewPage = 0;
        initViewPager(data);
    }

    /**
     * Shows the recent servers that OEMServerList can still find by ID. Kept entries go into
     * shownRecentList in grid order, so a grid index selects the same entry. For example, recent
     * A, B and C, where B is not found, give grid [A, C], and index 1 selects C.
     */
    public void refreshRecentLoginServerList() {
        List<String> data = new ArrayList<>();
        shownRecentList.clear();
        ArrayList<Map<String, String>> list = RecentLoginServerList.getInstance().getArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String serverIDStr = list.get(i).get("ServerID");
                int serverID = Integer.parseInt(serverIDStr);
                // Lookup by ID is tried under the current test-server flag first.
                if (OEMServerList.getInstance().getServerById(serverID) != null) {
                    String serverName = list.get(i).get("ServerName");
                    data.add(serverName);
                    shownRecentList.add(list.get(i));
                } else {
                    // On a miss, the flag is flipped for a second lookup, so a recent server from
                    // the hidden set still shows. The old value is restored right after, leaving
                    // the flag as it was.
                    boolean bAreaOn = OEMServerList.getInstance().getShowTestServer();
                    OEMServerList.getInstance().setShowTestServer(!bAreaOn);
                    if (OEMServerList.getInstance().getServerById(serverID) != null) {
                        String serverName = list.get(i).get("ServerName");
                        data.add(serverName);
                        shownRecentList.add(list.get(i));
                    }
                    // Restored for both outcomes, whether or not the second lookup found the
                    // server.
                    OEMServerList.getInstance().setShowTestServer(bAreaOn);
                }
            }
        }

        curViewPage = 0;
        initViewPager(data);
    }

    /**
     * index is a position in shownRecentList, not in the stored recent list, so it matches the
     * grid built by refreshRecentLoginServerList. An index past the end leaves the ID at 0, the
     * resource type empty and the name unchanged.
     */
    public void selectRecentLoginServer(int index) {
        ArrayList<Map<String, String>> list = shownRecentList;
        if (list == null) {
            return;
        }

        GlobalStatus.sServerID = 0;
        GlobalStatus.sResourceType = "";
        if (index < list.size()) {
            try {
                // A ServerID that does not parse falls back to ID 1 with an empty name, and the
                // empty name then brings back the prompt tip below.
                GlobalStatus.sServerID = Integer.parseInt(list.get(index).get("ServerID"));
                GlobalStatus.sServerName = list.get(index).get("ServerName");
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                GlobalStatus.sServerID = 1;
                GlobalStatus.sServerName = "";
            }
            // Read outside the try, so a failed ID parse still takes the entry's stored resource
            // type.
            GlobalStatus.sResourceType = list.get(index).get("Res");

            DataManager.getInstance().initResourcePath();
            DownloadManager.getInstance().changeServerID();

            if (loginListAdapter != null) {
                loginListAdapter.setSelectItem(index);
                loginListAdapter.notifyDataSetChanged();
            }

            // An empty name shows the select-server prompt instead of a blank tip.
            if (GlobalStatus.sServerName.isEmpty()) {
                updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
            } else {
                updateTips("", GlobalStatus.sServerName);
            }
        }
    }

    /**
     * Checks run in order: agreement box, then a chosen server ID, then whether OEMServerList
     * knows that ID. Only a known ID starts the resource download directly.
     */
    public void clickStartGameBtn() {
        CheckBox cbUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cbUserProtocol != null) {
            // A missing box skips this check; a box that exists must be ticked, or a toast asks
            // the player to agree to the terms first.
            if (cbUserProtocol.isChecked() == false) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }

        // ID 0 means nothing is chosen: group changes, server misses and entering the recent list
        // all reset it to 0. A toast then asks the player to choose an edition.
        if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
            return;
        }

        // An ID that OEMServerList cannot find is passed on to getAfterMergeServerID instead of
        // starting the download.
        if (OEMServerList.getInstance().getServerById(GlobalStatus.sServerID) == null) {
            // 服ID需要根据合服新旧ID转换
            getAfterMergeServerID();
        } else {
            startDownloadResource();
        }
    }

}
