/*
 * Covers starting a game from the launcher's server list: choosing a group and server, downloading
 * the engine library from the fake server, and reaching the game activity. It also covers the
 * alerts for a failed download, a merged server, a missing engine, another account and a newer
 * client, and the game's runtime permission requests. Some tests change shared state: the fake
 * server's down list and client version, or the test-server flag. They restore it in finally
 * blocks, so later tests see the defaults even when a wait fails. Alert text is matched by
 * substring through alertSays on the latest dialog.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.ui.activity.AppActivity;
import com.zalvidor.shentu.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Starting the game from a server list: the merge lookup, the downloads and the game's activity. */
public class GameTest extends LauncherAppTest {

    /**
     * dialog() fetches the latest dialog on every call. Each step is checked before the cast
     * because there may be no dialog yet, or the latest one may have no TvContent view.
     */
    private boolean alertSays(String text) {
        return dialog() != null && dialog().isShowing() && view(dialog(), "TvContent") != null
                && ((TextView) view(dialog(), "TvContent")).getText().toString().contains(text);
    }

    @Test
    public void startDownloadsTheEngineAndOpensTheGame() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        // Row 2 of game 101's first group is server 1003, which the recent-list check below
        // expects.
        tapRow((ListView) view(main, "LvRight"), 2);
        view(main, "BtnStartGame").performClick();

        assertTrue(host.runUntil(() -> host.top() instanceof AppActivity, 15_000));
        assertTrue(new File(SoInfo.getInstance().getSoPath()).exists());
        assertTrue(MainApplication.getInstance().getLoadSo());
        // The entered server is placed first in the recent-login list.
        assertEquals("1003", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerID"));
        assertTrue(server.requests.contains("GET /launcher/so/libcocos2dcpp.so"));
    }

