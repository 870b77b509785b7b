/*
 * Keeps session data for launching the game and fetches its server lists. parseOtherAppParams
 * unpacks a JSON string from another app into account info, server ID, resource type and user ID,
 * and pushes the OEM and so-version URLs into AppInfo. requestServerList then posts the first OEM
 * URL to the server-list endpoint and, on success, to the history endpoint, filling one list per
 * call. The account string can be cached, restored and cleared through SharedPreference. Callers
 * normally share the one instance from getInstance, although the constructor is public.
 */
package com.zalvidor.shentu.db;

import android.app.Activity;

import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.model.BCServer;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BCServerList {
	private final String baseUrl = "https://bc.gameapi.example/api/";
	
	private final String url = baseUrl + "bacchusResource/oemServerListSearch";
	private final String historyUrl = baseUrl + "bacchusResource/historyServerListSearch";
	public final String playUrl = baseUrl + "bacchusResource/operationPlayCreate";
	
	/**
	 * Static and only ever appended to by parseOtherAppParams, so each successful call adds
	 * another "|cid:...|ct:2" segment to it.
	 */
	public static String chargeParam = "styd";
	
	private int lastBcId = 0;
	private int bcId = 0;
	private int code = 0;
	private int count = 0;
	private String msg = "";
	private boolean status = false;
	private String oemUrl = "";
	private int serverId = 0;
	private String userName = "";
	private String lastUserName = "";
	
	private final String dividingLine = "|";
	
	public static interface OnPostBaichuanServerListener {
		public void onSuccess();
		public void onFailed(String msg);
	}
	
	private String resType;
	
	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getLastUserName() {
		return lastUserName;
	}

	public void setLastUserName(String lastUserName) {
		this.lastUserName = lastUserName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private static BCServerList single = null;
	private ArrayList<BCServer> serverList;
	private ArrayList<BCServer> historyServerList;

	
	private String cookie="";

	
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	public BCServerList() {
		serverList = new ArrayList<BCServer>();
		historyServerList = new ArrayList<BCServer>();
	}
	
	public ArrayList<BCServer> getHistoryServerList() {
		return historyServerList;
	}
	
	public static BCServerList getInstance() {
		if (single == null)
			single = new BCServerList();
		
		return single;
	}
	
	public ArrayList<BCServer> getServerList() {
		return serverList;
	}
	
	public void clearServerList() {
		serverList.clear();
		historyServerList.clear();
	}
	
	public String getOemUrl() {
		return oemUrl;
	}
	
	public void setBcId(int id) {
		bcId = id;
	}
	
	public int getBcId() {
		return bcId;
	}
	
	public int getLastBcId() {
		return lastBcId;
	}
	
	public void setLastBcId(int id) {
		lastBcId = id;
	}
	
	public void setServerId(int id) {
		serverId = id;
	}
	
	public int getServerId() {
		return serverId;
	}
	
	/**
	 * True when the name from the latest parseOtherAppParams call matches the one before it, and
	 * also true after the first call.
	 */
	public boolean isSameAccount() {
		return userName.equals(lastUserName);
	}
	
	public boolean isSameBcId() {
		return bcId == lastBcId;
	}
	
	
	/**
	 * A null params string does nothing. Fields are assigned one by one, so a missing key throws
	 * partway through: values set before it stay, later ones keep their old values, and the
	 * exception is only logged.
	 */
	public void parseOtherAppParams(String params) {

		
		try {
			if(params!=null){
				JSONObject obj=new JSONObject(params);
				

				// This local hides the field of the same name; the this.userName uses below refer
				// to the field.
				String userName=obj.getString("userName");

				
				String token=obj.getString("token");
				String xianshouPlatform=obj.getString("platform");
						
				
				// Rebuilds the account with its keys renamed to user_name, token and platform, and
				// stores it as a string in PlatformSDK.accountInfo.
				JSONObject thisObj=new JSONObject();
				thisObj.put("user_name", userName);
				thisObj.put("token", token);
				thisObj.put("platform", xianshouPlatform);

				
				PlatformSDK.accountInfo=thisObj.toString();
				
				serverId = obj.getInt("serverId");
				resType = obj.getString("resType");
				
				AppInfo.getInstance().setOemUrl(obj.getString("oemUrl"));
				AppInfo.getInstance().setSoVersionUrl(obj.getString("soVersion"));
				
				AppInfo.getInstance().setUserId(obj.getInt("userId"));
				
				// The previous name is saved before the field is overwritten. On a first call with
				// "a", last goes from "" to "a", so isSameAccount is true; a second call with "b"
				// leaves last at "a", so it is false.
				lastUserName = this.userName;
				this.userName = userName;
				
				if (lastUserName.isEmpty()) lastUserName = userName;
				
				chargeParam=chargeParam+ "|cid:"+ obj.getString("cid") + "|adtype:"+obj.getString("adtype") + "|adid:"+ obj.getString("adid")+ "|appver:"+ obj.getString("appver") + "|ct:2" ;
			}

			
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
	}
	
	/**
	 * Fetches the game's server list, then its history list, for the server-list address the
	 * launcher was given. Each answer is {"code":0,"msg":"","data":[{"id","bacchusGameServerId","name"}]};
	 * any other code is a failure with its msg.
	 */
	public void requestServerList(final OnPostBaichuanServerListener listener) {
		// Needs parseOtherAppParams or setOemUrl to have filled AppInfo's OEM list first; with an
		// empty list, oemUrl becomes "".
		oemUrl = AppInfo.getInstance().getOemSvrLstUrl(0);
		requestServerList(url, serverList, new OnPostBaichuanServerListener() {
			@Override
			public void onSuccess() {
				// The history list is fetched only after the main list succeeds, and the caller's
				// onSuccess fires only when both do. A failure in either request reaches onFailed
				// once.
				requestServerList(historyUrl, historyServerList, listener);
			}

			@Override
			public void onFailed(String msg) {
				listener.onFailed(msg);
			}
		});
	}

	/**
	 * Fills the given list from one endpoint. code, msg, status and count are shared by both
	 * requests, so after the chain they describe the history answer.
	 */
	private void requestServerList(String address, final ArrayList<BCServer> list,
			final OnPostBaichuanServerListener listener) {
		JSONObject body = new JSONObject();
		try {
			body.put("oemUrl", oemUrl);
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
		OkHttpUtil.getInstance().postJsonWithCookie(address, body.toString(), new OkHttpUtil.OnOkHttpListener() {
			@Override
			public void onSuccess(long httpCode, String data) {
				try {
					JSONObject answer = new JSONObject(data);
					code = answer.getInt("code");
					msg = answer.optString("msg");
					status = code == 0;
					if (!status) {
						listener.onFailed(msg);
						return;
					}
					JSONArray rows = answer.getJSONArray("data");
					// Cleared only after the code check, so a failed answer leaves the previous
					// rows in place. A row missing a field throws after the clear and leaves only
					// the rows read before it.
					list.clear();
					for (int i = 0; i < rows.length(); i++) {
						BCServer server = new BCServer();
						server.id = rows.getJSONObject(i).getInt("id");
						server.bcGameServerId = rows.getJSONObject(i).getInt("bacchusGameServerId");
						server.name = rows.getJSONObject(i).getString("name");
						list.add(server);
					}
					count = list.size();
					listener.onSuccess();
				} catch (Exception e) {
					Tools.printExceptionInfo(e);
					// String.valueOf turns a null message into "null" rather than passing null to
					// the listener.
					listener.onFailed(String.valueOf(e.getMessage()));
				}
			}

			@Override
			public void onFailed(String errInfo, String data) {
				listener.onFailed(errInfo);
			}

			@Override
			public void onProcess(long current, long max) {
			}
		});
	}

	public void saveInfoToCache(Activity activity){
		//缓存账号信息
		SharedPreference.getInstance().setStringForKey(activity,
								"account", PlatformSDK.getAccountInfo());	
	}
	
	/**
	 * Blanks the cached account and resets bcId to the string "0".
	 */
	public void clearCache(Activity activity){
		
		//清空缓存账号信息
		SharedPreference.getInstance().setStringForKey(activity,
									"account", "");
		SharedPreference.getInstance().setStringForKey(activity,
									"bcId", "0");
	}
	
	
	/**
	 * Restores the account string, passing "" as the fallback when nothing is cached.
	 */
	public void parseInfoFromCache(Activity activity){
		//获取缓存账号信息
		PlatformSDK.accountInfo = SharedPreference.getInstance().getStringForKey(activity,
									"account", "");
	}
}
