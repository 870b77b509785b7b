/*
 * Drives a server-selection screen that has four pages: the server-group list, the servers of the
 * chosen group, the recent-login list, and a content page for a group's notice, edition text or
 * contact details. onStart runs initView, which scales and places the layout views against a
 * 1280×720 design and wires the buttons, and then updateUI, which opens the group list. Every list
 * refresh turns a list of names into ViewPager pages of grid cells through initViewPager. A tap on
 * a cell is mapped back to an absolute index and dispatched by curPage to a select method, which
 * writes the chosen server into GlobalStatus. clickStartGameBtn later checks GlobalStatus, and
 * curPage and lastPage let the content page return to the page it was opened from.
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
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.STPager;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class STServerListStyle6Fragment extends STBaseFragment {

    // 0 服务器组列表, 1 服务器列表, 2 最近登陆列表, 3 服务器组公告
    private final int SERVER_GROUP_LIST_PAGE = 0;
    /**
     * curPage holds one of these four values. showPage, updateTips,
     * changeServerGroupAndLoginBtnStatus and the grid click listener all branch on it, so a new
     * page needs a case in each of them.
     */
    private final int SERVER_LIST_PAGE = 1;
    private final int LOGIN_SERVER_LIST_PAGE = 2;
    private final int SERVER_GROUP_CONTENT_PAGE = 3;

    // 公告title图片
    private final String[] EDITION_IMAGES = {
            "st_image_200", "st_image_201", "st_image_202", "st_image_203", "st_image_204"};
    // 版本号选中图片
    private final String[] EDITION_BTN_SELECT_IMAGES = {
            "st_image_101", "st_image_105", "st_image_109", "st_image_113", "st_image_117"};
    // 版本号未选中图片
    private final String[] EDITION_BTN_IMAGES = {
            "st_image_100", "st_image_104", "st_image_108", "st_image_112", "st_image_116"};

    /**
     * These two prompts go into the TvServer label: the first while a group must be chosen, the
     * second on the server and recent-login pages until a server is picked.
     */
    private final String TOP_TIP_RIGHT_SELECT_EDITION = "请先选择要玩的版本";
    private final String TOP_TIP_RIGHT_SELECT_SERVER = "请先选择要进入的区服";
    /**
     * Index into OEMServerList's server groups. refreshServerList and selectServer look up their
     * server list by it, so selectServerGroup must set it before either runs. It stays 0, the
     * first group, until a group is tapped.
     */
    private int selectServerGroupIndex = 0;
    /**
     * Stays null when the tapped index is past the end of the group list. The edition buttons then
     * show empty text and the group name is not written into the tips.
     */
    private ServerGroup selectedServerGroup;
    /**
     * HTML text that changeEditionBtnStatus renders into TvContent. It holds the group notice for
     * Btn1 and an edition text for Btn2 to Btn5.
     */
    private String serverGroupContent      = "";
    private CommonGridViewAdapter serverGroupListAdapter;
    private CommonGridViewAdapter serverListAdapter;
    private CommonGridViewAdapter loginListAdapter;
    /** The recent-login entries the grid shows on the login page, in its order. */
    private final ArrayList<Map<String,String>> shownRecentList = new ArrayList<>();
    /**
     * curPage starts at -1 so that the first showPage call records -1 as lastPage, a value that
     * matches no page.
     */
    private int curPage = -1;
    /**
     * The page shown before the current one. showPage copies curPage into it on every call, so
     * showing the same page twice makes both fields equal. The close button of the content page
     * returns here.
     */
    private int lastPage = -2;
    /**
     * Grid column count, read from configuration by updateGridViewColumn. initGvView uses the
     * 3-column margins only for exactly 3 and the narrow 784 width only for exactly 2; any other
     * value takes the 2-column margins with the 908 width.
     */
    private int gvColumns = 3;

    /// viewPager
    private ViewPager viewPager;
    /**
     * Number of pager pages, computed as ceil(items / pageSize) in initViewPager, or 0 for an
     * empty list. initIndicators makes one dot per page.
     */
    private int totalPage = 0;
    /**
     * Cells per pager page. It is 12 by default; updateGridViewColumn sets it to 8 for a 2-column
     * grid before the first list is paged.
     */
    private int pageSize = 12;
    /**
     * Index of the visible pager page, kept current by the page-change listener. It turns a cell
     * position into an absolute list index, picks the highlighted indicator and marks the one
     * adapter whose selection survives. Each refresh resets it to 0 before rebuilding.
     */
    private int curViewPage = 0;
    private List<String> pageData         = new ArrayList<>();
    /**
     * This list object is handed to STPager once, here. initViewPager clears and refills the same
     * list instead of replacing it, so the adapter always sees the current pages.
     */
    private List<View> viewViewList       = new ArrayList<>();
    private STPager pagerAdapter = new STPager(viewViewList);
    /**
     * One adapter per pager page, in page order, so index i here belongs to page i of
     * viewViewList.
     */
    private List<CommonGridViewAdapter> gvAdapterList = new ArrayList<>();
    /**
     * One indicator dot per pager page, rebuilt by initIndicators whenever the pages are rebuilt.
     */
    private List<ImageView> ivIndicators = new ArrayList<>();
    /// 起服动画
    private AnimationDrawable startGameAnim;
    /// 龙眼动画
    private AnimationDrawable dragonEyeAnim;

    /**
     * Inflates the style-6 layout and registers a touch listener on MainActivity that counts rapid
     * taps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list6"), group, false);
        Tools.log("create groupstyle 6");
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerSTTouchListener(new STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent event) {
                    // 连续点击5次(间隔小于1.5秒)切换测试服显示
                    long now = System.currentTimeMillis();
                    // A tap 1.5 s or more after the recorded time restarts the count at 1, and
                    // the next tap is timed from it. Example: taps at 0, 0.4, 0.8, 1.2 and 1.6 s
                    // reach 5 and toggle the test-server display.
                    if (now - touchTime >= 1500L && touchTime != 0L) {
                        touchCount = 1;
                        touchTime = now;
                    }
                    else {
                        touchCount++;
                        touchTime = now;
                    }
                    // After five taps the count and the time are both cleared, so the next
                    // sequence starts fresh. Only on the server list page does it flip
                    // OEMServerList's test-server flag and rebuild the grid; on the content page
                    // the five taps are used up with no effect.
                    if (touchCount >= 5) {
                        touchCount = 0;
                        touchTime = 0L;
                        if (curPage != SERVER_GROUP_LIST_PAGE && curPage != LOGIN_SERVER_LIST_PAGE) {
                            if (curPage == SERVER_LIST_PAGE) {
                                boolean showTestServer = OEMServerList.getInstance().getShowTestServer();
                                OEMServerList.getInstance().setShowTestServer(!showTestServer);
                                refreshServerList();
                            }
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        // Each start re-applies all layout sizes and listeners in initView before updateUI fills
        // the lists, because updateUI needs the ViewPager that initView looks up.
        super.onStart();
        initView();
        updateUI();
    }

    // 按屏幕高度缩放(以720为基准)
    private int scaleSize(int attr) {
        // Scales a size from the 720-pixel-high design to the real screen height, cutting off any
        // fraction. Example: on a 1080-pixel-high screen, scaleSize(20) = 20 * 1080 / 720 = 30.
        return (int)(attr * ScreenUtil.sRealPixelHeight / 720.0F);
    }

    // 按屏幕宽度缩放(以1280为基准)
    private int scaleWidthSize(int attr) {
        // Scales a size from the 1280-pixel-wide design to the real screen width. Example: on a
        // 1920-pixel-wide screen, scaleWidthSize(152) = 152 * 1920 / 1280 = 228.
        return (int)(attr * ScreenUtil.sRealPixelWidth / 1280.0F);
    }

    private void initTopView() {
        // 上部分
        RelativeLayout topLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTop"));
        UIUtil.setVisibleSize(topLayout, 1280.0, 105.0);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
        topParams.rightMargin = scaleSize(20);
        topLayout.setLayoutParams(topParams);

        RelativeLayout topRLLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainTopRl"));
        RelativeLayout.LayoutParams topRLParams = (RelativeLayout.LayoutParams)topRLLayout.getLayoutParams();
        topRLParams.leftMargin = scaleSize(29);
        topRLParams.topMargin = scaleSize(16);
        topRLLayout.setLayoutParams(topRLParams);

        // The five edition buttons and BtnContact all take their size from the st_image_100
        // drawable, so they share one size; BtnBack takes its size from st_image_140.
        Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn1"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn2"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn3"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn4"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn5"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_100"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_140"), btn);
    }

    /**
     * Places the grid's title row, the grid area and the indicator row for the current gvColumns.
     * initCenterView runs it during initView, before the column setting is read, and
     * updateGridViewColumn runs it again when it switches to 2 columns.
     */
    private void initGvView() {
        // Gridview
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterTop"));
        RelativeLayout.LayoutParams gvParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        // On a 1080-pixel-high screen, the 3-column left margin is 88 * 1.5 = 132 pixels; any
        // other column count uses scaleSize(151).
        if (gvColumns == 3) {
            gvParams.leftMargin = scaleSize(88);
        }
        else {
            gvParams.leftMargin = scaleSize(151);
        }

        gvParams.topMargin = scaleSize(24);
        layout.setLayoutParams(gvParams);

        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLCenterBottom"));
        // A 908-wide area fits three columns and a 784-wide area fits two. The same width is given
        // to the indicator row below so the dots line up under the grid.
        double width = 908;
        if (gvColumns == 2) {
            width = 784;
        }

        UIUtil.setVisibleSize(layout, width, 410.0);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        if (gvColumns == 3) {
            bottomParams.leftMargin = scaleSize(66);
        }
        else {
            bottomParams.leftMargin = scaleSize(131);
        }
        bottomParams.topMargin = scaleSize(17);
        layout.setLayoutParams(bottomParams);


        RelativeLayout indicatorLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLIndicators"));
        UIUtil.setVisibleWidth(indicatorLayout, width);
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams)indicatorLayout.getLayoutParams();
        if (gvColumns == 3) {
            indicatorParams.leftMargin = scaleSize(66);
        }
        else {
            indicatorParams.leftMargin = scaleSize(131);
        }
        indicatorLayout.setLayoutParams(indicatorParams);
    }

    private void initCenterView() {
        // 中间部分  区服选择
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        // The two stacked center frames share a width of 1188 and differ only in height, 530 and
        // 509.
        UIUtil.setVisibleSize(layout, 1188.0, 530.0);
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter1"));
        UIUtil.setVisibleSize(layout, 1188.0, 509.0);

        TextView groupLabelTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        UIUtil.setTextSize(groupLabelTv, 22);
        groupLabelTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        UIUtil.setTextSize(groupLabelTv, 22);

        ImageView titleIv = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_206"), titleIv);

        // Runs last so the grid placement is applied after the surrounding center frames are
        // sized.
        initGvView();
    }

    /**
     * Positions the right-hand column: the texture strip, the dragon-eye animation, the tab
     * buttons and the Start Game button.
     */
    private void initRightView() {
        // 右边部分
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));
        UIUtil.setVisibleSize(layout, 360.0, 720.0);
        RelativeLayout.LayoutParams rLParams;
        // 纹理
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightTop"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.rightMargin = scaleSize(30);
        rLParams.topMargin = scaleSize(118);
        layout.setLayoutParams(rLParams);
        // 龙眼
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLDragonEye"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.bottomMargin = scaleSize(252);
        // This right margin scales with screen width, unlike the other margins here, which scale
        // with height, so the eye keeps its horizontal place on wide screens.
        rLParams.rightMargin = scaleWidthSize(152);
        layout.setLayoutParams(rLParams);
        // 按钮
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightCenter"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.rightMargin = scaleSize(30);
        rLParams.topMargin = scaleSize(10);
        layout.setLayoutParams(rLParams);

        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLRightBottom"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.bottomMargin = scaleSize(60);
        rLParams.rightMargin = scaleSize(40);
        layout.setLayoutParams(rLParams);

        // The three tab buttons share the st_image_128 size reference; Start Game uses
        // st_image_145.
        Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_128"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_128"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_128"), btn);
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_145"), btn);
    }

    /**
     * Lays out the content page that holds edition text and contact info: the title image, the
     * text area and the close button.
     */
    private void initEditionContentView() {
        // 版本选择界面
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionTop"));
        RelativeLayout.LayoutParams rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.leftMargin = scaleSize(332);
        rLParams.topMargin = scaleSize(128);
        layout.setLayoutParams(rLParams);

        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionBottom"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.topMargin = scaleSize(615);
        layout.setLayoutParams(rLParams);

        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        UIUtil.setVisibleHeight(layout, 380.0);
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.topMargin = scaleSize(208);
        rLParams.leftMargin = scaleSize(310);
        rLParams.rightMargin = scaleSize(110);
        layout.setLayoutParams(rLParams);

        TextView contentTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        UIUtil.setTextSize(contentTv, 22);
        ImageView titleIv = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        // The title image is sized from st_image_200, the first entry of EDITION_IMAGES.
        // changeEditionBtnStatus later swaps its background to the image for the chosen button.
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_200"), titleIv);
        Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_124"), btn);
    }

    /**
     * Lays out the bottom strip with the app and native version labels, which updateVersions
     * fills.
     */
    private void initBottomView() {
        // 底部部分 版本号界面
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        UIUtil.setVisibleSize(layout, 1280.0, 105.0);
        RelativeLayout.LayoutParams rLParams;

        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLVersion"));
        rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.leftMargin = scaleSize(6);
        rLParams.bottomMargin = scaleSize(26);
        layout.setLayoutParams(rLParams);

        TextView infoTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        // Both version labels are null-checked here and in updateVersions, so the layout may leave
        // either one out.
        if (infoTv != null) UIUtil.setTextSize(infoTv, 20);
        infoTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (infoTv != null) UIUtil.setTextSize(infoTv, 20);
    }

    /**
     * Positions the contact panel that BtnContact shows. It has three rows, each with a
     * description label and a value label that updateServiceInfo fills, plus a phone line.
     */
    private void initServiceInfoView() {
        // 服务信息部分
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        RelativeLayout.LayoutParams rLParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        rLParams.topMargin = scaleSize(226);
        rLParams.bottomMargin = scaleSize(148);
        layout.setLayoutParams(rLParams);
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs1"));
        // All three rows use st_image_211 both as their background and as their size reference, so
        // the rows come out the same size.
        layout.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_211"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_211"), layout);
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs2"));
        layout.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_211"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_211"), layout);
        layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLContactUs3"));
        layout.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_211"));
        UIViewAutoSize.autoSize(getContext(), UIUtil.getDrawableId(getContext(), "st_image_211"), layout);
        TextView tv = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(250);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "QQDesc"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(90);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(250);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "WXDesc"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(50);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(250);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "WebDesc"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.leftMargin = scaleSize(90);
        rLParams.topMargin = scaleSize(10);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactPhone"));
        UIUtil.setTextSize(tv, 24);
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvContactDesc"));
        rLParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
        rLParams.topMargin = scaleSize(20);
        tv.setLayoutParams(rLParams);
        UIUtil.setTextSize(tv, 22);
    }

    /**
     * Layout passes come first, then the button listeners and the protocol area. The ViewPager is
     * looked up last, and it must be found before updateUI, or any list refresh, calls
     * initViewPager.
     */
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
        // Keeps curViewPage in step with swipes. The grid click listener needs this to turn a cell
        // position into an absolute index, and updateIndicators needs it to highlight the right
        // dot.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curViewPage = position;
                updateIndicators();
                Tools.log("current page = " + position);
            }
        });
    }

    /**
     * Rebuilds the pager from scratch: one grid page for every pageSize names, each with its own
     * adapter and click listener, followed by fresh indicators. Example: 25 names with pageSize 12
     * give ceil(2.083) = 3 pages holding 12, 12 and 1 cells. An empty list gives 0 pages and no
     * indicators.
     */
    private void initViewPager(List<String> gvData) {
        viewPager.removeAllViews();
        viewViewList.clear();
        // Detaches STPager while its backing list is cleared and refilled. It is attached again
        // after the loop, once viewViewList holds the new pages.
        viewPager.setAdapter(null);
        gvAdapterList.clear();

        if (gvData.size() > 0) {
            double pageCount = gvData.size() * 1.0 / pageSize;
            totalPage = (int)Math.ceil(pageCount);
        }
        else {
            totalPage = 0;
        }

        for (int i = 0; i < totalPage; ++i) {
            View view = LayoutInflater.from(getContext()).inflate(UIUtil.getLayoutId(getContext(), "st_pager"), null);
            GridView gvServerGroup = view.findViewById(UIUtil.getViewId(getContext(), "GvServerGroup"));

            int btnSelBg = UIUtil.getDrawableId(getContext(), "st_image_148");
            int btnBg = UIUtil.getDrawableId(getContext(), "st_image_149");
            if (gvColumns == 2) {
                btnSelBg = UIUtil.getDrawableId(getContext(), "st_image_148");
                btnBg = UIUtil.getDrawableId(getContext(), "st_image_149");
            }

            CommonGridViewAdapter gvAdapter = new CommonGridViewAdapter(getContext(), btnSelBg, btnBg, "#F3FFE1", "#F3FFE1", 24, 103);
            gvServerGroup.setAdapter(gvAdapter);
            gvAdapter.clear();
            gvServerGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // While the content page is shown, taps on the grid are ignored.
                    if (curPage == SERVER_GROUP_CONTENT_PAGE) {
                        return;
                    }
                    gvAdapter.notifyDataSetChanged();
                    gvAdapter.setSelectItem(position);
                    position += (curViewPage * pageSize);

                    if (curPage == SERVER_GROUP_LIST_PAGE) {
                        selectServerGroup(position);
                    }
                    else if (curPage == SERVER_LIST_PAGE) {
                        selectServer(position);
                    }
                    else if (curPage == LOGIN_SERVER_LIST_PAGE) {
                        selectRecentLoginServer(position);
                    }

                    // Clears the highlight on every other page, so only one cell is selected
                    // across all pages.
                    updateGvAdapterStatus();
                }
            });
            // A transparent selector stops GridView from drawing its default press highlight, so
            // only the adapter's selected and unselected backgrounds are seen.
            gvServerGroup.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gvServerGroup.setNumColumns(gvColumns);

            // Page i takes names i*pageSize through (i+1)*pageSize-1; the size check leaves the
            // last page short when the count is not a multiple of pageSize.
            for (int j = (i * pageSize); j < (i+1) * pageSize; ++j) {
                if (j < gvData.size()) {
                    gvAdapter.addTitle(gvData.get(j));
                }
            }

            gvAdapterList.add(gvAdapter);
            gvAdapter.notifyDataSetChanged();
            viewViewList.add(view);
        }

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Every caller sets curViewPage to 0 before it calls here, so updateIndicators highlights
        // the first dot, matching the first pager page.
        initIndicators();
        updateIndicators();
    }

    /**
     * Recreates one dot per page in RLInnerIndicators. updateIndicators then sets each dot to the
     * current or the other image.
     */
    private void initIndicators() {
        ivIndicators.clear();
        LinearLayout innerLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerIndicators"));
        innerLayout.removeAllViews();
        for (int i = 0; i < totalPage; ++i) {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_209"));
            innerLayout.addView(iv);
            ivIndicators.add(iv);
        }
    }

    /**
     * The current page's dot gets st_image_209 and every other dot gets st_image_210.
     */
    private void updateIndicators() {
        for (int i = 0; i < ivIndicators.size(); ++i) {
            ImageView iv = ivIndicators.get(i);
            if (i == curViewPage) {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_209"));
            }
            else {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_210"));
            }
        }
    }

    /**
     * Resets the selection on every page except curViewPage and redraws those grids.
     */
    private void updateGvAdapterStatus() {
        for (int i = 0; i < gvAdapterList.size(); ++i) {
            if (curViewPage != i) {
                gvAdapterList.get(i).setSelectItem(-1);
                gvAdapterList.get(i).notifyDataSetChanged();
            }
        }
    }

    private void initButtonEvents() {
        Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    clickStartGameBtn();
                }
            });
        }

        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showPage(SERVER_GROUP_LIST_PAGE);
                    setStartGameVisible(false);
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    refreshServerGroupList();
                }
            });
        }

        // Switching to recent logins clears the chosen server in GlobalStatus only when coming
        // from another page, so tapping the tab again keeps the current selection.
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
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

        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int oldPage = curPage;
                    showPage(SERVER_LIST_PAGE);
                    updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
                    setStartGameVisible(true);

                    // oldPage is read before showPage changes curPage. The server grid is rebuilt
                    // only when entering the page, so a repeated tap keeps the current paging and
                    // highlight.
                    if (oldPage != SERVER_LIST_PAGE){
                        refreshServerList();
                    }
                }
            });
        }

        // Wires Btn1 to Btn5. Btn1 shows the selected group's notice and button n from 2 to 5
        // shows getEditionContent(n-2); for example, Btn3 shows edition content 1. The loop
        // variable is copied into index because the anonymous listener can only capture an
        // effectively final local.
        for (int i = 1; i <= 5; ++i) {
            btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                int index = i;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (selectedServerGroup != null) {
                            if (index == 1) {
                                serverGroupContent = selectedServerGroup.getNotice();
                            }
                            else {
                                serverGroupContent = selectedServerGroup.getEditionContent(index-2);
                            }
                        }
                        else {
                            serverGroupContent = "";
                        }

                        changeEditionBtnStatus(index);

                        // showPage is skipped when the content page is already open, so lastPage
                        // keeps the list page the user came from, which the close button returns
                        // to.
                        if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                            showPage(SERVER_GROUP_CONTENT_PAGE);
                        }
                        setBottomVisible(false);
                        // The edition text area is switched back in, in case the contact panel was
                        // showing.
                        updateServicesCenter(false);
                        setStartGameVisible(false);
                    }
                });
            }
        }

        // 返回
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Back always goes to the group list and rebuilds its grid, whichever group
                    // was chosen before.
                    showPage(SERVER_GROUP_LIST_PAGE);
                    refreshServerGroupList();
                    updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
                    setBottomVisible(true);
                    setStartGameVisible(false);
                }
            });
        }
        // 关闭公告
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnCloseEdition"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Returns to the page recorded when the content page opened, then puts back
                    // the bottom strip, the unselected edition images and the edition text area.
                    showPage(lastPage);
                    setBottomVisible(true);
                    resetEditionBtns();
                    updateServicesCenter(false);
                }
            });
        }
        // 联系我们
        btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Shows the contact panel, which also resets the edition buttons to their
                    // unselected images.
                    updateServicesCenter(true);
                    if (curPage != SERVER_GROUP_CONTENT_PAGE) {
                        showPage(SERVER_GROUP_CONTENT_PAGE);
                    }

                    // showPage has just made the edition buttons visible. They stay visible only
                    // when lastPage is the server list or the content page and are hidden for the
                    // group list and recent logins.
                    if (lastPage == SERVER_LIST_PAGE || lastPage == SERVER_GROUP_CONTENT_PAGE)
                    {
                        updateEditionBtnsVisible(true);
                    }
                    else {
                        updateEditionBtnsVisible(false);
                    }

                    setBottomVisible(false);
                }
            });
        }
    }

    /**
     * Sets up the user-protocol link and its checkbox. The checkbox starts checked, and tapping
     * the link opens UserProtocolDialog.
     */
    private void initProtocols() {
        /// protocol area
        TextView btn = activity.findViewById(UIUtil.getViewId(getContext(), "TvUserProtocol"));
        if (btn != null) {
            UIUtil.setTextSize(btn, 24);
            // Html.fromHtml renders two font-colored spans: the agreement phrase and the protocol
            // title.
            btn.setText(Html.fromHtml("<font color='#F5E3B5'>我已详细阅读并同意</font><font color='#1BDC2B'>游戏用户服务协议</font>"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    new UserProtocolDialog(getContext()).show();
                }
            });
        }

        CheckBox cb = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cb != null) {
            UIUtil.setVisibleSize(cb, 28, 29);
            cb.setChecked(true);
        }

        // With no user protocol configured, both views are hidden only when both exist. The hidden
        // checkbox stays checked, so clickStartGameBtn's agreement check still passes.
        if (Config.getInstance().getUserProtocol().isEmpty()) {
            if (btn != null && cb != null) {
                cb.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(cb, View.INVISIBLE);
                btn.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btn, View.INVISIBLE);
            }
        }
    }

    private void updateVersions() {
        // version labels
        TextView versionTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (versionTv != null) {
            // Writes the app version name and the native library name, with prefixes, into the two
            // bottom labels.
            versionTv.setText("App v" + AppInfo.getInstance().getVersionName());
        }
        versionTv = activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (versionTv != null) {
            versionTv.setText("Nav v" + SoInfo.getInstance().getName());
        }
    }

    /**
     * Fills the three contact value labels from OEMServerList's info map under the keys "qq", "wx"
     * and "mainurl".
     */
    private void updateServiceInfo() {
        TextView serviceTv = activity.findViewById(UIUtil.getViewId(getContext(), "QQContent"));
        if (serviceTv != null) {
            serviceTv.setText(OEMServerList.getInstance().getMapInfo("qq"));
        }
        serviceTv = activity.findViewById(UIUtil.getViewId(getContext(), "WXContent"));
        if (serviceTv != null) {
            serviceTv.setText(OEMServerList.getInstance().getMapInfo("wx"));
        }
        serviceTv = activity.findViewById(UIUtil.getViewId(getContext(), "WebContent"));
        if (serviceTv != null) {
            serviceTv.setText(OEMServerList.getInstance().getMapInfo("mainurl"));
        }
    }

    private void updateGridViewColumn() {
        try {
            // Reads the column count from the group style data under key "5". A null value keeps
            // the current gvColumns, and a parse failure is logged and keeps it as well.
            String value = OEMServerList.getInstance().getGroupStyleData("5", "server_list_column");
            if (value != null) {
                gvColumns = Integer.parseInt(value);
            }
        }
        catch (Exception e) {
            Tools.printExceptionInfo(e);
        }

        // Only the value 2 changes the paging, to 8 cells per page, and re-runs initGvView, whose
        // first run in initView used the earlier column count.
        if (gvColumns == 2) {
            pageSize = 8;
            initGvView();
        }
    }

    @Override
    public void updateUI() {
        // showPage runs first so curPage is set before updateTips chooses the title image.
        // updateGridViewColumn runs before refreshServerGroupList so the groups are paged with the
        // final pageSize.
        showPage(SERVER_GROUP_LIST_PAGE);
        updateVersions();
        updateServiceInfo();
        updateGridViewColumn();
        refreshServerGroupList();

        // The protocol dialog opens on its own only when a protocol is configured and
        // SharedPreference has not recorded that it was accepted.
        if (!Config.getInstance().getUserProtocol().isEmpty()) {
            if (!SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
                new UserProtocolDialog(getContext()).show();
            }
        }

        setStartGameVisible(false);
        updateTips("", TOP_TIP_RIGHT_SELECT_EDITION);
    }

    /**
     * Sets the group label, the server label and the grid title image. The image follows curPage,
     * so this must run after showPage; on the content page the image is left unchanged.
     */
    private void updateTips(String gropuTips, String serverTips) {
        TextView tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvServerGroup"));
        if (tv != null) {
            tv.setText(gropuTips);
        }
        tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvServer"));
        if (tv != null) {
            tv.setText(serverTips);
        }

        ImageView iv = activity.findViewById(UIUtil.getViewId(getContext(), "IvTitle"));
        if (iv != null) {
            switch (curPage) {
                case SERVER_GROUP_LIST_PAGE:
                    iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_206"));
                    break;
                case SERVER_LIST_PAGE:
                    iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_207"));
                    break;
                case LOGIN_SERVER_LIST_PAGE:
                    iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_208"));
                    break;
            }
        }
    }

    /**
     * Records the outgoing page in lastPage, then sets the visibility of the center grid, the
     * right column, the content view, the edition buttons and Start Game for the new page. It ends
     * by restyling the tab buttons.
     */
    private void showPage(int page) {
        if (curPage != lastPage) {
            lastPage = curPage;
        }

        curPage = page;

        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainCenter"));
        RelativeLayout contentView = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionInfo"));
        RelativeLayout rightLayout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainRight"));

        // The three list pages show the grid and the right column and hide the content view; they
        // differ only in whether the edition buttons and Start Game are shown.
        if (page == SERVER_GROUP_LIST_PAGE) {
            layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightLayout, View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(contentView, View.INVISIBLE);

            updateEditionBtnsVisible(false);
            setStartGameVisible(false);
        }
        else if (page == SERVER_LIST_PAGE) {
            layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightLayout, View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(contentView, View.INVISIBLE);
            updateEditionBtnsVisible(true);
            setStartGameVisible(true);
        }
        else if (page == LOGIN_SERVER_LIST_PAGE) {
            layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightLayout, View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(contentView, View.INVISIBLE);
            updateEditionBtnsVisible(false);
            setStartGameVisible(true);
        }
        else if (page == SERVER_GROUP_CONTENT_PAGE) {
            layout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(layout, View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(rightLayout, View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentView, View.VISIBLE);
            updateEditionBtnsVisible(true);
            setStartGameVisible(false);
        }

        changeServerGroupAndLoginBtnStatus();
    }

    /**
     * Shows or hides Btn1 to Btn5 together. INVISIBLE keeps their layout space, so nothing around
     * them moves.
     */
    private void updateEditionBtnsVisible(boolean visible) {
        for (int i = 1; i <= 5; ++i) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                if (visible) {
                    btn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
                }
                else {
                    btn.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(btn, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * true swaps the text area for the contact panel, sets the contact title image and the
     * selected contact button image, and clears the edition selection. false swaps back and sets
     * the unselected contact image, but leaves the title image as it is.
     */
    private void updateServicesCenter(boolean isVisble) {
        RelativeLayout contentview = activity.findViewById(UIUtil.getViewId(getContext(), "RLEditionCenter"));
        RelativeLayout contactView = activity.findViewById(UIUtil.getViewId(getContext(), "RLContact"));
        if (isVisble) {
            contactView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contactView, View.VISIBLE);
            contentview.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(contentview, View.INVISIBLE);

            ImageView iv = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
            if (iv != null) {
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_205"));
            }
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btn != null) {
                btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_121"));
            }

            resetEditionBtns();
        }
        else {
            contactView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(contactView, View.INVISIBLE);
            contentview.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentview, View.VISIBLE);

            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
            if (btn != null) {
                btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_120"));
            }
        }
    }

    /**
     * Puts every edition button back to its unselected image; Btn i takes EDITION_BTN_IMAGES[i-1].
     */
    private void resetEditionBtns() {
        for (int i = 1; i <= 5; ++i) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                btn.setPressed(false);
                btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i-1]));
            }
        }
    }

    /**
     * Takes index 1 to 5. The chosen button gets its selected image and the others their plain
     * images, the title image comes from EDITION_IMAGES[index-1], and serverGroupContent is
     * rendered as HTML. Example: index 3 gives st_image_109 on Btn3 and st_image_202 as the title.
     */
    private void changeEditionBtnStatus(int index) {
        for (int i = 1; i <= 5; ++i) {
            Button btn = activity.findViewById(UIUtil.getViewId(getContext(), "Btn" + i));
            if (btn != null) {
                if (index == i) {
                    btn.setPressed(true);
                    btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_SELECT_IMAGES[index-1]));
                }
                else {
                    btn.setPressed(false);
                    btn.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_BTN_IMAGES[i-1]));
                }
            }
        }

        ImageView iv = activity.findViewById(UIUtil.getViewId(getContext(), "IvEditionTitle"));
        if (iv != null) {
            iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), EDITION_IMAGES[index-1]));
        }
        TextView tv = activity.findViewById(UIUtil.getViewId(getContext(), "TvContent"));
        if (tv != null) {
            // A group may have no notice or edition text for a button, so a null content shows an
            // empty label.
            if (serverGroupContent == null) {
                tv.setText("");
            }
            else {
                tv.setText(Html.fromHtml(serverGroupContent));
            }
        }
    }

    /**
     * Styles the tab buttons and BtnBack for curPage. The group list shows the group and login
     * tabs, the server list shows the server and login tabs plus Back, and the content page
     * disables all three tabs without changing their visibility.
     */
    private void changeServerGroupAndLoginBtnStatus() {
        Button btnServerGroup = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServerGroup"));
        Button btnServer      = activity.findViewById(UIUtil.getViewId(getContext(), "BtnServer"));
        Button btnLoginList   = activity.findViewById(UIUtil.getViewId(getContext(), "BtnLoginList"));
        Button btnBack        = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));

        switch (curPage) {
            case SERVER_GROUP_LIST_PAGE:
            {
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnServerGroup, View.VISIBLE);
                    btnServerGroup.setPressed(true);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_128"));
                }
                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(btnServer, View.INVISIBLE);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_136"));
                }
                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnLoginList, View.VISIBLE);
                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_132"));
                }

                btnBack.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btnBack, View.INVISIBLE);
            }
            break;
            case SERVER_LIST_PAGE:
            {
                if (btnServerGroup != null) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(btnServerGroup, View.INVISIBLE);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_128"));
                }
                if (btnServer != null) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnServer, View.VISIBLE);
                    btnServer.setPressed(true);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_137"));
                }
                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnLoginList, View.VISIBLE);
                    btnLoginList.setPressed(false);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_132"));
                }

                btnBack.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btnBack, View.VISIBLE);
            }
            break;
            case LOGIN_SERVER_LIST_PAGE:
            {
                // On the recent-login page, the group and server tabs are restyled only if they
                // are already visible. Whichever tab the user came from stays shown beside the
                // highlighted login tab.
                if (btnServerGroup != null && btnServerGroup.getVisibility() == View.VISIBLE) {
                    btnServerGroup.setEnabled(true);
                    btnServerGroup.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnServerGroup, View.VISIBLE);
                    btnServerGroup.setPressed(false);
                    btnServerGroup.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_128"));
                }

                if (btnServer != null && btnServer.getVisibility() == View.VISIBLE) {
                    btnServer.setEnabled(true);
                    btnServer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnServer, View.VISIBLE);
                    btnServer.setPressed(true);
                    btnServer.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_136"));
                }

                if (btnLoginList != null) {
                    btnLoginList.setEnabled(true);
                    btnLoginList.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnLoginList, View.VISIBLE);
                    btnLoginList.setPressed(true);
                    btnLoginList.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_image_133"));
                }
            }
            break;
            case SERVER_GROUP_CONTENT_PAGE:
            {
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
                VdsAgent.onSetViewVisibility(btnBack, View.INVISIBLE);
            }
            break;
        }
    }

    /**
     * Shows or hides Start Game together with its two frame animations. On show, each animation is
     * set as a fresh background and started as a loop unless it is already running; on hide, its
     * view is only made invisible.
     */
    private void setStartGameVisible(boolean isVisble) {
        Button btnStartGame = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStartGame != null) {
            if (isVisble) {
                btnStartGame.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btnStartGame, View.VISIBLE);
            }
            else {
                btnStartGame.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btnStartGame, View.INVISIBLE);
            }
        }

        // 开始游戏特效
        ImageView iv = activity.findViewById(UIUtil.getViewId(getContext(), "IvAnimStartGame"));
        if (iv != null) {
            if (isVisble) {
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_animation_start_game"));
                // The casts assume both animation resources are frame-animation drawables;
                // getBackground returns the drawable that was just set.
                startGameAnim = (AnimationDrawable)iv.getBackground();
                if (startGameAnim != null && !startGameAnim.isRunning()) {
                    startGameAnim.setOneShot(false);
                    startGameAnim.start();
                }
            }
            else {
                iv.setVisibility(View.INVISIBLE);
            }
        }

        // 龙眼
        iv = activity.findViewById(UIUtil.getViewId(getContext(), "IvDragonEyeAnim"));
        if (iv != null) {
            if (isVisble) {
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_5_animation_dragon_eye"));
                dragonEyeAnim = (AnimationDrawable)iv.getBackground();
                if (dragonEyeAnim != null && !dragonEyeAnim.isRunning()) {
                    dragonEyeAnim.setOneShot(false);
                    dragonEyeAnim.start();
                }
            }
            else {
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides or shows the bottom version strip. The content page hides it, and Back and close show
     * it again.
     */
    private void setBottomVisible(boolean isVisble) {
        RelativeLayout layout = activity.findViewById(UIUtil.getViewId(getContext(), "RLMainBottom"));
        if (layout != null) {
            if (isVisble) {
                layout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
            }
            else {
                layout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(layout, View.INVISIBLE);
            }
        }
    }

    /**
     * Negative indexes are ignored. Any other index clears the chosen server and game id so a
     * choice from another group cannot carry over, then opens that group's server list. An index
     * past the end still opens the server list, with selectedServerGroup null and the tips left
     * unchanged.
     */
    public void selectServerGroup(int index) {
        if (index < 0) return;

        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";

        selectServerGroupIndex = index;
        selectedServerGroup = null;

        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
        if (serverGroups != null && serverGroups.size() > selectServerGroupIndex) {
            ServerGroup group = serverGroups.get(selectServerGroupIndex);
            if (group != null) {
                selectedServerGroup = group;
                // The group's app id is published only when the group exists; an out-of-range
                // index leaves the previous sGroupAppID in place.
                GlobalStatus.sGroupAppID = group.getAppID();
            }
        }

        showPage(SERVER_LIST_PAGE);
        setStartGameVisible(true);

        if (selectedServerGroup != null) {
            updateTips(selectedServerGroup.getName(), "请选择要进入的区");
        }

        refreshServerList();
    }

    /**
     * Builds the group-list grid from OEMServerList's group names, skipping null entries, and
     * starts on the first pager page.
     */
    public void refreshServerGroupList() {
        List<String> groups = new ArrayList<>();

        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
        if (serverGroups != null) {
            for (int i = 0; i < serverGroups.size(); ++i) {
                ServerGroup data = serverGroups.get(i);
                if (data != null) {
                    groups.add(data.getName());
                }
            }
        }

        curViewPage = 0;
        initViewPager(groups);
    }

    /**
     * Clears the chosen server first, so an index past the end of the list leaves no server chosen
     * and Start Game will ask for a choice. A null entry returns early, before the resource and
     * download managers are told; otherwise they run after GlobalStatus is updated.
     */
    public void selectServer(int index) {
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";
        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (serverList != null && serverList.size() > index) {
            Server server = serverList.get(index);
            if (server == null)
                return;
            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(index);
            serverListAdapter.notifyDataSetChanged();
        }

        // The tips show the group and server names only once a server with a non-empty name was
        // picked.
        if (selectedServerGroup != null
                && !GlobalStatus.sServerName.isEmpty()) {
            updateTips(selectedServerGroup.getName(), GlobalStatus.sServerName);
        }
    }

    /**
     * Rebuilds the server grid for selectServerGroupIndex from the list OEMServerList returns. The
     * five-tap toggle calls it as well, so the grid picks up the new test-server flag.
     */
    public void refreshServerList() {
        Tools.log("refreshServerList = " + selectServerGroupIndex);
        List<String> servers = new ArrayList<>();
        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if (serverList != null) {
            for (int i = 0; i < serverList.size(); ++i) {
                Server data = serverList.get(i);
                if (data != null) {
                    servers.add(data.getName());
                }
            }
        }

        curViewPage = 0;
        initViewPager(servers);
    }

    /**
     * Keeps only the recent entries whose ServerID OEMServerList can still resolve, checking under
     * both settings of the test-server flag. shownRecentList is filled in step with the names, so
     * grid cell i always matches entry i, which selectRecentLoginServer relies on.
     */
    public void refreshRecentLoginServerList() {
        List<String> servers = new ArrayList<>();
        shownRecentList.clear();
        ArrayList<Map<String,String>> arrayList = RecentLoginServerList.getInstance().getArrayList();
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); ++i) {
                int serverID = Integer.parseInt(arrayList.get(i).get("ServerID"));
                if(OEMServerList.getInstance().getServerById(serverID) != null) {
                    servers.add(arrayList.get(i).get("ServerName"));
                    shownRecentList.add(arrayList.get(i));
                }
                else {
                    // 在另一种测试服显示状态下再查找一次
                    boolean showTestServer = OEMServerList.getInstance().getShowTestServer();
                    OEMServerList.getInstance().setShowTestServer(!showTestServer);
                    if(OEMServerList.getInstance().getServerById(serverID) != null) {
                        servers.add(arrayList.get(i).get("ServerName"));
                        shownRecentList.add(arrayList.get(i));
                    }
                    OEMServerList.getInstance().setShowTestServer(showTestServer);
                }
            }
        }
        curViewPage = 0;
        initViewPager(servers);
    }

    /**
     * Reads the tapped entry from shownRecentList, the filtered list the grid shows, not from the
     * raw recent list. An index past the end leaves sServerID at 0, so Start Game will ask for a
     * choice.
     */
    public void selectRecentLoginServer(int index) {
        ArrayList<Map<String,String>> arrayList = shownRecentList;
        if (arrayList == null) return;

        GlobalStatus.sServerID = 0;
        GlobalStatus.sResourceType = "";
        if (index < arrayList.size()) {
            try {
                GlobalStatus.sServerID = Integer.parseInt(arrayList.get(index).get("ServerID"));
                GlobalStatus.sServerName = arrayList.get(index).get("ServerName");
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                GlobalStatus.sServerID = 1;
                GlobalStatus.sServerName = "";
            }
            // The resource type comes from the entry's "Res" value and is written before the
            // resource path and the download manager are updated.
            GlobalStatus.sResourceType = arrayList.get(index).get("Res");
            DataManager.getInstance().initResourcePath();
            DownloadManager.getInstance().changeServerID();

            if (loginListAdapter != null) {
                loginListAdapter.setSelectItem(index);
                loginListAdapter.notifyDataSetChanged();
            }

            // An empty server name shows the generic prompt instead of a name.
            if (GlobalStatus.sServerName.isEmpty()) updateTips("", TOP_TIP_RIGHT_SELECT_SERVER);
            else updateTips("", GlobalStatus.sServerName);
        }
    }

    /**
     * Checks three things in order before downloading: the protocol checkbox must be checked, a
     * server must be chosen (sServerID not 0), and that id must resolve in OEMServerList. An id
     * that does not resolve goes to getAfterMergeServerID instead of startDownloadResource.
     */
    public void clickStartGameBtn() {
        CheckBox cb = activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        if (cb != null && !cb.isChecked()) {
            activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
            return;
        }

        if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
            return;
        }
        if (OEMServerList.getInstance().getServerById(GlobalStatus.sServerID) == null) {
            getAfterMergeServerID();
            return;
        }
        startDownloadResource();
    }

}
