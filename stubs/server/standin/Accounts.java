/*
 * Answers the login (reggapi) and camp (ncampapi) requests by act against accounts kept in maps,
 * so all state goes with the instance. Every login, registration, WeChat binding or unbinding and
 * password reset goes through login, which issues a fresh token and so voids the one before.
 * authorised accepts only the latest token for a userid, which is how a second login elsewhere
 * makes calls such as gametoken answer Code 8. Codes are stored under a purpose key (login, bind
 * with user and phone, reset with user), and takeCode removes them, so each code works once. Reset
 * answers carry an MD5 sign over userid, time and a per-instance random secret, which forgotpwd
 * recomputes. recordPlay moves a replayed group to the end of played, and ownplayedgameall
 * reverses that order, so the latest group comes first.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The login server's and the camp server's account work, for the stand-in server: accounts with
 * passwords, phones and WeChat bindings, the codes it sends (printed to its log, as an SMS would
 * reach the user), the tokens it hands out and the games each user played. Everything is kept in
 * memory and checked: a wrong password, code, token or signature is refused.
 * Login replies are flat ("state" 1 = success, "msg"); camp replies use the Code/Message/Data
 * envelope (Code 0 = success, 8 = token no longer valid).
 */
class Accounts {
    static final class Account {
        int userid;
        String username;
        String password;
        String mobile;
        String token;
        String unixtime;
        /** The WeChat user this account is, or is bound to. */
        String unionid;
        /** The WeChat user's own account, when this one is bound to it. */
        Account wechat;
        /** The account a WeChat account is bound to (it then logs into that one). */
        Account boundTo;
        /** Group id to (area id to last play time in seconds). */
        final Map<Integer, Map<Integer, Long>> played = new LinkedHashMap<>();
    }

    private final StandInServer server;
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> sms = new java.util.concurrent.ConcurrentHashMap<>();
    private final String secret = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    Accounts(StandInServer server) {
        this.server = server;
    }

    // ---- login server (reggapi.do) -----------------------------------------------------------

    synchronized JsonObject reggapi(String act, Map<String, String> p) {
        if (act == null) {
            return register(p);
        }
        switch (act) {
            case "reglogincode": {
                String phone = p.get("username");
                if (!isPhone(phone)) {
                    return fail("请输入正确的手机号");
                }
                JsonObject answer = ok("验证码已发送");
                sendCode("login:" + phone, phone);
                answer.addProperty("reg", findByPhone(phone) != null ? 1 : 0);
                return answer;
            }
            case "checkexist":
                return byName.containsKey(p.get("username")) || findByPhone(p.get("username")) != null
                        ? fail("账号已存在") : ok("账号可用");
            case "mobilelogin": {
                Account account = findByPhone(p.get("username"));
                if (account == null) {
                    return fail("该手机号未注册");
                }
                if (!takeCode("login:" + p.get("username"), p.get("verycode"))) {
                    return fail("验证码错误");
                }
                return login(account, "登录成功");
            }
            case "accountlogin": {
                Account account = byName.get(p.get("username"));
                if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                return login(account, "登录成功");
            }
            case "wxlogin":
                return wxLogin(p.get("code"));
            default:
                return fail("unknown act " + act);
        }
    }

    /** reggapi.do without act: an account (username, password) or a phone (username, verycode). */
    private JsonObject register(Map<String, String> p) {
        String name = p.get("username");
        if (name == null || name.length() < 5) {
            return fail("账号最少5个字符");
        }
        if (byName.containsKey(name) || findByPhone(name) != null) {
            return fail("账号已存在");
        }
        Account account;
        if (p.containsKey("verycode")) {
            if (!isPhone(name) || !takeCode("login:" + name, p.get("verycode"))) {
                return fail("验证码错误");
            }
            account = create(name, null);
            account.mobile = name;
        } else {
            String password = p.get("password");
            if (password == null || password.isEmpty()) {
                return fail("请输入密码");
            }
            account = create(name, password);
        }
        return login(account, "注册成功");
    }

