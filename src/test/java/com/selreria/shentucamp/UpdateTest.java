package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.common.util.DiskCacheUtil;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.util.XmlParseUtils;
import com.selreria.shentucamp.viewmodule.BcApkDownLoadViewModule;

import org.junit.Test;

import java.io.File;

public class UpdateTest extends AppTest {

    /** Starts the camp while the server offers version 1131 (forced or not). */
    private MainActivity startWithUpdate(boolean forced) {
        server.clientVersion = 1131;
        server.forceUpdate = forced;
        try {
            XmlParseUtils.parseBasicConfig();
            // The home screen has to start only once the announced version is known, or it would
            // see the old one.
            assertTrue(host.runUntil(() -> "1131".equals(AppUserInfo.getInstance().getVersion()), 5_000));
            return startCamp();
        } finally {
            // Restored in finally so that other tests see the current version even when this start
            // fails.
            server.clientVersion = 1130;
            server.forceUpdate = false;
        }
    }

    private DialogFragment updateDialog(MainActivity main) {
        // The dialog is added by tag "VersionUpdateDialog" some time after the start, so the test
        // waits for it.
        assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog") != null, 5_000));
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog");
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        MainActivity main = startWithUpdate(false);
        DialogFragment dialog = updateDialog(main);
        assertTrue(dialog.getView().findViewById(R.id.tv_cancel_update).isShown());

        dialog.getView().findViewById(R.id.tv_version_update).performClick();

        // host.external collects intents aimed outside the app; the first one is expected to be
        // the install.
        assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10_000));
        Intent install = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is given as a content URI of the app's file provider, not as a file path.
        assertEquals("com.zalvidor.shentu.testst.provider", install.getData().getAuthority());
        // The file is named after version 1131 in the app's external Download folder.
        assertTrue(new File(main.getExternalFilesDir("Download"), "神途1131.apk").length() > 0);
        // A non-forced update leaves the home screen open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anotherDownloadsEndDoesNotStartTheInstall() {
        MainActivity main = startWithUpdate(false);
        updateDialog(main).getView().findViewById(R.id.tv_version_update).performClick();
        // A completion broadcast for download 99, which is not the app's own, comes first; the
        // install checked below must still come from the app's own download.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));

        assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10_000));
        assertTrue(new File(main.getExternalFilesDir("Download"), "神途1131.apk").length() > 0);
    }

    @Test
    public void theUpdateDialogIsShownAgainWhenTheScreenIsRecreated() {
        MainActivity main = startWithUpdate(true);
        updateDialog(main);

        main.recreate();
        // recreate() puts a new activity on top, so the test waits until the top is no longer the
        // old one.
        assertTrue(host.runUntil(() -> host.top() != main, 5_000));

        View dialog = updateDialog((MainActivity) host.top()).getView();
        // The dialog shown again keeps the forced form, with its cancel choice hidden.
        assertFalse(dialog.findViewById(R.id.tv_cancel_update).isShown());
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndClosesTheApp() {
        MainActivity main = startWithUpdate(true);
        View dialog = updateDialog(main).getView();
        assertFalse(dialog.findViewById(R.id.tv_cancel_update).isShown());
        assertFalse(dialog.findViewById(R.id.iv_cancel).isShown());

        dialog.findViewById(R.id.tv_version_update).performClick();

        // A forced update downloads in the background and finishes the screen instead of waiting
        // on it.
        assertEquals("后台升级下载中", toast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCurrentVersionOffersNoUpdate() {
        MainActivity main = startCamp();
        // Half a second gives a late dialog time to appear before the check.
        host.run(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog"));
    }

    @Test
    public void theBaiChuanDownloadReportsItsProgress() {
        startCamp();
        BcApkDownLoadViewModule download = BcApkDownLoadViewModule.get();
        assertFalse(download.apkExist());

        download.startDownLoad("http://127.0.0.1:18080/files/baichuan.apk");

        // Downloading is true right after the start and stays true until the file is complete.
        assertTrue(download.isDownloading());
        assertTrue(host.runUntil(() -> !download.isDownloading(), 10_000));
        // Progress is 100 at the end.
        assertEquals(100, (int) download.getDownloadProgressLiveData().getValue());
        assertTrue(download.apkExist());
    }

    @Test
    public void aCachedValueSurvivesBeingRead() throws Exception {
        DiskCacheUtil.putString("shown", "42");
        // Read twice: the first read must neither remove the value nor change it.
        assertEquals("42", DiskCacheUtil.getString("shown"));
        assertEquals("42", DiskCacheUtil.getString("shown"));
    }
}
