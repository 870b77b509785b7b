package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real servers cannot be had), on 127.0.0.1: the config files
 * that the app's start reads, the ads and open-server lists, the reports, the camp and login
 * endpoints (see Accounts), the games' server-list files and the launcher's files. It answers
 * from stubs/server/standin/data.json and from what it has been sent; it is also the HTTP proxy
 * for the hosts the app names directly (report.example and the like) and, through a CONNECT
 * tunnel to its TLS side, the HTTPS one (the launcher's merged-server and BaiChuan hosts).
 * Run it alone with: java -cp ... standin.StandInServer [port]
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    private static StandInServer running;

    final Gson gson = new Gson();
    final JsonObject data;
    public final String base;
    final Accounts accounts = new Accounts(this);
    final Launcher launcher = new Launcher(this);
    /** Every request's method and address, in the order received. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Reports received: the JSON body of each, with "path" added. */
    public final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The client version offered to the app; tests may raise it to offer an update. */
    public volatile int clientVersion;
    /** Whether the offered version must be installed. */
    public volatile boolean forceUpdate;
    /** Paths (by their start) that cannot be had for now: the server answers 503 for them. */
    public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    StandInServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/standin/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        clientVersion = data.getAsJsonObject("clientVersion").get("ver").getAsInt();
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[standin] serving on " + base);
    }

    /**
     * Starts the server once per process (port from the "standin.port" property, else 18080) and
     * makes it the HTTP proxy, so the hosts the app names reach it too.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(Integer.getInteger("standin.port", DEFAULT_PORT));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(running.tunnel()));
        }
        return running;
    }

    private com.sun.net.httpserver.HttpsServer https;

    /**
     * Opens a proxy that tunnels each CONNECT to this server's TLS side; returns its port.
     */
    private int tunnel() throws IOException {
        java.net.ServerSocket proxy = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    java.net.Socket client = proxy.accept();
                    new Thread(() -> connect(client, https().getAddress().getPort())).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-proxy");
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    /**
     * The same routes over TLS, with a self-signed key made once under target/. It is made at the
     * first tunnel, with the TLS provider the app's side has by then (Robolectric's Conscrypt,
     * where it runs), so both ends of the handshake come from one provider.
     */
    private synchronized com.sun.net.httpserver.HttpsServer https() {
        if (https != null) {
            return https;
        }
        try {
            java.io.File store = new java.io.File("target/standin.p12");
            if (!store.exists()) {
                new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=standin",
                        "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", "standin").inheritIO().start().waitFor();
            }
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, "standin".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            factory.init(keys, "standin".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            https.createContext("/", this::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            return https;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers one CONNECT and pipes the client to the TLS server both ways. */
    private static void connect(java.net.Socket client, int port) {
        try (java.net.Socket target = new java.net.Socket("127.0.0.1", port)) {
            InputStream in = client.getInputStream();
            for (int last = 0, b; (b = in.read()) != -1; ) {
                last = (last << 8 | b) & 0xFFFFFFFF;
                if (last == 0x0D0A0D0A) {
                    break;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(target, client));
            back.start();
            pipe(client, target);
            back.join();
        } catch (Exception ignored) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void pipe(java.net.Socket from, java.net.Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(query(body));
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            System.out.println("[standin] " + requests.get(requests.size() - 1));
            if (down.stream().anyMatch(path::startsWith)) {
                send(exchange, 503, "text/plain", "down");
            } else if (path.equals("/config/ClientVersion.xml")) {
                send(exchange, 200, "text/xml", clientVersionXml());
            } else if (path.equals("/config/NetConfig.xml")) {
                send(exchange, 200, "text/xml", netConfigXml());
            } else if (path.equals("/ad/api/ads/auctionad")) {
                json(exchange, envelope(0, "", auctionad()));
            } else if (path.equals("/ad/api/ads/openservergame")) {
                openServerGame(exchange, params);
            } else if (path.startsWith("/ad/api/stat/") || path.equals("/api/campsite/campsiteReport")) {
                JsonObject report = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                report.addProperty("path", path);
                accounts.recordPlay(exchange, report);
                reports.add(report);
                json(exchange, envelope(0, "", null));
            } else if (path.equals("/plat/reggapi.do")) {
                json(exchange, accounts.reggapi(params.get("act"), params));
            } else if (path.equals("/plat/ncampapi.do")) {
                json(exchange, accounts.ncampapi(params.get("act"), params, body));
            } else if (path.startsWith("/oem/")) {
                String xml = oemXml(path.substring(5).replace(".xml", ""));
                if (xml == null) {
                    send(exchange, 404, "text/plain", "no such list");
                } else {
                    send(exchange, 200, "text/xml", xml);
                }
            } else if (path.equals("/launcher/Version.xml")) {
                send(exchange, 200, "text/xml", launcher.versionXml());
            } else if (path.equals("/launcher/SoVersion.xml")) {
                send(exchange, 200, "text/xml", launcher.engineXml());
            } else if (path.startsWith("/launcher/") && path.endsWith("/libcocos2dcpp.so")) {
                send(exchange, 200, "application/octet-stream", launcher.engine(path.split("/")[2]));
            } else if (path.equals("/launcher/AgentList")) {
                json(exchange, launcher.agentList(params));
            } else if (path.equals("/gameserverapi.do")) {
                json(exchange, launcher.mergedServer(params));
            } else if (path.equals("/api/bacchusResource/oemServerListSearch")
                    || path.equals("/api/bacchusResource/historyServerListSearch")) {
                json(exchange, launcher.baichuanList(body, path.contains("history")));
            } else if (path.equals("/api/bacchusResource/operationPlayCreate")) {
                json(exchange, launcher.played(body));
            } else if (path.equals("/browsecount.do")) {
                send(exchange, 200, "text/plain", "ok");
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", Images.png(path));
            } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
                // No real package can be built here: the download stands in for one.
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("stand-in package " + path + " version " + clientVersion).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The SMS code last sent to the phone (what its owner reads), or null. */
    public String sms(String phone) {
        return accounts.sms.get(phone);
    }

    // ---- config ---------------------------------------------------------------------------

    private String clientVersionXml() {
        JsonObject cv = data.getAsJsonObject("clientVersion");
        return "<ClientVersion>"
                + "<ver>" + clientVersion + "</ver>"
                + "<url>" + base + "/files/shentu.apk</url>"
                + "<SoVersion>" + base + "/launcher/Version.xml</SoVersion>"
                + "<tgyid>" + cv.get("tgyid").getAsInt() + "</tgyid>"
                + "<adgroupid>" + cv.get("adgroupid").getAsInt() + "</adgroupid>"
                + "<channelid>" + cv.get("channelid").getAsString() + "</channelid>"
                + "<acttype>" + cv.get("acttype").getAsInt() + "</acttype>"
                + "<adimageurl>" + base + "/files/ad.png</adimageurl>"
                + "<mustupdated>" + (forceUpdate ? 1 : cv.get("mustupdated").getAsInt()) + "</mustupdated>"
                + "<verdescript>" + escape(cv.get("verdescript").getAsString()) + "</verdescript>"
                // The first address answers nothing, so the app has to move on to the second.
                + "<OEMServerList>" + base + "/config/Gone.xml;" + base + "/config/NetConfig.xml</OEMServerList>"
                + "</ClientVersion>";
    }

    private String netConfigXml() {
        JsonObject nc = data.getAsJsonObject("netConfig");
        return "<config>"
                + "<platformapiurl>" + base + "/plat/</platformapiurl>"
                + "<adapiurl>" + base + "/ad</adapiurl>"
                + "<groupid>" + nc.get("groupid").getAsInt() + "</groupid>"
                + "<agentid>" + nc.get("agentid").getAsInt() + "</agentid>"
                + "</config>";
    }

    // ---- games ------------------------------------------------------------------------------

    JsonObject game(int id) {
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("id").getAsInt() == id) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }

    /** The address of a game's server-list file. */
    String oemUrl(int gameId) {
        return base + "/oem/" + gameId + ".xml";
    }

    /** A game as a list row (GameListInfoEntity), optionally for one of its servers. */
    private JsonObject row(JsonObject game, JsonObject server, long openMillis) {
        JsonObject row = new JsonObject();
        row.addProperty("GroupId", game.get("id").getAsInt());
        row.addProperty("GameName", game.get("name").getAsString());
        row.addProperty("GameDesc", game.get("desc").getAsString());
        row.add("GameVerLabels", game.get("labels"));
        row.addProperty("OperatorId", game.get("operatorId").getAsInt());
        row.addProperty("AuctionadId", game.get("auctionadId").getAsInt());
        row.addProperty("AdType", game.get("adType").getAsInt());
        row.addProperty("AdId", game.get("adId").getAsString());
        row.addProperty("ChannelId", Integer.parseInt(data.getAsJsonObject("clientVersion").get("channelid").getAsString()));
        if (server != null) {
            row.addProperty("GameServerId", server.get("areaid").getAsInt());
            row.addProperty("ServerName", server.get("name").getAsString());
            row.addProperty("OpenTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(openMillis)));
        }
        return row;
    }

    private JsonObject auctionad() {
        JsonObject result = new JsonObject();
        JsonArray hot = new JsonArray();
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("hot").getAsBoolean()) {
                hot.add(row(game.getAsJsonObject(), null, 0));
            }
        }
        JsonObject bannerData = data.getAsJsonObject("banner");
        JsonObject banner = row(game(bannerData.get("game").getAsInt()), null, 0);
        banner.addProperty("IsShow", bannerData.get("show").getAsBoolean());
        banner.addProperty("BannerPic", base + "/files/" + bannerData.get("pic").getAsString());
        JsonArray banners = new JsonArray();
        banners.add(banner);
        result.add("Banners", banners);
        result.add("HotGames", hot);
        result.add("CpsGames", new JsonArray());
        return result;
    }

    /**
     * Servers opening today (DateMode 1), before today (2) or after today (3), by opening time;
     * pages of PageSize. The first page's answer carries a refresh tag: the moment the list was
     * taken, so later pages are cut from the same list.
     */
    private void openServerGame(HttpExchange exchange, Map<String, String> params) throws IOException {
        int mode = Integer.parseInt(params.getOrDefault("DateMode", "1"));
        int size = Integer.parseInt(params.getOrDefault("PageSize", "20"));
        int page = Integer.parseInt(params.getOrDefault("PageIndex", "1"));
        String tag = params.get("NextRefreshTag");
        long now = tag == null || tag.isEmpty() ? System.currentTimeMillis() : Long.parseLong(tag);
        long dayStart = now - (now + java.util.TimeZone.getDefault().getOffset(now)) % 86_400_000L;
        List<JsonObject> rows = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("games")) {
            JsonObject game = g.getAsJsonObject();
            for (JsonElement group : game.getAsJsonArray("groups")) {
                if (group.getAsJsonObject().get("location").getAsInt() == 0) {
                    continue;
                }
                for (JsonElement s : group.getAsJsonObject().getAsJsonArray("servers")) {
                    JsonObject server = s.getAsJsonObject();
                    long open = now + server.get("open").getAsLong() * 3_600_000L;
                    boolean today = open >= dayStart && open < dayStart + 86_400_000L;
                    if ((mode == 1 && today) || (mode == 2 && open < dayStart) || (mode == 3 && open >= dayStart + 86_400_000L)) {
                        int at = 0;
                        while (at < times.size() && (mode == 2 ? times.get(at) >= open : times.get(at) <= open)) {
                            at++;
                        }
                        times.add(at, open);
                        rows.add(at, row(game, server, open));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject listData = new JsonObject();
        listData.add("List", list);
        JsonObject answer = envelope(0, "", listData);
        answer.addProperty("NextRefreshTag", String.valueOf(now));
        json(exchange, answer);
    }

    /**
     * A game's server-list file (see OEMServerList for the format); "101-SINGLE_SELECT_SERVER5"
     * gives game 101 laid out in another style.
     */
    private String oemXml(String name) {
        String[] parts = name.split("-", 2);
        JsonObject game;
        try {
            game = game(Integer.parseInt(parts[0]));
        } catch (NumberFormatException e) {
            return null;
        }
        if (game == null) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<OEMServerList layout=\"")
                .append(parts.length > 1 ? parts[1] : game.get("layout").getAsString()).append("\">");
        for (Map.Entry<String, JsonElement> info : game.getAsJsonObject("info").entrySet()) {
            xml.append("<info key=\"").append(info.getKey()).append("\" value=\"")
                    .append(escape(info.getValue().getAsString())).append("\"/>");
        }
        for (Map.Entry<String, JsonElement> style : game.getAsJsonObject("styles").entrySet()) {
            xml.append("<style id=\"").append(style.getKey()).append("\"");
            for (Map.Entry<String, JsonElement> value : style.getValue().getAsJsonObject().entrySet()) {
                xml.append(' ').append(value.getKey()).append("=\"").append(value.getValue().getAsString()).append('"');
            }
            xml.append("/>");
        }
        for (JsonElement g : game.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            xml.append("<group id=\"").append(group.get("id").getAsInt()).append("\" name=\"")
                    .append(escape(group.get("name").getAsString())).append("\" appid=\"")
                    .append(group.get("appid").getAsString()).append("\" location=\"")
                    .append(group.get("location").getAsInt()).append("\">");
            xml.append("<notice>").append(escape(group.get("notice").getAsString())).append("</notice>");
            JsonArray editions = group.getAsJsonArray("editions");
            for (int i = 0; i < editions.size(); i++) {
                String content = editions.get(i).getAsString();
                xml.append("<edition index=\"").append(i).append("\" md5=\"").append(Accounts.md5(content))
                        .append("\">").append(escape(content)).append("</edition>");
            }
            int ipId = 1;
            for (JsonElement s : group.getAsJsonArray("servers")) {
                JsonObject server = s.getAsJsonObject();
                xml.append("<server ipid=\"").append(ipId++).append("\" areaid=\"").append(server.get("areaid").getAsInt())
                        .append("\" name=\"").append(escape(server.get("name").getAsString()))
                        .append("\" restype=\"").append(server.get("restype").getAsString())
                        .append("\" clientno=\"").append(server.has("clientno") ? server.get("clientno").getAsString() : "0")
                        .append("\" new=\"").append(server.get("new").getAsInt())
                        .append("\" recommend=\"").append(server.get("recommend").getAsInt())
                        .append("\" status=\"0\"/>");
            }
            xml.append("</group>");
        }
        return xml.append("</OEMServerList>").toString();
    }

    // ---- plumbing ----------------------------------------------------------------------------

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        answer.add("Data", data);
        return answer;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignored) {
                // a pair that is not URL-encoded is left out
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void json(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + (type.contains("charset") ? "" : "; charset=utf-8"), text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((key, values) -> headers.put(key.toLowerCase(), values.get(0)));
        return headers;
    }
}
