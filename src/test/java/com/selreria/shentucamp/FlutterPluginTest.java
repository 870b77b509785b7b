/*
 * Tests the two Flutter plugins by attaching them to a FlutterEngine built on the Robolectric
 * application and sending method calls on their channels through its DartExecutor.
 * FlutterHost.call gives each answer back as text: "success: ..." with the result, "error: ..." or
 * "not implemented". For answers that come later, dart.send with FlutterHost.reply writes into a
 * one-element array. WeChat answers are delivered by launching WXEntryActivity and calling onResp.
 * The last test registers both plugins the older registerWith way on a separate executor.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.example.flutter_st_common_method.FlutterStCommonMethodPlugin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.testst.wxapi.WXEntryActivity;
import com.zalvidor.shentu.ui.activity.LogoActivity;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentuflutterutil.ShentuFlutterUtilPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.FlutterHost;

/** The two Flutter plugins, called on their channels through the stand-in Flutter host. */
public class FlutterPluginTest extends AppTest {
    /**
     * Must match the channel names the plugins register, or calls reach no handler.
     */
    private static final String COMMON = "flutter_st_common_method";
    private static final String UTIL = "shentu_flutter_util";
    private Application app;
    private DartExecutor dart;

    @Before
    public void attachPlugins() {
        // Each test gets a new engine and new plugin instances on one binding, so both channels
        // share one DartExecutor.
        app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, engine);
        new FlutterStCommonMethodPlugin().onAttachedToEngine(binding);
        new ShentuFlutterUtilPlugin().onAttachedToEngine(binding);
        dart = engine.getDartExecutor();
    }

    /** WeChat answers a login through its entry activity. */
    private void weChatAnswers(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // This fixed code is what a successful wxLoginAction answer carries.
        resp.code = "wx-code-1";
        host.launch(WXEntryActivity.class, new Intent()).onResp(resp);
        // A short run lets the answer travel back to the waiting reply.
        host.run(100);
    }

    @Test
    public void theCommonChannelAnswersItsMethods() {
        assertTrue(FlutterHost.call(dart, COMMON, "getPlatformVersion", null).startsWith("success: Android "));
        String id = FlutterHost.call(dart, COMMON, "getUUID", null);
        // getUUID answers with 32 lower-case hex digits, and the same value on a second call.
        assertTrue(id.matches("success: [0-9a-f]{32}"));
        assertEquals(id, FlutterHost.call(dart, COMMON, "getUUID", null));
        // The WeChat install check answers false here, while a link share still answers success
        // with an empty result.
        assertEquals("success: false", FlutterHost.call(dart, COMMON, "wxCheckInstallAction", null));
        Map<String, Object> share = new HashMap<>();
        share.put("link", "http://share.example/101");
        assertEquals("success: ", FlutterHost.call(dart, COMMON, "wxShareLinkAction", share));
        // An unknown method name gets the not-implemented answer.
        assertEquals("not implemented", FlutterHost.call(dart, COMMON, "openDoor", null));
    }

    @Test
    public void aWeChatLoginIsAnsweredWhenWeChatsAnswerArrives() {
        String[] reply = {"pending"};
        dart.send(COMMON, new MethodCall("wxLoginAction", null), FlutterHost.reply(reply));
        // The call is not answered at once; the reply changes only when WeChat's response comes
        // through the entry activity.
        assertEquals("pending", reply[0]);
        weChatAnswers(0);
        assertEquals("success: wx-code-1", reply[0]);

        dart.send(COMMON, new MethodCall("wxLoginAction", null), FlutterHost.reply(reply));
        // errCode -2 turns the pending login into an error answer and also shows a toast.
        weChatAnswers(-2);
        assertEquals("error: 授权失败", reply[0]);
        assertEquals("您已取消授权", toast());
    }

    @Test
    public void theUtilChannelAnswersItsMethods() throws Exception {
        assertTrue(FlutterHost.call(dart, UTIL, "readConfigXml", null).contains("<ClientVersion>"));
        String device = "success: " + DeviceUtil.getGameDeviceId(app);
        // Both the MAC method and the device UUID method answer with DeviceUtil.getGameDeviceId's
        // value.
        assertEquals(device, FlutterHost.call(dart, UTIL, "getMacAddress", null));
        assertEquals(device, FlutterHost.call(dart, UTIL, "getUuidForDevice", null));
        // In this setup, the network reads as wifi, the location as 0::0, and the device as not an
        // emulator.
        assertEquals("success: wifi", FlutterHost.call(dart, UTIL, "checkNetworkStatus", null));
        assertEquals("success: 0::0", FlutterHost.call(dart, UTIL, "getLocation", null));
        assertEquals("success: false", FlutterHost.call(dart, UTIL, "isEmulator", null));
        assertEquals("not implemented", FlutterHost.call(dart, UTIL, "openDoor", null));

        // A path with no file answers false. An existing file in the app's downloads folder
        // answers true and starts an install intent with the package-archive type, a content URI
        // and the read-permission flag.
        assertEquals("success: false", FlutterHost.call(dart, UTIL, "installApp", "/no/such.apk"));
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertTrue(apk.createNewFile());
        assertEquals("success: true", FlutterHost.call(dart, UTIL, "installApp", apk.getPath()));
        Intent install = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadedPackageIsHandedToTheInstaller() {
        // The package is fetched from the test server. The test waits for an install intent among
        // the host's external intents, then checks that the file in downloads is not empty.
        FlutterHost.call(dart, UTIL, "downLoadApk", server.base + "/files/styd.apk");
        assertTrue(host.runUntil(() -> host.external.stream().anyMatch(
                i -> "application/vnd.android.package-archive".equals(i.getType())), 10_000));
        assertTrue(new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "styd.apk").length() > 0);
    }

    @Test
    public void jumpToGameOpensTheLauncherWithTheToken() throws Exception {
        // The token names the player, server id 1002 and an OEM list URL on the test server.
        // jumpToGame must open LogoActivity and store that server id in BCServerList.
        String token = "{\"userName\":\"player1\",\"token\":\"t\",\"platform\":\"shentu\",\"serverId\":1002,"
                + "\"resType\":\"1\",\"oemUrl\":\"" + server.base + "/oem/101.xml\",\"soVersion\":\"\",\"userId\":7,"
                + "\"cid\":\"1\",\"adtype\":\"1\",\"adid\":\"0\",\"appver\":\"1130\"}";
        FlutterHost.call(dart, UTIL, "jumpToGame", token);
        assertTrue(host.runUntil(() -> host.top() instanceof LogoActivity, 5_000));
        assertEquals(1002, BCServerList.getInstance().getServerId());
    }

    @Test
    public void pluginsRegisteredTheV1WayAnswerToo() {
        // A separate executor with FlutterHost's registrar means these answers can only come from
        // the plugins registered through registerWith, not from those attached in attachPlugins.
        DartExecutor v1 = new DartExecutor();
        FlutterStCommonMethodPlugin.registerWith(FlutterHost.registrar(v1, app));
        ShentuFlutterUtilPlugin.registerWith(FlutterHost.registrar(v1, app));
        assertEquals("success: 0::0", FlutterHost.call(v1, UTIL, "getLocation", null));
        String[] reply = new String[1];
        v1.send(COMMON, new MethodCall("wxLoginAction", null), FlutterHost.reply(reply));
        weChatAnswers(0);
        assertEquals("success: wx-code-1", reply[0]);
    }
}
