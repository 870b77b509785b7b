/*
 * Loads server configuration in two network steps and announces the outcome with the local
 * broadcast action_xml_parse_completed. parseBasicConfig reads ClientVersion from the bundled
 * config.xml, downloads with it, and has AppUserInfo parse the response into a semicolon-separated
 * address list. parseOemServerList then tries those addresses in order, and getNetUrl applies the
 * tags of the first successful download to ApiServiceFactory URLs and AppUserInfo settings. The
 * broadcast carries result true only when this second step succeeds; each failure is broadcast
 * without it.
 */
package com.selreria.shentucamp.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.base.BaseResultObserver;
import com.common.util.FileUtils;
import com.common.util.MD5Utils;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.AppUserInfo;
import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml 相关请求
 */

public class XmlParseUtils {

  /**
   * 解析xml配置文件
   */
  @SuppressLint("CheckResult") public static void parseBasicConfig() {
    // getClientVersion runs on the calling thread, before subscribeOn takes effect, because just
    // receives a value that has already been computed.
    Observable.just(getClientVersion())
        .flatMap(
            s -> ApiServiceFactory.createCommonServiceByReportUrl().downloadOem(s)
                .map(responseBody -> responseBody.byteStream()))
        .map(inputStream -> AppUserInfo.getInstance()
            .parseXml(inputStream, getClientVersionCacheDir()))
        .map(s -> {
          KLog.i(s);
          // Splitting on ';' produces the candidate addresses, so "a;b" gives two entries.
          return s.split(";");
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseResultObserver<String[]>() {
          @Override public void onResultSuccess(String[] strings) {
            // A one-element list serves as a mutable index shared with the lambdas in
            // parseOemServerList, starting at the first address.
            List<Integer> list = new ArrayList<>();
            list.add(0);
            parseOemServerList(list, Arrays.asList(strings));
          }

          @Override public void onFailure(int i, String s) {
            Intent intent = new Intent("action_xml_parse_completed");
            LocalBroadcastManager.getInstance(STApplication.getInstance())
                .sendBroadcast(intent);
          }
        });
  }

  /**
   * Tries addresses in turn. defer reads the current index on every subscription, the next map
   * advances it, and retry resubscribes after a failure. With addresses a, b and c, a failed
   * download from a resubscribes and reads b at index 1.
   */
  private static void parseOemServerList(List<Integer> index, List<String> list) {
    int count = list.size();
    // 每次重试时读取下一个地址
    Observable.defer(() -> Observable.just(list.get(index.get(0))))
        .map(s -> {
          int i = index.get(0);
          // The index is advanced before the download, so a retry picks the next address even when
          // the download itself was the step that failed.
          index.set(0, ++i);
          return s;
        })
        .flatMap(s -> ApiServiceFactory.createCommonServiceByReportUrl().downloadOem(s))
        .retry(count)
        .map(responseBody -> responseBody.byteStream())
        .map(inputStream -> getNetUrl(inputStream, getOemServerCacheDir()))
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe(new BaseResultObserver<String>() {
          // The returned string is not used; reaching this method means every tag was applied
          // without error.
          @Override public void onResultSuccess(String s) {
            Intent intent = new Intent("action_xml_parse_completed");
            intent.putExtra("result", true);
            LocalBroadcastManager.getInstance(STApplication.getInstance())
                .sendBroadcast(intent);
          }

          @Override public void onFailure(int i, String s) {
            Intent intent = new Intent("action_xml_parse_completed");
            LocalBroadcastManager.getInstance(STApplication.getInstance())
                .sendBroadcast(intent);
          }
        });
  }

  private static String getClientVersionCacheDir() {
    // The cache path is the MD5 of a fixed key inside the Documents cache directory, so it stays
    // the same across calls.
    return FileUtils.getCacheDir(Environment.DIRECTORY_DOCUMENTS) + "/" + MD5Utils.getMD5("clientVersion");
  }

  private static String getOemServerCacheDir() {
    return FileUtils.getCacheDir(Environment.DIRECTORY_DOCUMENTS) + "/" + MD5Utils.getMD5("OemServerList");
  }

  /**
   * 获取客户端版本号
   */
  public static String getClientVersion() {
    // Returns the text of the first ClientVersion element in the bundled asset, or null when the
    // asset is missing or unparsable or has no such element.
    try (InputStream inputStream = STApplication.getInstance().getAssets().open("config.xml")) {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xpp = factory.newPullParser();
      xpp.setInput(inputStream, "UTF-8");
      int eventType = xpp.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          // 标签开始事件
          case XmlPullParser.START_TAG:
            String nodeName = xpp.getName();
            if (nodeName.equals("ClientVersion")) {
              // Returning from inside try-with-resources still closes the asset stream.
              return xpp.nextText();
            }
            break;
          default:
            break;
        }
        eventType = xpp.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 从输入流中解析服务器配置
   */
  public static String getNetUrl(InputStream inputStream, String cachePath) throws Exception {
    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    // 获得解析器
    factory.setNamespaceAware(true);
    XmlPullParser xpp = factory.newPullParser();
    // 为pull解析器添加文件
    xpp.setInput(inputStream, "UTF-8");
    int eventType = xpp.getEventType();
    // Each recognised tag overwrites a global setting as soon as it is read, so settings applied
    // before a parse error stay in effect.
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        // 标签开始事件
        case XmlPullParser.START_TAG:
          String nodeName = xpp.getName();
          if (nodeName.equals("congig")) {
          } else if (nodeName.equals("platformapiurl")) {
            ApiServiceFactory.setLoginBaseUrl(xpp.nextText().trim());
          } else if (nodeName.equals("adapiurl")) {
            ApiServiceFactory.setBaseUrl(xpp.nextText().trim());
          } else if (nodeName.equals("groupid")) {
            // groupid must be plain integer text, otherwise NumberFormatException ends parsing and
            // reaches the observer as a failure.
            AppUserInfo.getInstance().setGid(Integer.parseInt(xpp.nextText().trim()));
          } else if (nodeName.equals("agentid")) {
            AppUserInfo.getInstance().setAgentId(AppUserInfo.getInstance().getIntValue(xpp.nextText().trim()));
          }
          break;
        default:
          break;
      }
      eventType = xpp.next();
    }
    // The results are applied as side effects, so only an empty string is returned.
    return "";
  }
}
