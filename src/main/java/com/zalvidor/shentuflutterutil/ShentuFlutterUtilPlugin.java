/*
 * Answers Flutter calls on the shentu_flutter_util method channel with device data, asset text,
 * activity launches, and APK install or download. Either registerWith or onAttachedToEngine
 * creates the channel, stores a Context and installs this instance as the handler. onMethodCall
 * then switches on the method name and replies once per call through the Result. Several branches
 * report failure as a false or empty success value rather than as a channel error.
 * onDetachedFromEngine removes the handler and drops the channel.
 */
package com.zalvidor.shentuflutterutil;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.receiver.DownloadReceiver;
import com.selreria.shentucamp.util.SystemDownLoadUtil;
import com.zalvidor.shentu.util.DeviceUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.InputStream;

public class ShentuFlutterUtilPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Name of the MethodChannel used between Flutter and native Android.
     */
    public static final String CHANNEL_NAME = "shentu_flutter_util";

    /**
     * Registers the plugin through the old Registrar API.
     *
     * @param registrar registrar for this plugin.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        ShentuFlutterUtilPlugin plugin = new ShentuFlutterUtilPlugin();
        plugin.channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        plugin.context = registrar.context();
        plugin.channel.setMethodCallHandler(plugin);
    }

    /**
     * Set by whichever registration path runs. onAttachedToEngine stores the application context,
     * and registerWith stores the registrar's context. Every branch touching assets, activities or
     * device IDs reads it.
     */
    private Context context;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            // Reads assets/config.xml in 4096-byte chunks, decoding each with the platform default
            // charset, and replies with the whole text. Any failure, including a missing asset,
            // yields an empty string instead of an error.
            case "readConfigXml":
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream is = assetManager.open("config.xml");
                    StringBuilder out = new StringBuilder();
                    byte[] b = new byte[4096];
                    for (int n; (n = is.read(b)) != -1; ) {
                        out.append(new String(b, 0, n));
                    }
                    result.success(out.toString());
                } catch (Exception e) {
                    result.success("");
                }
                break;
            // Loads the activity class by name at run time and starts it in a new task, passing
            // the call argument as the token extra. A missing class or a null argument is caught
            // and reported as false.
            case "jumpToGame":
                try {
                    Class<?> clazz = Class.forName("com.zalvidor.shentu.ui.activity.LogoActivity");
                    Intent intent = new Intent(context, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String token = call.arguments.toString();
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                    result.success(true);
                } catch (Exception e) {
                    result.success(false);
                }
                break;
            // Both names fall through to the same device ID lookup, and getUuidForDevice below
            // returns that same value.
            case "getMacAddress":
            case "getUUID": {
                String uid = DeviceUtil.getGameDeviceId(context);
                result.success(uid);
                break;
            }
            case "getUuidForDevice": {
                String uid = DeviceUtil.getGameDeviceId(context);
                result.success(uid);
                break;
            }
            // Expects the argument to be a file path. A missing file gives false without any
            // message. A failure building or starting the installer intent is logged, shown as a
            // toast, and also gives false.
            case "installApp": {
                String path = call.arguments.toString();
                Log.d("shentu", "path = " + path);
                File file = new File(path);
                if (file.exists()) {
                    try {
                        Log.d("shentu", file.length() + " " + file.getPath());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From API 24 the file is exposed through FileProvider with the given
                        // authority, which throws when the file lies outside the provider's
                        // configured paths. Older versions use a file URI.
                        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(context, "com.zalvidor.shentu.testst.provider", file)
                                : Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        result.success(true);
                    } catch (Exception e) {
                        Log.d("shentu", e.getMessage());
                        Toast toast = Toast.makeText(context, "文件解析失败", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        result.success(false);
                    }
                } else {
                    result.success(false);
                }
                break;
            }
            // This case and the next two return fixed values regardless of the device's actual
            // state.
            case "checkNetworkStatus": {
                String status = "wifi";
                result.success(status);
                break;
            }
            case "getLocation": {
                String locationInfo = "0::0";
                result.success(locationInfo);
                break;
            }
            case "isEmulator": {
                result.success(false);
                break;
            }
            // The argument is cast to String and used as the download URL, and the file is saved
            // under a fixed name. The reply is true once both calls return, with no check of their
            // outcome.
            case "downLoadApk":
                SystemDownLoadUtil systemDownLoadUtil = new SystemDownLoadUtil();
                String apkName = "styd" + ".apk";
                long downloadId = systemDownLoadUtil.startDownLoad((String) call.arguments, apkName, false);
                DownloadReceiver.registerDownLoadReciever(apkName, downloadId);
                result.success(true);
                break;
            // Unknown method names are logged and answered with notImplemented, which the Dart
            // side receives as a missing plugin error.
            default: {
                Log.d(CHANNEL_NAME, "method not implemented, " + call.method);
                result.notImplemented();
                break;
            }
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching this instance. The stored context
        // is kept.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
