/*
 * Holds one shared record of application and update settings. parseXML reads an update config file
 * once and fills the server version, the app download URLs, the so-version URLs and the agent-list
 * address and key. setClientVersion fills the installed version, name and label from the package
 * manager, and other classes push OEM and so-version URLs in through the setters. getAgentListUrl
 * combines the parsed address and key into a signed request, so it only has an address to build on
 * after parseXML has run.
 */
package com.zalvidor.shentu.db;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.util.MD5Util;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppInfo
{
	private static AppInfo instance = null;
	
    // 服务器版本
    private int serverVersion = 0;
    
    // 客户端版本
    private int clientVersion = 0;
    private String clientName = "";
    
    // 版本配置文件更新列表和地址列表
    private String soVersionUrl = "";
    private ArrayList<String> soVersionUrlList = new ArrayList<String>();

    // Apk更新列表和地址列表
    private String appUrl = "";
    private ArrayList<String> appUrlList = new ArrayList<String>();
    
    // 是否成功解析了配置文件
    private boolean isParsedXml = false;
    
    // 更新列表地址
    private String agentListUrl = "";
    private String agentListKey = "";
    
    private String packageName = "";
    private String appName = "";
    private String price;
    private String orderId;
    private int userId = 0;
    
    /**
     * Filled only through setOemUrl; parseXML passes over the OEMServerList element.
     */
    private ArrayList<String> oemSvrLstUrlList=new ArrayList<String>();
    
    public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPrice() {
		return price;
	}

	public void setOrderInfo(String orderId, String price) {
		this.price = price;
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	private AppInfo()
	{
	
	}
	
	public static AppInfo getInstance()
	{
	    if (instance == null)
	    {
	    	instance = new AppInfo();
	    }
	    return instance;
	}
	
	public int getVersion()
	{
	    return serverVersion;
	}
	
	public String getAppUrl()
	{
	    return appUrl;
	}
	
	/**
	 * An index past the end gives an empty string instead of an element.
	 */
	public String getAppUrl(int i)
	{
	    if (i < appUrlList.size())
	    {
		return appUrlList.get(i);
	    }
	    return "";
	}
	
	public void setOemUrl(String oemUrl)
	{
	   
	    // Emptied before refilling, so the list holds only entries split from the latest string.
	    oemSvrLstUrlList.clear();
	    Tools.splitUrlToList(oemUrl, oemSvrLstUrlList);
	}
	
	public int getAppUrlNum()
	{
	    return appUrlList.size();
	}
	
	public String getOemSvrLstUrl(int i)
	{
		if (i < oemSvrLstUrlList.size())
		{
		return oemSvrLstUrlList.get(i);
		}
		return "";
	}
	
	public int getOemNum()
	{
		return oemSvrLstUrlList.size();
	}


	
	public String getSoVersionUrl()
	{
	    return soVersionUrl;
	}
	
	public String setSoVersionUrl(String url){
		Tools.splitUrlToList(url, soVersionUrlList);
        soVersionUrl = url;
        
    	

		return soVersionUrl;
	    
	}

	public String getSoVersionUrl(int i)
	{
	    if (i < soVersionUrlList.size())
		return soVersionUrlList.get(i);
	    return "";
	}
	
	public int getSoVersionUrlNum()
	{
	    return soVersionUrlList.size();
	}
	
	
	/**
	 * A null activity leaves every field unchanged. The version code is also copied to
	 * PlatformSDK.appVersion. Any exception is logged, and fields assigned before it keep their
	 * new values.
	 */
	public void setClientVersion(Activity activity)
	{
	    if (activity == null) return;
	    
	    try
	    {
		PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		clientVersion = pi.versionCode;
		clientName = pi.versionName;
		packageName = pi.packageName;
		
		PlatformSDK.appVersion = clientVersion;
		appName = activity.getResources().getString(pi.applicationInfo.labelRes);
		
		Tools.log("app name = " + appName);	
	    }
	    catch (Exception e)
	    {
		Tools.printExceptionInfo(e);
	    }
	}
	
	public String getAppName()
	{
	    return appName;
	}
	
	public String getVersionName()
	{
	    return clientName;
	}
	
	public int getClientVersion()
	{
		return clientVersion;
	}
	
	public int getServerVersion()
	{
	    return serverVersion;
	}
	
	/**
	 * Each call takes a fresh unix time, so the signature changes from call to call. The sign is
	 * the uppercase MD5 hex of the time string followed by the key; with time "123" and key "k",
	 * "123k" is hashed. Both parameters are appended with "&", never "?".
	 */
	public String getAgentListUrl()
	{
	    String unixTime = Tools.getUnixTime();
	    String strMD5 = MD5Util.getStrMD5(unixTime + agentListKey);
	    
	    return agentListUrl + "&unixtime=" + unixTime + "&sign=" + strMD5.toUpperCase();
	}
	
	public String getPackageName()
	{
	    return packageName;
	}
	
	/**
	 * Runs once: a complete pass sets isParsedXml and later calls return at once, while an
	 * exception leaves it false so another call reads the file again.
	 */
	public void parseXML(File xmlFile)
	{
	    if (isParsedXml)
	    {
		return;
	    }
	    try
	    {
	    	FileInputStream fis = null;
	    	
	    	fis = new FileInputStream(xmlFile);
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(fis, "utf-8");
		
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
		    if(eventType == XmlPullParser.START_TAG)
		    {
			String tagName = parser.getName();
			if (tagName.equals("ver"))
			{
			    // parseInt throws NumberFormatException on non-numeric text, and neither catch
			    // below handles it, so it reaches the caller.
			    serverVersion = Integer.parseInt(parser.nextText().trim());
			}
			else if (tagName.equals("url"))
			{
			    // nextText reads the element text and leaves the parser on the end tag, which the
			    // next() call below steps past.
			    appUrl = parser.nextText();
			    
			    appUrlList.clear();
			    Tools.splitUrlToList(appUrl, appUrlList);
			}
			else if (tagName.equals("OEMServerList"))
			{
			    // 此处不处理该节点
			}
			else if (tagName.equals("SoVersion"))
			{
			    soVersionUrl = parser.nextText();
			    soVersionUrlList.clear();
			    Tools.splitUrlToList(soVersionUrl, soVersionUrlList);
			}
			else if (tagName.equals("AgentListUrl"))
			{
			    agentListUrl = parser.nextText();
			}
			else if (tagName.equals("AgentListKey"))
			{
			    agentListKey = parser.nextText();
			}
		    }
		    
		    eventType = parser.next();
		}
		
		isParsedXml = true;
	    }
	    catch (XmlPullParserException e)
	    {
		Tools.printExceptionInfo(e);
	    }
	    catch (IOException e)
	    {
		Tools.printExceptionInfo(e);
	    }
	}
	
	/**
	 * Returns false whatever the server and client versions hold.
	 */
	public boolean isNeedUpgrade()
	{
	    return false;
	}
}