    @Test
    public void aTestServerGetsTheTestEngine() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        ListView groups = (ListView) view(main, "LvCenter");
        try {
            // Four taps on the first group turn on the test servers and add a third group. Row 0
            // of that group is server 1099.
            for (int i = 0; i < 4; i++) {
                tapRow(groups, 0);
            }
            tapRow(groups, 2);
            tapRow((ListView) view(main, "LvRight"), 0);
            assertEquals(1099, GlobalStatus.sServerID);
            view(main, "BtnStartGame").performClick();
            assertTrue(host.runUntil(() -> host.top() instanceof AppActivity, 15_000));
        } finally {
            // The flag lives in a singleton, so it is reset even when a wait fails.
            OEMServerList.getInstance().setShowTestServer(false);
        }
        // A test server's engine comes from /launcher/testso and goes to TestSoInfo's path, not
        // SoInfo's.
        assertTrue(new File(TestSoInfo.getInstance().getSoPath()).exists());
        assertTrue(server.requests.contains("GET /launcher/testso/libcocos2dcpp.so"));
    }

    @Test
    public void aFailedDownloadShowsTheRetryAlertWhoseOkTriesAgain() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        // With the engine path marked down, the download fails and the retry alert appears.
        server.down.add("/launcher/so");
        try {
            view(main, "BtnStartGame").performClick();
            assertTrue(host.runUntil(() -> alertSays("文件更新失败"), 15_000));
        } finally {
            // Removed before OK is tapped, so the retry can succeed.
            server.down.remove("/launcher/so");
        }
        view(dialog(), "BtnOk").performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof AppActivity, 15_000));
    }

    /** A recent server that is no longer in the list: it is looked up where it was merged to. */
    @Test
    public void aMergedServerIsEnteredAsTheServerItWentTo() throws Exception {
        // Two recent entries share a name and resource type: 1006, which is no longer in the
        // served list, and a copy that differs only in having id 1005. The 1006 entry is added
        // first, so the launcher preselects it.
        Map<String, String> gone = new HashMap<>();
        gone.put("ServerID", "1006");
        gone.put("ServerName", "六区 已合并");
        gone.put("Res", "1");
        Map<String, String> merged = new HashMap<>(gone);
        merged.put("ServerID", "1005");
        RecentLoginServerList.getInstance().getArrayList().clear();
        RecentLoginServerList.getInstance().getArrayList().add(gone);
        RecentLoginServerList.getInstance().getArrayList().add(merged);

        MainActivity main = openAccepted(oem(101, null), 1001);
        assertEquals(1006, GlobalStatus.sServerID);
        view(main, "BtnStartGame").performClick();
        // Starting 1006 shows the merged alert, and the entry is dropped from the recent list.
        assertTrue(host.runUntil(() -> alertSays("该区已经被合并"), 10_000));
        assertFalse(RecentLoginServerList.getInstance().getArrayList().contains(gone));

        view(dialog(), "BtnOk").performClick();
        // With 1006 removed, row 0 of the recent list is the 1005 entry.
        tapRow((ListView) view(main, "LvLeft"), 0);
        assertEquals(1005, GlobalStatus.sServerID);
        view(main, "BtnStartGame").performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof AppActivity, 15_000));
        // The start ends on 1002, the server that 1005 was merged into, not on the selected 1005.
        assertEquals(1002, GlobalStatus.sServerID);
    }

    @Test
    public void aMissingEngineAfterTheGameRanShowsTheFileAlert() throws Exception {
        enterGame();
        host.top().finish();
        // The engine is deleted after one successful entry, so the next return finds the game
        // loaded but no file.
        new File(SoInfo.getInstance().getSoPath()).delete();

        // the game is loaded: the same account goes straight back to it, and finds no engine
        openLauncher(oem(101, null), 1001);
        // The alert carries error code 2.
        assertTrue(host.runUntil(() -> alertSays("错误码：2"), 10_000));
    }

    @Test
    public void anotherAccountWhileTheGameRunsAsksToRestart() throws Exception {
        enterGame();
        host.top().finish();
        host.run(100);

        host.launch(com.zalvidor.shentu.ui.activity.LogoActivity.class,
                new Intent().putExtra("token", token(oem(101, null), 1001).replace("player1", "player2")));
        assertTrue(host.runUntil(() -> alertSays("其他账号"), 10_000));
        // The game screen is not reopened for the other account.
        assertFalse(host.top() instanceof AppActivity);
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        // 1131 is above the token's appver of 1130, which is expected to send the user to download
        // and install the newer client.
        server.clientVersion = 1131;
        try {
            view(main, "BtnStartGame").performClick();
            assertTrue(host.runUntil(() -> host.external.stream().anyMatch(
                    i -> "application/vnd.android.package-archive".equals(i.getType())), 15_000));
        } finally {
            // Restores the version that matches the token, so later tests start no update.
            server.clientVersion = 1130;
        }
        Intent install = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is handed to the installer through a content URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void theGameAsksForPermissionsAndHearsTheAnswer() throws Exception {
        AppActivity game = enterGame();

        // A one-element array so that the lambda can write the answer.
        boolean[] answer = new boolean[1];
        // With true as the third argument, a denial shows an alert with the given message instead
        // of reporting false at once; the next test shows the false case.
        game.requestPermission(Manifest.permission.RECORD_AUDIO, granted -> answer[0] = granted, true, "需要录音权限");
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要录音权限", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A grant arriving after the alert reaches the callback as true.
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(answer[0]);
    }

    @Test
    public void aRefusedGamePermissionIsReportedRefused() throws Exception {
        AppActivity game = enterGame();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // A Boolean array, so that null means the callback never ran and can be told apart from
        // false.
        Boolean[] quiet = new Boolean[1];
        // With false, a denial goes straight to the callback as false.
        game.requestPermission(audio[0], granted -> quiet[0] = granted, false, "需要录音权限");
        game.onRequestPermissionsResult(1, audio, denied);
        assertEquals(Boolean.FALSE, quiet[0]);

        Boolean[] asked = new Boolean[1];
        game.requestPermission(audio[0], granted -> asked[0] = granted, true, "需要录音权限");
        game.onRequestPermissionsResult(1, audio, denied);
        assertEquals("需要录音权限", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Tapping the negative button and answering with a denial again reports false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(100);
        game.onRequestPermissionsResult(1, audio, denied);
        assertEquals(Boolean.FALSE, asked[0]);
    }

    @Test
    public void theInstallGoesOnWhenStorageIsAllowedInTheSettings() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Storage is denied, so the install has to ask for it first.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = new File(app.getFilesDir(), "new.apk");
        // The three bytes only give installApp an existing file; their content is not checked.
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2, 3});
        main.installApp(apk, "new.apk");
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // never asked again: the alert's button leads to the settings, where the user allows storage
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the handlers queued by the click.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Drains every started activity: the settings screens belong to other apps, so they are
        // discarded rather than launched.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the settings screens are other apps
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Covering the launcher with another screen and closing it makes the launcher resume, as
        // on return from the settings. With storage now granted, the install intent is expected.
        host.launch(com.zalvidor.shentu.ui.activity.TestActivity.class, null).finish();

        assertTrue(host.runUntil(() -> host.external.stream().anyMatch(
                i -> "application/vnd.android.package-archive".equals(i.getType())), 5_000));
    }
}