    /**
     * WeChat hands the app a code; here the code stands for the WeChat user itself (WeChat's own
     * server, which would turn it into one, cannot be had). A WeChat user without an account gets
     * one that must first be bound (reg -1, isbindaccount 0).
     */
    private JsonObject wxLogin(String code) {
        if (code == null || code.isEmpty()) {
            return fail("授权失败");
        }
        String unionid = "wx_" + md5(code).substring(0, 16);
        Account wechat = byName.get(unionid);
        if (wechat == null) {
            wechat = create(unionid, null);
            wechat.unionid = unionid;
            JsonObject answer = login(wechat, "请绑定账号");
            answer.addProperty("reg", -1);
            return answer;
        }
        return login(wechat.boundTo != null ? wechat.boundTo : wechat, "登录成功");
    }

    // ---- camp server (ncampapi.do) -----------------------------------------------------------

    synchronized JsonObject ncampapi(String act, Map<String, String> p, String body) {
        JsonObject json = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (String.valueOf(act)) {
            case "ownplayedgameall":
                return ownPlayed(p);
            case "oemlist": {
                JsonObject game = server.game(parseInt(p.get("groupid")));
                if (game == null) {
                    return StandInServer.envelope(1, "没有该游戏", null);
                }
                JsonObject listData = new JsonObject();
                listData.addProperty("ListAddr", server.base + "/oem/gone.xml;" + server.oemUrl(game.get("id").getAsInt()));
                listData.addProperty("GroupName", game.get("name").getAsString());
                return StandInServer.envelope(0, "", listData);
            }
            case "gametoken": {
                Account account = authorised(p);
                if (account == null) {
                    return StandInServer.envelope(8, "登录已过期,请重新登录", null);
                }
                JsonObject token = new JsonObject();
                token.addProperty("LoginToken", md5(account.token + secret));
                token.addProperty("UserID", String.valueOf(account.userid));
                token.addProperty("UserName", account.username);
                token.addProperty("Platform", "shentu");
                return StandInServer.envelope(0, "", token);
            }
            case "sendbindcode": {
                Account account = authorised(p);
                if (account == null) {
                    return fail("登录已过期,请重新登录");
                }
                if (!isPhone(p.get("mobile"))) {
                    return fail("请输入正确的手机号");
                }
                if (findByPhone(p.get("mobile")) != null) {
                    return fail("该手机号已被绑定");
                }
                sendCode("bind:" + account.userid + ":" + p.get("mobile"), p.get("mobile"));
                return ok("验证码已发送");
            }
            case "bindmobile": {
                Account account = authorised(p);
                if (account == null) {
                    return fail("登录已过期,请重新登录");
                }
                if (!takeCode("bind:" + account.userid + ":" + p.get("mobile"), p.get("verycode"))) {
                    return fail("验证码错误");
                }
                account.mobile = p.get("mobile");
                return ok("绑定成功");
            }
            case "forgotpwdcode": {
                Account account = byName.get(p.get("username"));
                if (account == null || account.mobile == null || !account.mobile.equals(p.get("mobile"))) {
                    return fail("账号与绑定的手机号不符");
                }
                sendCode("reset:" + account.userid, account.mobile);
                JsonObject answer = ok("验证码已发送");
                String unixtime = String.valueOf(System.currentTimeMillis() / 1000);
                answer.addProperty("userid", account.userid);
                answer.addProperty("unixtime", unixtime);
                answer.addProperty("sign", md5(account.userid + unixtime + secret));
                answer.addProperty("mobile", account.mobile);
                answer.addProperty("username", account.username);
                return answer;
            }
            case "forgotpwd": {
                Account account = byName.get(p.get("username"));
                if (account == null || account.userid != parseInt(p.get("userid"))
                        || !md5(account.userid + p.get("unixtime") + secret).equals(p.get("sign"))) {
                    return fail("请求已失效,请重新获取验证码");
                }
                if (!takeCode("reset:" + account.userid, p.get("verycode"))) {
                    return fail("验证码错误");
                }
                if (p.get("password") == null || p.get("password").isEmpty()) {
                    return fail("请输入新密码");
                }
                account.password = p.get("password");
                return login(account, "密码修改成功");
            }
            case "accbind":
                return accbind(json);
            case "accforcebind":
                return accforcebind(json);
            case "accunbind":
                return accunbind(json);
            default:
                return StandInServer.envelope(1, "unknown act " + act, null);
        }
    }

