/*
 * Keeps the parsed server list of one game in a single shared instance. A caller decrypts the
 * stored file with decryptOemServerList and passes the stream to parseXML. parseXML replaces the
 * groups, info entries, styles and layout name only when the whole parse succeeds. The lookup
 * methods then work on getServerGroups, which hides groups with location 0 unless showTestServer
 * is set, so an index or id only finds groups that are shown.
 */
package com.zalvidor.shentu.db;

import com.common.util.EncryptionUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.util.Tools;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server list of one game (a group's "OEM" list), as its XML file gives it:
 * <pre>
 * &lt;OEMServerList layout="SINGLE_SELECT_SERVER5"&gt;
 *   &lt;info key="agentid" value="7"/&gt;                       (also qq, wx, mainurl, notice)
 *   &lt;style id="5" server_list_column="3"/&gt;
 *   &lt;group id="1" name="..." appid="..." location="1"&gt;     (location 0: a test group)
 *     &lt;notice&gt;...&lt;/notice&gt;
 *     &lt;edition index="0" md5="..."&gt;HTML&lt;/edition&gt;       (index 0 to 3)
 *     &lt;server ipid="1" areaid="101" name="..." restype="1" clientno="0" new="1"
 *             recommend="0" status="0"/&gt;
 *   &lt;/group&gt;
 * &lt;/OEMServerList&gt;
 * </pre>
 * The file is stored encrypted as EncryptionUtil writes it. Test groups are left out of every
 * lookup unless showTestServer is on.
 */
public class OEMServerList {
    private static OEMServerList instance;
    /**
     * Every parsed group, test groups included. Lookups go through getServerGroups instead of
     * reading this list directly.
     */
    private final ArrayList<ServerGroup> allGroups = new ArrayList<>();
    private final Map<String, String> mapInfo = new HashMap<>();
    /**
     * Maps a style id to all of that style's attributes, the id included. For example, "5" maps to
     * {id=5, server_list_column=3}.
     */
    private final Map<String, Map<String, String>> styleData = new HashMap<>();
    private String layout = "";
    private boolean showTestServer;

    public static synchronized OEMServerList getInstance() {
        if (instance == null) {
            instance = new OEMServerList();
        }
        return instance;
    }

    /**
     * The file's text, decrypted.
     */
    public InputStream decryptOemServerList(File file) throws IOException {
        // Reads the whole file into memory as UTF-8 text, decrypts it as one string and re-wraps
        // the plain text as a stream for parseXML.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new ByteArrayInputStream(EncryptionUtil.decrypt(text).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replaces the list with the stream's; false (and the old list kept) when it is not a server
     * list.
     */
    public synchronized boolean parseXML(InputStream in) {
        // Results are collected in these local collections and copied into the fields only after
        // the parse succeeds, so a failed parse leaves the previous list untouched.
        ArrayList<ServerGroup> groups = new ArrayList<>();
        Map<String, String> info = new HashMap<>();
        Map<String, Map<String, String>> styles = new HashMap<>();
        String layoutName = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // The most recent group tag. Notice, edition and server tags are attached to it, and
            // any that come before the first group tag are ignored.
            ServerGroup group = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "OEMServerList":
                        // attr returns "" for a missing attribute, so a root element without a
                        // layout still counts as a server list. Only a document with no
                        // OEMServerList element at all leaves this null.
                        layoutName = attr(parser, "layout");
                        break;
                    case "info":
                        info.put(attr(parser, "key"), attr(parser, "value"));
                        break;
                    case "style":
                        Map<String, String> style = new HashMap<>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            style.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        styles.put(attr(parser, "id"), style);
                        break;
                    case "group":
                        group = new ServerGroup();
                        // A missing or non-numeric id throws NumberFormatException. The catch
                        // below then makes the whole parse fail.
                        group.setId(Integer.parseInt(attr(parser, "id")));
                        group.setName(attr(parser, "name"));
                        group.setAppID(attr(parser, "appid"));
                        // Only "0" marks a test group. Any other value, and a missing attribute,
                        // gives location 1.
                        group.setLocation(attr(parser, "location").equals("0") ? 0 : 1);
                        groups.add(group);
                        break;
                    case "notice":
                        if (group != null) {
                            group.setNotice(parser.nextText().trim());
                        }
                        break;
                    case "edition":
                        if (group != null) {
                            int index = Integer.parseInt(attr(parser, "index"));
                            group.setEditionMd5(index, attr(parser, "md5"));
                            // The md5 must be read before nextText, because nextText moves the
                            // parser past the start tag and its attributes are no longer
                            // available.
                            group.setEditionContent(index, parser.nextText().trim());
                        }
                        break;
                    case "server":
                        if (group != null) {
                            // A blank clientno becomes "0" and a blank status becomes 0. new and
                            // recommend are true only for "1". The ipid and areaid attributes must
                            // be numeric, or the parse fails.
                            Server server = new Server(Integer.parseInt(attr(parser, "ipid")),
                                    Integer.parseInt(attr(parser, "areaid")), group.getId(),
                                    attr(parser, "name"), attr(parser, "restype"),
                                    attr(parser, "clientno").isEmpty() ? "0" : attr(parser, "clientno"),
                                    attr(parser, "new").equals("1"), attr(parser, "recommend").equals("1"),
                                    attr(parser, "status").isEmpty() ? 0 : Integer.parseInt(attr(parser, "status")));
                            group.getServers().add(server);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any parse error is logged and reported as false. The fields are not touched because
            // the copy below has not run yet.
            Tools.printExceptionInfo(e);
            return false;
        }
        if (layoutName == null) {
            return false;
        }
        // Each collection is cleared and refilled in place instead of replaced, so the final
        // fields keep the same map and list objects.
        allGroups.clear();
        allGroups.addAll(groups);
        mapInfo.clear();
        mapInfo.putAll(info);
        styleData.clear();
        styleData.putAll(styles);
        layout = layoutName;
        return true;
    }

    /**
     * Absent attributes become "", and present ones are trimmed, so the callers above never see
     * null.
     */
    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value.trim();
    }

    /**
     * The screen the list asks for; the default screen when it names none.
     */
    public synchronized Constants.LayoutType getLayoutType() {
        // Matching is exact and case sensitive against the enum names. NO is skipped, so an
        // unknown or empty layout name falls through and also returns NO.
        for (Constants.LayoutType type : Constants.LayoutType.values()) {
            if (type != Constants.LayoutType.NO && type.name().equals(layout)) {
                return type;
            }
        }
        return Constants.LayoutType.NO;
    }

    public boolean getShowTestServer() {
        return showTestServer;
    }

    public void setShowTestServer(boolean show) {
        showTestServer = show;
    }

    /**
     * The groups to show: test groups only while showTestServer is on.
     */
    public synchronized ArrayList<ServerGroup> getServerGroups() {
        ArrayList<ServerGroup> groups = new ArrayList<>();
        for (ServerGroup group : allGroups) {
            // The location test keeps normal groups always and test groups only while
            // showTestServer is on.
            if (group.getLocation() != 0 || showTestServer) {
                groups.add(group);
            }
        }
        // A new list each call, but it holds the same ServerGroup objects, so changes to a group
        // are seen by every caller.
        return groups;
    }

    /**
     * The camp's tree of the shown groups and their servers, all collapsed.
     */
    public List<ServerGroup> binderData() {
        ArrayList<ServerGroup> groups = getServerGroups();
        for (ServerGroup group : groups) {
            // Resets the shared group objects, so every caller sees the groups collapsed after
            // this, not just this tree.
            group.setExpanded(false);
        }
        return groups;
    }

    public ServerGroup getServerGroup(int index) {
        ArrayList<ServerGroup> groups = getServerGroups();
        // The index counts only shown groups. With showTestServer off, index 0 is the first
        // non-test group. An index out of range gives null.
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    public ServerGroup getServerGroupById(int id) {
        for (ServerGroup group : getServerGroups()) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    public List<Server> getServerListByGroupIndex(int index) {
        ServerGroup group = getServerGroup(index);
        // When the index finds no group, a new empty list is returned instead of null. Otherwise
        // the group's own list is returned, so callers' edits change that group.
        return group == null ? new ArrayList<Server>() : group.getServers();
    }

    /**
     * The shown server with this area id, or null.
     */
    public Server getServerById(int areaId) {
        // Groups are searched in file order and servers within each group in order, and the first
        // area id match is returned. Servers in hidden test groups are never found.
        for (ServerGroup group : getServerGroups()) {
            for (Server server : group.getServers()) {
                if (server.getAreaId() == areaId) {
                    return server;
                }
            }
        }
        return null;
    }

    /** "" when the list has no such entry. */
    public synchronized String getMapInfo(String key) {
        String value = mapInfo.get(key);
        return value == null ? "" : value;
    }

    /** The style's value, or null. */
    public synchronized String getGroupStyleData(String style, String key) {
        Map<String, String> data = styleData.get(style);
        // Returns null both when the style id is unknown and when the style lacks the key. For
        // example, ("5", "server_list_column") gives "3" for the file shown above.
        return data == null ? null : data.get(key);
    }
}
