package standin;

import android.app.Application;
import android.content.Context;

import com.example.flutter_st_common_method.FlutterStCommonMethodPlugin;
import com.zalvidor.shentuflutterutil.ShentuFlutterUtilPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in Flutter host for the app's two plugins (no Flutter engine is served): it does the
 * host's part, attaching each plugin to the stand-in engine (and once through the v1
 * registerWith), and calls each method on the plugins' channels in Dart's place, printing replies.
 * The README's Flutter example. Run: mvn -q test -Dtest=FlutterHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadService.class)
public class FlutterHost {

    /** Calls a method on a channel as Dart would; the reply is printed and returned. */
    public static String call(BinaryMessenger messenger, String channel, String method, Object arguments) {
        String[] reply = {"(no reply)"};
        messenger.send(channel, new MethodCall(method, arguments), reply(reply));
        System.out.println("[flutter] " + channel + "." + method + " -> " + reply[0]);
        return reply[0];
    }

    /** A reply that, when it comes, is written into reply[0] as text. */
    public static MethodChannel.Result reply(String[] reply) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "success: " + result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error: " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        };
    }

    /** A v1 registrar on the messenger. */
    public static PluginRegistry.Registrar registrar(BinaryMessenger messenger, Context context) {
        return new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public Context context() {
                return context;
            }
        };
    }

    @Test
    public void callBothChannels() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, engine);
        new FlutterStCommonMethodPlugin().onAttachedToEngine(binding);
        new ShentuFlutterUtilPlugin().onAttachedToEngine(binding);
        DartExecutor dart = engine.getDartExecutor();

        for (String method : new String[]{"getPlatformVersion", "getUUID", "wxCheckInstallAction", "wxLoginAction", "other"}) {
            call(dart, "flutter_st_common_method", method, null);
        }
        Map<String, Object> share = new HashMap<>();
        share.put("link", "http://share.example/101");
        share.put("shareType", 0);
        share.put("title", "神途");
        share.put("desc", "一起来玩");
        call(dart, "flutter_st_common_method", "wxShareLinkAction", share);

        for (String method : new String[]{"getPlatformVersion", "readConfigXml", "getMacAddress", "getUUID",
                "getUuidForDevice", "checkNetworkStatus", "getLocation", "isEmulator", "other"}) {
            call(dart, "shentu_flutter_util", method, null);
        }
        call(dart, "shentu_flutter_util", "installApp", "/no/such.apk");
        // the download and the screens it opens run in the app, which the Host follows
        Host host = new Host();
        call(dart, "shentu_flutter_util", "downLoadApk", server.base + "/files/styd.apk");
        host.runUntil(() -> !host.external.isEmpty(), 10_000);
        System.out.println("[flutter] downloaded and handed to the installer: " + host.external);
        call(dart, "shentu_flutter_util", "jumpToGame", "{\"userName\":\"player1\"}");
        host.runUntil(() -> host.top() != null, 5_000);
        System.out.println("[flutter] opened " + host.top());

        // the v1 way: each plugin registers itself on a messenger through a Registrar
        DartExecutor v1 = new DartExecutor();
        FlutterStCommonMethodPlugin.registerWith(registrar(v1, app));
        ShentuFlutterUtilPlugin.registerWith(registrar(v1, app));
        call(v1, "flutter_st_common_method", "wxCheckInstallAction", null);
        call(v1, "shentu_flutter_util", "getLocation", null);
    }
}
