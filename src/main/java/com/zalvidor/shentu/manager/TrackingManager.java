/*
 * Reports client events for tracking. uploadMultiAppStart and uploadDownloadErrorInfo each gather
 * a timestamp, device brand and model, Android release and the IMEI. Each then builds a
 * query-style string from ten fields in a fixed order, takes its MD5 as "sign", and puts
 * everything into a JSON object that is written to the log. uploadMultiPromoterID instead sends
 * one GET request to a fixed counter URL through OkHttpUtil and logs whether it succeeded. The
 * class holds no state besides its single instance.
 */
package com.zalvidor.shentu.manager;

import android.os.Build;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.util.MD5Util;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TrackingManager {
	
	/**
	 * Created on the first getInstance call; the constructor is private, so getInstance is the
	 * only way to obtain one.
	 */
	private static TrackingManager _instance = null;
	public static TrackingManager getInstance() {
		if(_instance == null) {
			_instance = new TrackingManager();
		}
		return _instance;
	}
	
	private TrackingManager() {
		
	}

	/**
	 * 上传多平台打开数据
	 */
	public void uploadMultiAppStart() {
		
		// The hwid field carries this timestamp, not a hardware value. The pattern yields 19
		// characters down to the second, formatted under the China locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String hwid = formatter.format(curDate);

		String device = Build.BRAND + Build.MODEL;
		String os = "Android " + Build.VERSION.RELEASE;
		// Fields that carry no data here are sent as the literal text NULL rather than left out.
		String user_name = "NULL";
		String agent = "NULL";
		String group = "NULL";
		String area_id = "0";
		String type = "2";
		String sub_type = "1";
		String version_num = String.valueOf(AppInfo.getInstance().getClientVersion());
		String error_stack = "NULL";
		String info = "NULL";
		String game_type = "神途";
		String unique_code = MainApplication.getInstance().getIMEI();
		
		// The signed string covers only these ten fields in this order, so user_name, version_num,
		// error_stack and unique_code never affect sign. Any reordering or extra field here
		// changes the MD5.
		String temp = "agent=" + agent + "&area_id=" + area_id + "&device=" + device + "&hwid=" + hwid + "&info=" + info +
				"&group=" + group + "&os=" + os + "&sub_type=" + sub_type + "&type=" + type + "&game_type=" + game_type;
		String sign = MD5Util.getStrMD5(temp);
		
		try {
			JSONObject json = new JSONObject();
			json.put("hwid", hwid);
			json.put("device", device);
			json.put("device_type", "移动");
			json.put("os", os);
			json.put("user_name", user_name);
			json.put("agent", agent);
			json.put("group", group);
			json.put("area_id", area_id);
			json.put("type", type);
			json.put("sub_type", sub_type);
			json.put("version_num", version_num);
			json.put("error_stack", error_stack);
			json.put("info", info);
			json.put("game_type", game_type);
			json.put("sign", sign);
			json.put("unique_code", unique_code);
			// A JSONException from put is caught below and printed, so the method never throws to
			// its caller.
			Tools.log("json = " + json.toString());
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
	}

	/**
	 * 上传更新下载失败信息
	 * @param sub_type
	 * @param agent
	 * @param group
	 * @param area_id
	 * @param info
	 * @param error_stack
	 */
	public void uploadDownloadErrorInfo(String sub_type, String agent, String group, String area_id, String info, String error_stack) {
		
		// Unlike uploadMultiAppStart, this formatter uses the default locale, and version_num is
		// the version name rather than the numeric client version.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String hwid = formatter.format(curDate);
		
		String device = Build.BRAND + Build.MODEL;
		String os = "Android " + Build.VERSION.RELEASE;
		String user_name = "NULL";
		String type = "3";
		String version_num = AppInfo.getInstance().getVersionName();
		String game_type = "神途";
		String unique_code = MainApplication.getInstance().getIMEI();
		
		// The caller's agent, group, area_id, info and sub_type enter the signed string as given,
		// so a null argument appears in it as the text null, while JSONObject.put with a null
		// value leaves that key out of the JSON.
		String temp = "agent=" + agent + "&area_id=" + area_id + "&device=" + device + "&hwid=" + hwid + "&info=" + info +
				"&group=" + group + "&os=" + os + "&sub_type=" + sub_type + "&type=" + type + "&game_type=" + game_type;
		String sign = MD5Util.getStrMD5(temp);
		
		try {
			JSONObject json = new JSONObject();
			json.put("hwid", hwid);
			json.put("device", device);
			json.put("device_type", "移动");
			json.put("os", os);
			json.put("user_name", user_name);
			json.put("agent", agent);
			json.put("group", group);
			json.put("area_id", area_id);
			json.put("type", type);
			json.put("sub_type", sub_type);
			json.put("version_num", version_num);
			json.put("error_stack", error_stack);
			json.put("info", info);
			json.put("game_type", game_type);
			json.put("sign", sign);
			json.put("unique_code", unique_code);
			Tools.log("json = " + json.toString());
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
	}

	public void uploadMultiPromoterID() {
		String url = "https://stat.tracker.example/browsecount.do?tid=14856&subname=stwanneng&referer=android";
		// The listener only logs: onFailed logs the response data rather than errInfo, and
		// progress updates in onProcess are ignored.
		OkHttpUtil.getInstance().get(url, new OkHttpUtil.OnOkHttpListener() {

			@Override
			public void onSuccess(long code, String data) {
				Tools.log("uploadMultiPromoterID success");
			}

			@Override
			public void onProcess(long current, long count) {
			}

			@Override
			public void onFailed(String errInfo, String data) {
				Tools.log("uploadMultiPromoterID failure = " + data);
			}
			
		});
	}
	
}
