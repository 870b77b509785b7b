/*
 * Connects a Flutter method channel to the WeChat SDK and a few device helpers. Dart calls arrive
 * in onMethodCall, which answers version, trace id and install checks at once. wxLoginAction only
 * stores its Result and sends an auth request. The answer comes later through a local broadcast
 * receiver, which is registered on attach (or in registerWith) and unregistered on detach. The
 * receiver completes the stored Result with the auth code or an error and then clears it, while
 * login and share reuse one lazily created WeChat API object.
 */
package com.example.flutter_st_common_method

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.growingio.android.sdk.autoburry.VdsAgent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.util.UUID

import kotlin.jvm.JvmStatic

class FlutterStCommonMethodPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var channel: MethodChannel
    /**
     * Holds at most one pending login; a new wxLoginAction overwrites it, and the receiver answers
     * whichever Result is stored when the broadcast arrives.
     */
    private var mResult: MethodChannel.Result? = null
    /**
     * Created by regToWx on the first login or share and reused afterwards.
     */
    private var wxapi: IWXAPI? = null
    private lateinit var mContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "flutter_st_common_method")
        channel.setMethodCallHandler(this)
        this.mContext = flutterPluginBinding.applicationContext
        val filter = IntentFilter(WX_LOGIN_ACTION)
        // Only intents sent in-process with WX_LOGIN_ACTION reach this receiver, and it must be
        // registered before a login response is broadcast.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mWxLoginReciever, filter)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else if (call.method == "getUUID") {
            result.success(getTraceId())
        } else if (call.method == "wxLoginAction") {
            // Left unanswered here; mWxLoginReciever completes it once the auth response is
            // broadcast.
            mResult = result
            if (wxapi == null) {
                wxapi = regToWx()
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat"
            this.wxapi?.sendReq(req)
        } else if (call.method == "wxCheckInstallAction") {
            // Uses a throwaway API with an empty app id instead of the shared wxapi, and replies
            // with the string "true" or "false", not a boolean.
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(mContext, "", false)
            result.success(wxapi.isWXAppInstalled.toString())
        } else if (call.method == "wxShareLinkAction") {
            val link = call.argument<String>("link")
            val shareType = call.argument<Int>("shareType")
            val title = call.argument<String>("title")
            val desc = call.argument<String>("desc")
            // If any argument is missing, nothing is shared, yet the call still succeeds with an
            // empty string.
            if (shareType != null && title != null && desc != null && link != null) {
                shareWx(shareType, title, desc, link)
            }
            result.success("")
        } else {
            result.notImplemented()
        }
    }

    /**
     * Generated once per process and cached in the companion, so every plugin instance returns the
     * same id: a 36-character UUID minus its four hyphens, giving 32 characters.
     */
    fun getTraceId(): String {
        if (TextUtils.isEmpty(sTraceId)) {
            sTraceId = UUID.randomUUID().toString()
            sTraceId = sTraceId.replace("-".toRegex(), "")
        }
        return sTraceId
    }

    companion object {

        @JvmStatic
        var sTraceId = ""

        @JvmStatic
        var WX_LOGIN_ACTION = "wx_login_action"

        @JvmStatic
        var shareWxAppId = "YOUR_WECHAT_APP_ID"

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "flutter_st_common_method")
            val plugin = FlutterStCommonMethodPlugin()
            plugin.mContext = registrar.context()
            LocalBroadcastManager.getInstance(plugin.mContext).registerReceiver(plugin.mWxLoginReciever, IntentFilter(WX_LOGIN_ACTION))
            channel.setMethodCallHandler(plugin)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Must pass the same receiver instance that was registered so that LocalBroadcastManager
        // can find and remove it.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWxLoginReciever)
    }

    private fun shareWx(targetScene: Int, title: String, description: String, shareUrl: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // The shared link's thumbnail is always the plugin's launcher icon.
        val thumb = BitmapFactory.decodeResource(mContext.resources, R.mipmap.ic_launcher)
        msg.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        req.message = msg
        // shareType from Dart is passed through unchanged as the WeChat scene.
        req.scene = targetScene
        if (wxapi == null) {
            wxapi = regToWx()
        }
        wxapi?.sendReq(req)
    }

    // Receives WeChat auth responses broadcast under WX_LOGIN_ACTION and answers the pending login call
    private val mWxLoginReciever = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent)
            if (WX_LOGIN_ACTION == intent.action) {
                // Rebuilds the auth response from the extras that the broadcaster put on the
                // intent.
                val resp = SendAuth.Resp(intent.extras)
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    mResult?.success(resp.code)
                } else {
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        val toast = Toast.makeText(mContext, "您已取消授权", Toast.LENGTH_SHORT)
                        toast.show()
                        VdsAgent.showToast(toast)
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                        val toast = Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT)
                        toast.show()
                        VdsAgent.showToast(toast)
                    }
                    // Every code other than OK ends here, including codes that show no toast, with
                    // an empty error code and the same message.
                    mResult?.error("", "授权失败", "授权失败")
                }
                // Clearing stops a later broadcast from answering an already finished call,
                // because mResult?. then does nothing.
                mResult = null
            }
        }
    }

    fun regToWx(): IWXAPI {
        val api = WXAPIFactory.createWXAPI(mContext, shareWxAppId, true)
        // 将应用的appId注册到微信
        api.registerApp(shareWxAppId)
        return api
    }
}
