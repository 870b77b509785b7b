/*
 * Process-wide holder of package and update settings, filled by parseXml from an XML document and
 * read back through getters. parseXml writes each recognised tag's trimmed text straight into the
 * fields and returns the OEMServerList text. Tags the document lacks keep their earlier values, so
 * parsing two documents merges them. getInstance returns one instance, and nothing synchronises
 * access to its fields.
 */
package com.selreria.shentucamp.login;

import android.text.TextUtils;

import com.common.base.BaseApplication;
import com.zalvidor.shentu.util.DeviceUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppUserInfo {

    private String adImgUrl;
    private int agentId;

    private String verDescript;
    private int adGroupId;
    private String soVersion;

    private String channelId;
    private String version; // 版本号
    private String downloadUrl;//更新包下载路径
    private int actType; // 包的类型 0：官包， 1：渠道包
    private int forceUpdate; // 是否强制更新 0：否，1：是
    private int subPackge; //是否子包 0：否，1：是
    private int tid; // 渠道id
    private int gid; // 子游戏id

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AppUserInfo mInstance = new AppUserInfo();

    public String getAdImgUrl() {
        return adImgUrl;
    }
    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }
    public int getAgentId() {
        return agentId;
    }
    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }
    public String getVerDescript() {
        return verDescript;
    }
    public void setVerDescript(String verDescript) {
        this.verDescript = verDescript;
    }
    public int getAdGroupId() {
        return adGroupId;
    }
    public void setAdGroupId(int adGroupId) {
        this.adGroupId = adGroupId;
    }
    public String getSoVersion() {
        return soVersion;
    }
    public void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }
    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public int getActType() {
        return actType;
    }
    public void setActType(int actType) {
        this.actType = actType;
    }
    public int getForceUpdate() {
        return forceUpdate;
    }
    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
    public int getSubPackge() {
        return subPackge;
    }
    /**
     * True only for 1; parseXml sets subPackge from acttype, while setSubPackge stores any value
     * unchecked.
     */
    public boolean isSubPackge() {
        return subPackge == 1;
    }
    public void setSubPackge(int subPackge) {
        this.subPackge = subPackge;
    }
    public int getTid() {
        return tid;
    }
    public void setTid(int tid) {
        this.tid = tid;
    }
    public int getGid() {
        return gid;
    }
    public void setGid(int gid) {
        this.gid = gid;
    }

    public static AppUserInfo getInstance() {
        return mInstance;
    }

    /**
     * The two values parseXml writes into subPackge.
     */
    public static final int DEFAULT = 0,
            SUBPACKGE = 1;

    public  String getDeviceMac(){
        return  DeviceUtil.getGameDeviceId(BaseApplication.getInstance());
    }





    /**
     * 解析xml文件
     * @return OEMServerList 节点的内容
     */
    public String parseXml(InputStream in,String node) throws Exception {
        // Namespace awareness makes getName return the local name, so a prefixed tag still matches
        // the names below.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // The stream is decoded as UTF-8 and is not closed here; the caller owns it.
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        // Stays empty when no OEMServerList tag appears; if several appear, the last one wins.
        String serverlist="";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Names compare case-sensitively. nextText accepts only text content, so an
                    // element holding child elements makes it throw; the exception leaves this
                    // method, and the fields already set stay set.
                    String name = parser.getName();
                    if (name.equals("ver")) {
                        version = parser.nextText().trim();
                    } else if (name.equals("url")) {
                        downloadUrl = parser.nextText().trim();
                    } else if (name.equals("SoVersion")) {
                        soVersion = parser.nextText().trim();
                    } else if (name.equals("tgyid")) {
                        tid = getIntValue(parser.nextText().trim());
                    } else if (name.equals("adgroupid")) {
                        adGroupId = getIntValue(parser.nextText().trim());
                    } else if (name.equals("channelid")) {
                        channelId = parser.nextText().trim();
                    } else if (name.equals("acttype")) {
                        actType = getIntValue(parser.nextText().trim());
                        // Any non-zero acttype counts as a sub-package: 0 gives DEFAULT, while 1
                        // or 2 gives SUBPACKGE. Unparsable text becomes 0 and so gives DEFAULT.
                        subPackge = actType == 0 ? DEFAULT : SUBPACKGE;
                    } else if (name.equals("adimageurl")) {
                        adImgUrl = parser.nextText().trim();
                    } else if (name.equals("mustupdated")) {
                        forceUpdate = getIntValue(parser.nextText().trim());
                    } else if (name.equals("OEMServerList")) {
                        serverlist = parser.nextText().trim();
                    } else if (name.equals("verdescript")) {
                        verDescript = parser.nextText().trim();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // After nextText the parser sits on the element's END_TAG, so this step moves past it.
            eventType = parser.next();
        }
        return serverlist;
    }

    /**
     * Returns 0 for null, empty or non-integer text, printing the stack trace in the last case.
     * "12" gives 12 and "1.5" gives 0, so a real 0 and bad input look alike.
     */
    public int getIntValue(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                return Integer.parseInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
