package com.zalvidor.shentu.ui.fragment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.dialog.UserProtocolTest;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;

public class STBaseFragment extends Fragment {

    /**
     * Set in onAttach. The deferred helpers check it for null before use, but setCopyRight and
     * initUserProtocolUI use it directly, so the fragment must be attached before they are called.
     */
    protected MainActivity activity;
    /**
     * Touch counter and timestamp shared with subclasses; the server list fragment resets both to
     * zero on each start button or list item click.
     */
    protected int touchCount;
    protected long touchTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only supported host; attaching to any other Context
        // throws ClassCastException.
        activity = (MainActivity) context;
    }

    //从服务器获取合并服信息, 并更新区id
    protected void getAfterMergeServerID() {
        //从服务器获取最新合并服的ID
        String url = "https://api.gameservice.example/gameserverapi" +
                ".do?mod=gameserverapi&act=getmergetoserverid&GameServerID=" +
                GlobalStatus.sServerID;
        // The query is built from the current sServerID, so that value must be set before calling.
        // The reply is expected to be a JSON object with a state field, and with a mergetoserverid
        // field when state is "1".
        OkHttpUtil helper = OkHttpUtil.getInstance();
        helper.get(url, new OkHttpUtil.OnOkHttpListener() {
            @Override
            public void onSuccess(long code, String data) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(data);
                    // A reply that is not a JSON object fails this cast, and a non-numeric
                    // mergetoserverid fails parseInt below; both land in the catch and take the
                    // failure path.
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        String mergeToServerID = json.getString("mergetoserverid");
                        if (mergeToServerID != null) {
                            // The global server ID is overwritten before DownloadManager is told
                            // of the change, so changeServerID runs after the merged ID is in
                            // place.
                            GlobalStatus.sServerID = Integer.parseInt(mergeToServerID);

                            //更改下载资源类的服务器ID
                            DownloadManager.getInstance().changeServerID();

                            //开始下载资源
                            startDownloadResource();
                        }
                    } else {
                        Tools.log("get merged server id failure");
                        getMergedServerIDFailure();
                    }
                } catch (Exception e) {
                    Tools.printExceptionInfo(e);
                    getMergedServerIDFailure();
                }
            }

            @Override
            public void onFailed(String errInfo, String data) {
                // A network failure is handled the same as a state other than "1": the recent
                // server entry is removed and the alert is shown.
                getMergedServerIDFailure();
            }

            @Override
            public void onProcess(long current, long count) {
            }
        });
    }

    protected void getMergedServerIDFailure() {
        if (activity != null) {
            // Posted to the UI thread so it can be called from the HTTP listener. activity is
            // checked again inside because the runnable runs later.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //移除最近登录的服
                    DataManager.getInstance().deleteRecentServer();

                    if (activity != null)
                        activity.showAlertDialog(Constants.AlertDialogType.NULL,
                                "\u8be5\u533a\u5df2\u7ecf\u88ab\u5408\u5e76\u81f3\u5176\u4ed6" +
                                        "\u533a, " +
                                        "\u8bf7\u5728\u53f3\u4fa7\u670d\u52a1\u5668\u5217\u8868\u91cd" +
                                        "\u65b0\u9009\u533a");
                }
            });
        }
    }

    protected void startDownloadResource() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks game entry and sets the download step before switching away. The
                    // ChangeFragmentEvent with LayoutType.NO is posted, then the download dialog
                    // is shown with both progress rows at 0.
                    GlobalStatus.sEnterGame = true;
                    DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);
                    if (activity != null) {

                        EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));
                        activity.showDownloadResourceDialog();
                        activity.updateDownloadResourceDialog("\u6b63\u5728\u4e0b\u8f7d\u7248\u672c" +
                                        "\u6587\u4ef6", "\u8fdb\u5ea6:", 0,
                                "\u66f4\u65b0\u9636\u6bb5: \u66f4\u65b0\u5b98\u65b9\u8d44\u6599", "\u8fdb\u5ea6:", 0);
                    }
                }
            });
        }
    }

    // 设置滚动条图标
    protected void showScrollBarImage(ImageView imgScroll, int itemHeight, int index) {
        // Converts the item height from dp to pixels and counts, rounding up, how many items fit
        // in the scroll image's measured height. For itemHeight 40 at density 2 that is 80 px, and
        // a 300 px image gives ceil(3.75) = 4, so indexes 0 to 3 show the image and 4 or more hide
        // it. Before the view is measured its height is 0, numScroll is 0 and the image is always
        // hidden.
        int height = ScreenUtil.dp2px(getContext(), itemHeight);
        int numScroll = (int) Math.ceil((double) imgScroll.getMeasuredHeight() / height);
        if (index >= numScroll) {
            imgScroll.setVisibility(View.INVISIBLE);
        } else {
            imgScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for subclasses to bind their views; empty here.
     */
    public void initView() {

    }

    /**
     * Hook for subclasses to refresh their content; empty here.
     */
    public void updateUI() {

    }

    public void setCopyRight() {
        // The view is looked up by resource name in the activity layout; if the layout has no such
        // view, nothing happens.
        TextView tvCopyRight = (TextView) activity.findViewById(UIUtil.getViewId(getContext(),
                "TvCopyRight"));
        if (tvCopyRight != null) {
            tvCopyRight.setText(Config.getInstance().getCopyRight());
        }
    }

    /**
     * Styles the agreement link so a click opens the UserProtocolTest dialog, and ticks the
     * agreement checkbox by default.
     */
    public void initUserProtocolUI() {
        TextView tvUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(),
                "TvUserProtocol"));
        if (tvUserProtocol != null) {

            UIUtil.setTextSize(tvUserProtocol, 24);
            tvUserProtocol.setText(Html.fromHtml("<font color='#e6e5e3'>我已经详细阅读并同意" +
                    "</font><font color='#fecb3c'>游戏用户服务协议</font>"));
            tvUserProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProtocolTest userProtocolDialog = new UserProtocolTest(getContext());
                    userProtocolDialog.show();
                }
            });
        }

        CheckBox checkBox = activity.findViewById(UIUtil.getViewId(getContext(),
                "CbUserProtocol"));
        if (checkBox != null) {
            UIUtil.setVisibleSize(checkBox, 28.0, 29.0);
            checkBox.setChecked(true);
        }

        // When the config holds no agreement text, the checkbox and the link are both hidden, but
        // only if both views were found; the hidden checkbox stays checked.
        if (Config.getInstance().getUserProtocol().isEmpty()) {
            if (tvUserProtocol != null && checkBox != null) {
                checkBox.setVisibility(View.INVISIBLE);
                tvUserProtocol.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void closeUserProtocol() {

    }
}