    /** The groups the user played, plus the groups named in groupids, most recent first. */
    private JsonObject ownPlayed(Map<String, String> p) {
        Account account = authorised(p);
        Map<Integer, Map<Integer, Long>> played = account == null ? new LinkedHashMap<>() : account.played;
        List<Integer> ids = new ArrayList<>(played.keySet());
        java.util.Collections.reverse(ids);
        for (String id : String.valueOf(p.get("groupids")).split(",")) {
            int groupId = parseInt(id);
            if (groupId > 0 && !ids.contains(groupId)) {
                ids.add(groupId);
            }
        }
        JsonArray list = new JsonArray();
        for (int id : ids) {
            JsonObject game = server.game(id);
            if (game == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("GroupID", id);
            row.addProperty("GroupName", game.get("name").getAsString());
            row.addProperty("GroupDir", "game" + id);
            row.addProperty("ListAddr", server.oemUrl(id));
            long last = 0;
            JsonArray servers = new JsonArray();
            for (Map.Entry<Integer, Long> area : played.getOrDefault(id, new HashMap<>()).entrySet()) {
                JsonObject s = new JsonObject();
                s.addProperty("areaID", area.getKey());
                s.addProperty("groupID", id);
                servers.add(s);
                last = Math.max(last, area.getValue());
            }
            row.addProperty("LastLoginTime", String.valueOf(last));
            row.add("ServerList", servers);
            list.add(row);
        }
        JsonObject listData = new JsonObject();
        listData.add("List", list);
        return StandInServer.envelope(0, "", listData);
    }

    /** A game launch report (EventType 3) counts as a play of its user (from the headers). */
    synchronized void recordPlay(HttpExchange exchange, JsonObject report) {
        if (!report.has("EventType") || report.get("EventType").getAsInt() != 3) {
            return;
        }
        Map<String, String> headers = StandInServer.headers(exchange);
        Map<String, String> who = new HashMap<>();
        who.put("userid", headers.get("userid"));
        who.put("token", headers.get("token"));
        Account account = authorised(who);
        if (account != null) {
            int group = report.get("Groupid").getAsInt();
            Map<Integer, Long> areas = account.played.remove(group);
            areas = areas == null ? new LinkedHashMap<>() : areas;
            areas.put(report.get("GameServerId").getAsInt(), System.currentTimeMillis() / 1000);
            account.played.put(group, areas);
        }
    }

    /**
     * Binds the logged-in WeChat account (origUserName) to another account: userType 1 by its
     * password, 2 by a phone and its login code (a new phone gets a new account). operMode 1 adds
     * a binding, 2 changes it. The answer is the login of the account bound to.
     */
    private JsonObject accbind(JsonObject req) {
        Account wechat = wechatOf(byName.get(str(req, "origUserName")));
        if (wechat == null) {
            return StandInServer.envelope(1, "用户数据出错,请重新登录后绑定", null);
        }
        if (str(req, "operMode").equals("1") && wechat.boundTo != null) {
            return StandInServer.envelope(1, "该微信已绑定账号", null);
        }
        Account target = bindTarget(req);
        if (target == null) {
            return StandInServer.envelope(1, "账号或密码(验证码)错误", null);
        }
        return bind(wechat, target);
    }

    /** The first binding of a new WeChat account (the reg -1 login), authorised by its token. */
    private JsonObject accforcebind(JsonObject req) {
        Account wechat = byName.get(str(req, "userName"));
        if (wechat == null || wechat.unionid == null || !str(req, "token").equals(wechat.token)) {
            return StandInServer.envelope(8, "登录已过期,请重新登录", null);
        }
        Account target = bindTarget(req);
        if (target == null) {
            return StandInServer.envelope(1, "账号或密码(验证码)错误", null);
        }
        return bind(wechat, target);
    }

    /** Ends the WeChat account's binding; the answer is the WeChat account's own login. */
    private JsonObject accunbind(JsonObject req) {
        Account wechat = wechatOf(byName.get(str(req, "origUserName")));
        if (wechat == null || wechat.boundTo == null) {
            return StandInServer.envelope(1, "当前账号没有绑定", null);
        }
        wechat.boundTo.wechat = null;
        wechat.boundTo.unionid = null;
        wechat.boundTo = null;
        return StandInServer.envelope(0, "解除绑定成功", login(wechat, "解除绑定成功"));
    }

    private Account wechatOf(Account account) {
        if (account == null) {
            return null;
        }
        return account.wechat != null ? account.wechat : (account.unionid != null ? account : null);
    }

    private Account bindTarget(JsonObject req) {
        String name = str(req, "bindUserName");
        if (str(req, "userType").equals("2")) {
            if (!takeCode("login:" + name, str(req, "password"))) {
                return null;
            }
            Account account = findByPhone(name);
            if (account == null) {
                account = create(name, null);
                account.mobile = name;
            }
            return account;
        }
        Account account = byName.get(name);
        return account != null && account.password != null && account.password.equals(str(req, "password")) ? account : null;
    }

    private JsonObject bind(Account wechat, Account target) {
        if (wechat.boundTo != null) {
            wechat.boundTo.wechat = null;
            wechat.boundTo.unionid = null;
        }
        wechat.boundTo = target;
        target.wechat = wechat;
        target.unionid = wechat.unionid;
        return StandInServer.envelope(0, "绑定成功", login(target, "绑定成功"));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Account create(String name, String password) {
        Account account = new Account();
        account.userid = nextUserId++;
        account.username = name;
        account.password = password;
        byName.put(name, account);
        return account;
    }

    /** A fresh token for the account, and its login as the app keeps it (RegisterEntity). */
    private JsonObject login(Account account, String msg) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.unixtime = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject answer = ok(msg);
        answer.addProperty("userid", account.userid);
        answer.addProperty("username", account.username);
        answer.addProperty("nickname", account.username);
        answer.addProperty("token", account.token);
        answer.addProperty("unixtime", account.unixtime);
        answer.addProperty("loginmode", account.unionid != null ? 2 : 1);
        answer.addProperty("platformid", 1);
        answer.addProperty("reg", 0);
        answer.addProperty("bindmobile", account.mobile != null ? 1 : 0);
        if (account.unionid != null) {
            Account wechat = account.wechat != null ? account.wechat : account;
            answer.addProperty("unionid", account.unionid);
            answer.addProperty("origusername", wechat.username);
            answer.addProperty("isbindaccount", wechat.boundTo != null ? 1 : 0);
            answer.addProperty("permissiongroup", wechat.boundTo != null ? 2 | 4 : 0);
        }
        return answer;
    }

    private Account authorised(Map<String, String> p) {
        for (Account account : byName.values()) {
            if (String.valueOf(account.userid).equals(p.get("userid")) && account.token != null
                    && account.token.equals(p.get("token"))) {
                return account;
            }
        }
        return null;
    }

    private Account findByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account account : byName.values()) {
            if (phone.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private void sendCode(String key, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, code);
        sms.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": code " + code);
    }

    /** True when code is the one sent under key; a code works once. */
    private boolean takeCode(String key, String code) {
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private static boolean isPhone(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    private static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
