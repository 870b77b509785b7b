package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game launcher's side of the stand-in server: the version file, the engine file and the
 * engine itself, the signed agent list, the merged-server lookup and the BaiChuan server lists.
 */
class Launcher {
    static final String AGENT_LIST_KEY = "standin-agent-key";
    private final StandInServer server;
    /** BaiChuan server ids a player started, newest last (their history). */
    private final Set<Integer> played = ConcurrentHashMap.newKeySet();

    Launcher(StandInServer server) {
        this.server = server;
    }

    JsonObject launcher() {
        return server.data.getAsJsonObject("launcher");
    }

    /**
     * The launcher's version file: the app's version (the one the camp is offered too), the app,
     * the engine file and the agent list.
     */
    String versionXml() {
        return "<version>"
                + "<ver>" + server.clientVersion + "</ver>"
                + "<url>" + server.base + "/files/shentu-launcher.apk</url>"
                + "<OEMServerList></OEMServerList>"
                + "<SoVersion>" + server.base + "/launcher/SoVersion.xml</SoVersion>"
                + "<AgentListUrl>" + StandInServer.escape(server.base + "/launcher/AgentList?app=shentu") + "</AgentListUrl>"
                + "<AgentListKey>" + AGENT_LIST_KEY + "</AgentListKey>"
                + "</version>";
    }

    /** The engine file: the engine (and the test servers' engine), its MD5 and address. */
    String engineXml() {
        StringBuilder xml = new StringBuilder("<SoInfo>");
        for (String tag : new String[]{"so", "testso"}) {
            JsonObject engine = launcher().getAsJsonObject(tag.equals("so") ? "engine" : "testEngine");
            String name = engine.get("name").getAsString();
            xml.append('<').append(tag).append(" name=\"").append(name)
                    .append("\" md5=\"").append(Accounts.md5(engine(tag)))
                    .append("\" cpu=\"").append(engine.get("cpu").getAsString())
                    .append("\" url=\"").append(server.base).append("/launcher/").append(tag).append("/libcocos2dcpp.so\"/>");
        }
        return xml.append("</SoInfo>").toString();
    }

    /** The engine served for so or testso: the native library the build makes for this host. */
    byte[] engine(String tag) {
        try {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/native/libcocos2dcpp.so"));
        } catch (java.io.IOException e) {
            return ("stand-in engine " + tag).getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * The agent list, signed: sign = upper-case MD5 of unixtime + the agent list key. Its answer
     * is {"data": the URL-encoded list}; one agent per game, starting when its newest server opens,
     * whose server list is laid out as the multi list.
     */
    JsonObject agentList(Map<String, String> params) throws Exception {
        String expected = Accounts.md5(params.get("unixtime") + AGENT_LIST_KEY).toUpperCase();
        JsonObject answer = new JsonObject();
        if (!expected.equals(params.get("sign"))) {
            answer.addProperty("data", "");
            return answer;
        }
        StringBuilder xml = new StringBuilder("<AgentList>");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (JsonElement g : server.data.getAsJsonArray("games")) {
            JsonObject game = g.getAsJsonObject();
            long open = Long.MIN_VALUE;
            for (JsonElement group : game.getAsJsonArray("groups")) {
                for (JsonElement s : group.getAsJsonObject().getAsJsonArray("servers")) {
                    open = Math.max(open, s.getAsJsonObject().get("open").getAsLong());
                }
            }
            xml.append("<item GroupID=\"").append(game.get("id").getAsInt())
                    .append("\" GroupName=\"").append(StandInServer.escape(game.get("name").getAsString()))
                    .append("\" StartTime=\"").append(format.format(new Date(now + open * 3_600_000L)))
                    .append("\" GroupDir=\"game").append(game.get("id").getAsInt())
                    .append("\" OEMUrl=\"").append(server.oemUrl(game.get("id").getAsInt()).replace(".xml", "-MULTI_SERVER_LIST.xml"))
                    .append("\" GameDesc=\"").append(StandInServer.escape(game.get("desc").getAsString()))
                    .append("\" Byname=\"").append(StandInServer.escape(game.get("labels").getAsJsonArray().get(0).getAsString()))
                    .append("\" AbleNew=\"").append(open > -24 ? 1 : 0)
                    .append("\" IsTest=\"0\"/>");
        }
        answer.addProperty("data", URLEncoder.encode(xml.append("</AgentList>").toString(), "UTF-8"));
        return answer;
    }

    /**
     * Where a server went: {"state":"1","mergetoserverid":...} for a server merged into another
     * (data.json's launcher.merged), "0" otherwise.
     */
    JsonObject mergedServer(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        JsonElement into = launcher().getAsJsonObject("merged").get(params.getOrDefault("GameServerID", "0"));
        answer.addProperty("state", into == null ? "0" : "1");
        if (into != null) {
            answer.addProperty("mergetoserverid", into.getAsString());
        }
        return answer;
    }

    /**
     * BaiChuan's lists for the game of body's oemUrl: all its public servers (test groups left
     * out), or (history) those played.
     * Each BaiChuan server id is its area id + 50000.
     */
    JsonObject baichuanList(String body, boolean history) {
        JsonObject request = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        String oemUrl = request.has("oemUrl") ? request.get("oemUrl").getAsString() : "";
        JsonArray list = new JsonArray();
        String id = oemUrl.replaceAll(".*/oem/([0-9]+).*", "$1");
        JsonObject game = id.matches("[0-9]+") ? server.game(Integer.parseInt(id)) : null;
        if (game != null) {
            for (JsonElement group : game.getAsJsonArray("groups")) {
                if (group.getAsJsonObject().get("location").getAsInt() == 0) {
                    continue;
                }
                for (JsonElement s : group.getAsJsonObject().getAsJsonArray("servers")) {
                    int area = s.getAsJsonObject().get("areaid").getAsInt();
                    if (!history || played.contains(area + 50000)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", area);
                        row.addProperty("bacchusGameServerId", area + 50000);
                        row.addProperty("name", s.getAsJsonObject().get("name").getAsString());
                        list.add(row);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", game == null ? 1 : 0);
        answer.addProperty("msg", game == null ? "没有该游戏" : "");
        answer.add("data", list);
        return answer;
    }

    /** A BaiChuan server was started: it joins the history. */
    JsonObject played(String body) {
        played.add(JsonParser.parseString(body).getAsJsonObject().get("bacchusGameServerId").getAsInt());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return answer;
    }
}
