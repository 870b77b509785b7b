/*
 * Runs the launcher's download chain as a single step held in a singleton. setDownloadStep records
 * the step and starts it at once, and each network call continues in a listener callback that
 * either tries the next address index or moves on to the next stage. Every walk over an address
 * list (server list, version file, app, engine file) starts at index 0 and raises the retry alert
 * only after the last index fails. That alert's OK calls retry, which starts the current step
 * again from its beginning. The activity must be set first, since every stage reports progress and
 * errors through it.
 */
package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.DownloadUtil;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.Tools;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;

/**
 * Fetches what the launcher needs, one step at a time.
 * <ul>
 * <li>OEMSERVERLIST: the chosen game's server list (its addresses tried in turn), which then picks
 * the server-list screen; without a server-list address (none, or an empty one), the agent list
 * instead.</li>
 * <li>UPDATEINFO: the version file, then a newer app if the version file offers one, else the
 * engine file and the game engine it names, and then the game is entered.</li>
 * </ul>
 * A step that cannot be done shows the retry alert; its OK runs the step again.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Set through setActivity; retry returns at once while it is null, and every later stage is
     * reached only through retry.
     */
    private MainActivity activity;
    /**
     * Chooses the chain retry starts, and in downloadVersion whether the version file leads to the
     * agent list or to the update; null until setDownloadStep.
     */
    private Constants.DownloadStep step;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setDownloadStep(Constants.DownloadStep step) {
        this.step = step;
        // There is no separate start call: setting the step is what runs it.
        retry();
    }

    /**
     * Runs the current step (again).
     */
    public void retry() {
        // An alert OK that arrives before setActivity and setDownloadStep therefore does nothing.
        if (activity == null || step == null) {
            return;
        }
        if (step == Constants.DownloadStep.OEMSERVERLIST) {
            downloadServerList();
        } else {
            // Any step other than OEMSERVERLIST is the update chain; the server goes to the front
            // of the recent list before the update starts, and each retry saves it again, moving
            // the same entry back to the front.
            DataManager.getInstance().saveRecentServer();
            downloadVersion();
        }
    }

    /**
     * Hands the chosen server's values to the game.
     */
    public void changeServerID() {
        // These "m_*" keys are the ones the game reads from ServerList; the agent ID is taken from
        // whatever server list OEMServerList last parsed.
        ServerList.getInstance().setMapValue("m_ServerID", String.valueOf(GlobalStatus.sServerID));
        ServerList.getInstance().setMapValue("m_AgentID", OEMServerList.getInstance().getMapInfo("agentid"));
    }

    private String tempPath(String name) {
        // The names passed in are fixed, so every address index and every retry writes to the same
        // path under <writable>/temp.
        return MainApplication.getInstance().getWritablePath() + "/temp/" + name;
    }

    private void fail(String reason) {
        // The reason only goes to the log; the alert shows just the DOWNLOAD_FAILED ordinal as its
        // error code.
        Tools.log("download failed: " + reason);
        activity.showAlertDialog(Constants.AlertDialogType.RETRY_DOWNLOAD,
                "文件更新失败， 错误码：" + Constants.ErrorCode.DOWNLOAD_FAILED.ordinal());
    }

    private void downloadServerList() {
        // Only the first address is checked; with it empty there is no server list, and
        // downloadVersion on the OEMSERVERLIST step goes on to the agent list instead.
        if (AppInfo.getInstance().getOemSvrLstUrl(0).isEmpty()) {
            downloadVersion();
            return;
        }
        // The agent is recorded as recent before the fetch, so it is saved even when every address
        // fails.
        DataManager.getInstance().saveRecentAgent();
        activity.showLoadingDialog("正在获取服务器列表");
        downloadServerList(0);
    }

    private void downloadServerList(int index) {
        // Addresses are tried in order; with two addresses, failures at 0 and 1 reach index 2,
        // which equals getOemNum(), and the alert is shown.
        if (index >= AppInfo.getInstance().getOemNum()) {
            fail("server list");
            return;
        }
        File file = FileUtil.createFile(tempPath("OemServerList.xml"));
        DownloadUtil.getInstance().downloadOEMServerList(AppInfo.getInstance().getOemSvrLstUrl(index), file, false,
                Tools.getSign(), new Listener() {
                    @Override
                    public void onSuccess(long fileSize) {
                        boolean parsed = false;
                        // try-with-resources closes the decrypted stream even when parsing throws;
                        // any exception leaves parsed false.
                        try (InputStream in = OEMServerList.getInstance().decryptOemServerList(file)) {
                            parsed = OEMServerList.getInstance().parseXML(in);
                        } catch (Exception e) {
                            Tools.printExceptionInfo(e);
                        }
                        // A file that downloads but cannot be decrypted or parsed is treated like
                        // a failed download and the next address is tried.
                        if (!parsed) {
                            downloadServerList(index + 1);
                            return;
                        }
                        // Only the MULTI_SERVER_LIST_BAICHUN layout needs a second request, to
                        // BCServerList, before the screen can show; if it fails, the alert is
                        // raised at once without trying further server-list addresses.
                        if (OEMServerList.getInstance().getLayoutType() != Constants.LayoutType.MULTI_SERVER_LIST_BAICHUN) {
                            showServerList();
                            return;
                        }
                        BCServerList.getInstance().requestServerList(new BCServerList.OnPostBaichuanServerListener() {
                            @Override
                            public void onSuccess() {
                                showServerList();
                            }

                            @Override
                            public void onFailed(String msg) {
                                fail("BaiChuan server list " + msg);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String url, String errorInfo) {
                        downloadServerList(index + 1);
                    }
                });
    }

    private void showServerList() {
        activity.hideDialog(2);
        // MainActivity receives this over EventBus and shows the screen matching the parsed list's
        // layout type.
        EventBus.getDefault().post(new ChangeFragmentEvent(OEMServerList.getInstance().getLayoutType()));
    }

    /**
     * The version file comes from the version addresses the launcher was given; once read, those
     * addresses are the engine file's.
     */
    private void downloadVersion() {
        // Only the update chain shows the progress dialog; the OEMSERVERLIST path with no server
        // list fetches the version file without one.
        if (step == Constants.DownloadStep.UPDATEINFO) {
            activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 0, "更新阶段: 更新官方资料", "进度:", 0);
        }
        downloadVersion(0);
    }

    private void downloadVersion(int index) {
        // The count is read again at every index; AppInfo.parseXML runs only after a successful
        // download, so this walk sees the version addresses throughout.
        if (index >= AppInfo.getInstance().getSoVersionUrlNum()) {
            fail("version");
            return;
        }
        File file = FileUtil.createFile(tempPath("Version.xml"));
        DownloadUtil.getInstance().download(AppInfo.getInstance().getSoVersionUrl(index), file, new Listener() {
            @Override
            public void onSuccess(long fileSize) {
                // Reading the file is what makes getSoVersionUrl return the engine file's
                // addresses for downloadEngineFile afterwards.
                AppInfo.getInstance().parseXML(file);
                // On OEMSERVERLIST the agent list comes next; otherwise a server version of 12
                // against a client version of 11 fetches the app, while equal or lower versions go
                // on to the engine file.
                if (step == Constants.DownloadStep.OEMSERVERLIST) {
                    downloadAgentList();
                } else if (AppInfo.getInstance().getServerVersion() > AppInfo.getInstance().getClientVersion()) {
                    downloadApp(0);
                } else {
                    downloadEngineFile(0);
                }
            }

            @Override
            public void onProcess(long current, long max) {
                if (step == Constants.DownloadStep.UPDATEINFO) {
                    // Only the first bar moves while the version file loads; the second stays at
                    // 0.
                    activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", percent(current, max),
                            "更新阶段: 更新官方资料", "进度:", 0);
                }
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                downloadVersion(index + 1);
            }
        });
    }

    private void downloadAgentList() {
        // Saved straight to AgentList's own path rather than under temp; there is one address, so
        // any failure goes directly to the alert.
        File file = FileUtil.createFile(AgentList.getInstance().getPath());
        DownloadUtil.getInstance().download(AppInfo.getInstance().getAgentListUrl(), file, true, new Listener() {
            @Override
            public void onSuccess(long fileSize) {
                AgentList.getInstance().parseXml(file);
                // Asks MainActivity to show the agent-list screen once the file has been read.
                EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.AGNET_LIST));
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                fail("agent list " + errorInfo);
            }
        });
    }

    private void downloadApp(int index) {
        if (index >= AppInfo.getInstance().getAppUrlNum()) {
            fail("app");
            return;
        }
        // Package name "pkg" with server version 12 gives "pkg_12.apk".
        String name = AppInfo.getInstance().getPackageName() + "_" + AppInfo.getInstance().getServerVersion() + ".apk";
        File file = FileUtil.createFile(tempPath(name));
        // Shown again for each address tried.
        activity.showDownloadAppDialog("正在下载新版本");
        DownloadUtil.getInstance().download(AppInfo.getInstance().getAppUrl(index), file, new Listener() {
            @Override
            public void onSuccess(long fileSize) {
                activity.dismissMyDialog(4);
                // installApp is posted to the UI thread, whatever thread the listener is called
                // on.
                activity.runOnUiThread(() -> activity.installApp(file, name));
            }

            @Override
            public void onProcess(long current, long max) {
                activity.updateDownloadAppDialog(percent(current, max));
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                downloadApp(index + 1);
            }
        });
    }

    private void downloadEngineFile(int index) {
        if (index >= AppInfo.getInstance().getSoVersionUrlNum()) {
            fail("engine file");
            return;
        }
        File file = FileUtil.createFile(tempPath("SoVersion.xml"));
        DownloadUtil.getInstance().download(AppInfo.getInstance().getSoVersionUrl(index), file, new Listener() {
            @Override
            public void onSuccess(long fileSize) {
                // An engine file with no main entry, or one without a url, sends the walk to the
                // next address; the test entry is optional and its result is ignored.
                if (!SoInfo.getInstance().parseXML(file)) {
                    downloadEngineFile(index + 1);
                    return;
                }
                TestSoInfo.getInstance().parseXML(file);
                downloadEngine();
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                downloadEngineFile(index + 1);
            }
        });
    }

    /**
     * Fetches the engine, unless it is installed already, and then, for a test server (client
     * number other than "0"), the test servers' engine too; the game starts from the engine's
     * place, which must be there (MainActivity.enterToGameActivity).
     */
    private void downloadEngine() {
        Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
        // A server with client number "0", or a server ID missing from the list, needs only the
        // main engine; any other client number adds the test engine.
        downloadEngine(SoInfo.getInstance(), "soVersion", server != null && !"0".equals(server.getClientNo()));
    }

    private void downloadEngine(SoInfo info, String versionKey, boolean thenTestEngine) {
        // At most two installs chain here: the main engine, then the test engine with false, which
        // always ends in finish.
        Runnable next = thenTestEngine ? () -> downloadEngine(TestSoInfo.getInstance(), "testSoVersion", false) : this::finish;
        File engine = new File(info.getSoPath());
        // The fetch is skipped only when the file exists and the MD5 stored under versionKey
        // (default "0") equals the engine file's; a missing file or a changed MD5 fetches it
        // again. The stored value is compared, not an MD5 computed from the file.
        if (engine.exists() && info.getMD5().equals(SharedPreference.getInstance().getStringForKey(activity, versionKey, "0"))) {
            next.run();
            return;
        }
        // The first bar is held at 100 while the second tracks the engine download.
        activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 100, "更新阶段: 更新官方资料", "进度:", 0);
        DownloadUtil.getInstance().download(info.getUrl(), FileUtil.createFile(info.getSoPath()), new Listener() {
            @Override
            public void onSuccess(long fileSize) {
                // The MD5 is stored only after success, so a failed download leaves the old value
                // and the engine is fetched again next time.
                SharedPreference.getInstance().setStringForKey(activity, versionKey, info.getMD5());
                if (info == SoInfo.getInstance()) {
                    // Only the main engine records its name, which SoInfo.getName reads back.
                    SharedPreference.getInstance().setSoName(activity, info.getRemoteName());
                }
                next.run();
            }

            @Override
            public void onProcess(long current, long max) {
                activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 100,
                        "更新阶段: 更新官方资料", "进度:", percent(current, max));
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                // The engine has a single url, so a failure raises the alert, and its OK restarts
                // the update chain from the version file.
                fail("engine " + errorInfo);
            }
        });
    }

    private void finish() {
        activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 100, "更新阶段: 更新官方资料", "进度:", 100);
        activity.runOnUiThread(() -> {
            // Both steps run together on the UI thread, the dialog closing just before the game
            // screen opens.
            activity.dismissMyDialog(3);
            activity.enterToGameActivity();
        });
    }

    private static int percent(long current, long max) {
        // 512 of 2048 bytes gives 25; a max of 0 or below gives 0 instead of dividing by zero. The
        // product is a long, so large files do not overflow int.
        return max > 0 ? (int) (current * 100 / max) : 0;
    }

    /**
     * A download listener that ignores progress unless told otherwise.
     */
    private abstract static class Listener implements DownloadUtil.OnDownloadListener {
        /**
         * An empty default, so only the stages that show progress override it.
         */
        @Override
        public void onProcess(long current, long max) {
        }
    }
}
