/*
 * Bridges a Cocos2d-x game to the Alipay SDK through static methods. init stores the game
 * activity. pay and auth each run the blocking SDK call on a new thread and post the result map to
 * a shared static handler. The handler shows a toast, reports payment outcomes to PlatformSDK and
 * records a successful payment as a statistics event. init must run before pay or auth, because
 * the SDK tasks and the toasts both use the stored activity.
 */
package com.zalvidor.shentu.sdk.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.statistic.StatisticsUtil;
import com.zalvidor.shentu.util.Tools;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AliPayActivity extends FragmentActivity {
	
    /**
     * Set only by init and shared by every static call; it stays null until init runs.
     */
    private static Cocos2dxActivity mActivity;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Tools.log("java pay  status = " + resultStatus + " info = " + resultInfo);
                    // Only status 9000 counts as success; any other code takes the failure branch,
                    // and its toast shows that code.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    	Toast toast = Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT);
                    	toast.show();
                    	VdsAgent.showToast(toast);
                    	PlatformSDK.onPayResult(1, "alipay success");
                    	// The statistics event reads price, order id and user id from AppInfo at
                    	// this moment, so those values must still describe the order that was
                    	// paid.
                    	StatisticsUtil.newGioBuilder("gamePaySuccess")
            					.addOrderMoney(AppInfo.getInstance().getPrice())
            					.addOrderId(AppInfo.getInstance().getOrderId())
            					.addUserId(AppInfo.getInstance().getUserId())
            					.build();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
			            Toast toast = Toast.makeText(mActivity, "支付失败 = " + resultStatus, Toast.LENGTH_SHORT);
			            toast.show();
			            VdsAgent.showToast(toast);
                        // Success and failure both report code 1; only the message text tells them
                        // apart.
                        PlatformSDK.onPayResult(1, "alipay failure");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    	// The toast shows the auth code from the result. The auth branches report
                    	// nothing to PlatformSDK.
                    	Toast toast = Toast.makeText(mActivity,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT);
                    	toast.show();
                    	VdsAgent.showToast(toast);
                    } else {
                        // 其他状态值则为授权失败
                    	Toast toast = Toast.makeText(mActivity,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT);
                    	toast.show();
                    	VdsAgent.showToast(toast);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
	
	public static void init(Activity activity) {
		// Throws ClassCastException if the activity is not a Cocos2dxActivity.
		mActivity = (Cocos2dxActivity) activity;
	}
	
	public static void pay(final String orderInfo) {
		Tools.log("java pay = " + orderInfo);
		try {
			 // orderInfo arrives URL-encoded and is decoded once before it reaches the SDK. A
			 // malformed percent escape makes decode throw, and the empty catch then returns with
			 // no payment started and no result callback.
			 String decodedOrderInfo = URLDecoder.decode(orderInfo, "UTF-8");
			 Runnable payRunnable = new Runnable() {

				 @Override
				 public void run() {
					 PayTask alipay = new PayTask(mActivity);
					 Map<String, String> result = alipay.payV2(decodedOrderInfo, true);
					 Message msg = new Message();
					 msg.what = SDK_PAY_FLAG;
					 msg.obj = result;
					 // Posting through mHandler moves the result off the worker thread, so the
					 // toasts and callbacks run on the handler's thread.
					 mHandler.sendMessage(msg);
				 }
			 };

			 // 必须异步调用
			 Thread payThread = new Thread(payRunnable);
			 payThread.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unlike pay, this passes authInfo to the SDK without URL decoding.
	 */
	public static void auth(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
	
    /**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSDKVersion() {
        // Uses this activity instance rather than mActivity, so it works only on a created
        // AliPayActivity.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast toast = Toast.makeText(this,version,Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }
    
    /**
     * 生成商户订单号
     * 
     */
    private static String getOutTradeNo() {
        @SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        // MMddHHmmss gives 10 digits. The random int is appended and the result cut to 15
        // characters, which keeps the first 5 characters of the random part, including a leading
        // minus sign when the int is negative.
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

}
