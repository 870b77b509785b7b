package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The game engine (the native game library) as the engine file names it:
 * &lt;so name="1.0.3" md5="..." cpu="armeabi-v7a" url="..."/&gt;. It is installed under
 * &lt;files&gt;/so/&lt;cpu&gt;/libcocos2dcpp.so; the name and MD5 of the installed one are kept in
 * SharedPreference.
 */
public class SoInfo {
    private static SoInfo instance;
    private final String tag;
    private final String dir;
    private String name = "";
    private String md5 = "";
    private String cpuType = "armeabi-v7a";
    private String url = "";

    protected SoInfo(String tag, String dir) {
        this.tag = tag;
        this.dir = dir;
    }

    public static synchronized SoInfo getInstance() {
        if (instance == null) {
            instance = new SoInfo("so", "so");
        }
        return instance;
    }

    /**
     * Reads this engine's entry from the engine file; false when it has none.
     */
    public boolean parseXML(File file) {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    name = value(parser, "name");
                    md5 = value(parser, "md5");
                    String cpu = value(parser, "cpu");
                    cpuType = cpu.isEmpty() ? cpuType : cpu;
                    url = value(parser, "url");
                    return !url.isEmpty();
                }
            }
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }
        return false;
    }

    private static String value(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? "" : value.trim();
    }

    /** The name of the installed engine ("0" when none). */
    public String getName() {
        return SharedPreference.getInstance().getSoName(MainApplication.getInstance());
    }

    /** The name given by the engine file. */
    public String getRemoteName() {
        return name;
    }

    public String getMD5() {
        return md5;
    }

    public String getCpuType() {
        return cpuType;
    }

    public String getUrl() {
        return url;
    }

    public String getSoPath() {
        return MainApplication.getInstance().getWritablePath() + "/" + dir + "/" + cpuType + "/libcocos2dcpp.so";
    }
}
