// Stand-in for the app's HTTP server (accounts, codes, profile, avatar, licence, devices, charges, orders, summaries) and WeChat's web API (sns/*).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain-Java replacement server, in memory, on 127.0.0.1 only. App replies are
 * {errorCode, message, data}; the session token comes in the "token" header. Error codes follow
 * ResponseCode: 2002 already registered, 2003 unknown user, 2004 wrong code, 2005 bad account,
 * 2008 code expired, 2014 code asked again within 60 s, 2025 wrong password; 1001 no valid session,
 * 101 licence refused (always), 1 other refusals.
 * Test-only calls: GET /test/code?account=... (the last code sent), POST /test/pay?orderNo=...
 * (marks the order paid and licenses its device for the user).
 */
public final class ApiServer {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final long CODE_INTERVAL_MS = 60_000L;
    static final long CODE_LIFETIME_MS = 10 * 60_000L;

    static final class User {
        String uid, userName = "", email = "", nickName = "", iconUrl = "", password, openId;
        final List<Map<String, String>> devices = new ArrayList<>();
    }

    static final class Code {
        final String code;
        final long sentAt = System.currentTimeMillis();

        Code(String code) {
            this.code = code;
        }
    }

    private static HttpServer server;
    private static int counter;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Code> codes = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, String> weChatTokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[ApiServer] listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts with empty state; port 0 picks a free port. Returns the bound port. */
    public static int start(int port) throws IOException {
        stop();
        return open(port);
    }

    private static synchronized int open(int port) throws IOException {
        users.clear();
        tokens.clear();
        codes.clear();
        orders.clear();
        files.clear();
        weChatTokens.clear();
        counter = 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops outside the lock: stop waits for the handler thread, which may be waiting for the lock. */
    public static void stop() {
        HttpServer s;
        synchronized (ApiServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            Object reply;
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (ApiServer.class) {
                reply = handle(ex, body);
            }
            if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object handle(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        User me = users.get(tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token"))));
        if (path.startsWith("files/")) {
            return files.get(path.substring(6));
        }
        if (path.startsWith("sns/")) {
            return weChat(path.substring(4), p, host);
        }
        if (path.startsWith("openai/deployments/") && path.endsWith("/chat/completions")) {
            // The api-key header and api-version query that the Azure OpenAI service requires are
            // not checked, and the reply comes from the local extractive summary rather than from
            // a model.
            return chatCompletion(path.split("/")[2], JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        String account = p.getOrDefault("account", "");
        switch (path) {
            case "test/code": {
                Code code = codes.get(account);
                return code == null ? err(1, "no code sent to " + account) : ok(code.code);
            }
            case "test/pay": {
                Map<String, String> order = orders.get(p.get("orderNo"));
                if (order == null) {
                    return err(1, "no such order");
                }
                order.put("status", "1");
                User buyer = users.get(order.get("uid"));
                if (buyer != null) {
                    Map<String, String> device = new LinkedHashMap<>();
                    for (String key : new String[]{"deviceName", "mac", "bid", "pid"}) {
                        device.put(key, order.get(key));
                    }
                    boolean permanent = "3".equals(order.get("chargeId"));
                    long days = "1".equals(order.get("chargeId")) ? 30 : 365;
                    buyer.devices.removeIf(d -> String.valueOf(d.get("mac")).equals(order.get("mac")));
                    device.put("timeType", permanent ? "1" : "0");
                    device.put("endTime", permanent ? "0" : String.valueOf(System.currentTimeMillis() / 1000 + days * 86400));
                    buyer.devices.add(device);
                }
                return ok(null);
            }
            case "user/sendCode": {
                if (!validAccount(account)) {
                    return err(2005, "bad account");
                }
                String type = p.getOrDefault("type", "");
                boolean known = find(account) != null;
                if ("2".equals(type) && !known) {
                    return err(2003, "unknown user");
                }
                if (!"2".equals(type) && known) {
                    return err(2002, "already registered");
                }
                Code last = codes.get(account);
                if (last != null && System.currentTimeMillis() - last.sentAt < CODE_INTERVAL_MS) {
                    return err(2014, "code asked again too soon");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                codes.put(account, new Code(code));
                System.out.println("[ApiServer] verification code for " + account + ": " + code);
                return ok(null);
            }
            case "user/register": {
                if (!validAccount(account)) {
                    return err(2005, "bad account");
                }
                if (find(account) != null) {
                    return err(2002, "already registered");
                }
                Object refused = checkCode(account, p.get("code"));
                if (refused != null) {
                    return refused;
                }
                User user = newUser();
                if (account.contains("@")) {
                    user.email = account;
                } else {
                    user.userName = account;
                }
                user.nickName = account.replaceAll("@.*", "");
                user.password = p.getOrDefault("password", "");
                return ok(null);
            }
            case "user/login": {
                User user = find(account);
                if (user == null) {
                    return err(2003, "unknown user");
                }
                if (user.password == null || !user.password.equals(p.get("password"))) {
                    return err(2025, "wrong password");
                }
                return session(user);
            }
            case "user/thirdLogin": {
                String openId = p.getOrDefault("openId", "");
                if (openId.isEmpty()) {
                    return err(1, "no openId");
                }
                User user = null;
                for (User u : users.values()) {
                    if (openId.equals(u.openId)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = newUser();
                    user.openId = openId;
                    user.nickName = p.getOrDefault("nickName", "");
                    user.iconUrl = p.getOrDefault("iconUrl", "");
                }
                return session(user);
            }
            case "user/resetPassword": {
                User user = find(account);
                if (user == null) {
                    return err(2003, "unknown user");
                }
                if (!p.getOrDefault("password", "").equals(p.get("confirmPassword"))) {
                    return err(1, "passwords differ");
                }
                Object refused = checkCode(account, p.get("code"));
                if (refused != null) {
                    return refused;
                }
                user.password = p.get("password");
                tokens.values().removeIf(user.uid::equals);
                return ok(null);
            }
            case "device/auth":
                System.out.println("[ApiServer] licence refused for mac " + p.get("mac"));
                return err(101, "licence refused");
            case "pay/charges":
                return ok(Arrays.asList(charge("1", "30 days", "9.90"), charge("2", "365 days", "69.00"), charge("3", "Permanent", "99.00")));
            case "pay/setInfo": {
                Map<String, String> info = new HashMap<>();
                info.put("demoVideoUrl", host + "files/demo.mp4");
                return ok(info);
            }
            case "pay/order": {
                Map<String, String> order = orders.get(p.get("orderNo"));
                if (order == null) {
                    return err(1, "no such order");
                }
                Map<String, String> info = new HashMap<>();
                info.put("orderNo", order.get("orderNo"));
                info.put("status", order.get("status"));
                return ok(info);
            }
            case "v1/summary": {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String text = request.has("text") ? request.get("text").getAsString() : "";
                return text.trim().isEmpty() ? err(1, "empty text") : ok(summarize(text));
            }
            default:
        }
        if (!path.startsWith("user/") && !path.startsWith("file/") && !path.startsWith("device/") && !path.startsWith("pay/")) {
            return null;
        }
        if (me == null) {
            return err(1001, "no valid session");
        }
        switch (path) {
            case "user/info": {
                if (!me.uid.equals(p.get("uid"))) {
                    return err(2003, "unknown user");
                }
                Map<String, Object> data = new HashMap<>();
                data.put("userInfo", info(me));
                return ok(data);
            }
            case "user/changePhone":
            case "user/bindPhone":
            case "user/updateEmail": {
                boolean email = path.endsWith("Email");
                String value = p.getOrDefault(email ? "email" : "phone", "");
                if (!validAccount(value) || email != value.contains("@")) {
                    return err(2005, "bad account");
                }
                User owner = find(value);
                if (owner != null && owner != me) {
                    return err(2002, "already registered");
                }
                Object refused = checkCode(value, p.get("code"));
                if (refused != null) {
                    return refused;
                }
                if (email) {
                    me.email = value;
                } else {
                    me.userName = value;
                }
                return ok(null);
            }
            case "user/updateNickname":
                me.nickName = p.getOrDefault("nickName", "");
                return ok(null);
            case "user/updateAvatar":
                me.iconUrl = p.getOrDefault("iconUrl", "");
                return ok(null);
            case "file/upload": {
                String name = storeUpload(contentType, body);
                if (name == null) {
                    return err(1, "no file");
                }
                Map<String, String> data = new HashMap<>();
                data.put("path", host + "files/" + name);
                return ok(data);
            }
            case "user/logout":
                tokens.values().removeIf(me.uid::equals);
                return ok(null);
            case "user/delete":
                tokens.values().removeIf(me.uid::equals);
                users.remove(me.uid);
                return ok(null);
            case "device/list":
                return ok(me.devices);
            case "pay/create": {
                String chargeId = p.getOrDefault("chargeId", "");
                if (!chargeId.matches("[123]")) {
                    return err(1, "unknown charge");
                }
                String orderNo = "O" + System.currentTimeMillis() + (++counter);
                Map<String, String> order = new HashMap<>();
                for (String key : new String[]{"chargeId", "deviceName", "mac", "bid", "pid"}) {
                    order.put(key, p.getOrDefault(key, ""));
                }
                order.put("orderNo", orderNo);
                order.put("uid", me.uid);
                order.put("status", "0");
                orders.put(orderNo, order);
                Map<String, String> payData = new LinkedHashMap<>();
                payData.put("appId", "wx" + sha256(me.uid).substring(0, 16));
                payData.put("partnerId", "1" + sha256("partner").replaceAll("\\D", "").substring(0, 9));
                payData.put("prepayId", "wx" + sha256(orderNo).substring(0, 30));
                payData.put("packageValue", "Sign=WXPay");
                payData.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                payData.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                payData.put("sign", sha256(payData.toString()).toUpperCase());
                Map<String, Object> data = new HashMap<>();
                data.put("orderId", orderNo);
                data.put("payData", payData);
                System.out.println("[ApiServer] order " + orderNo + " created, unpaid");
                return ok(data);
            }
            default:
                return null;
        }
    }

    private static Object weChat(String path, Map<String, String> p, String host) {
        Map<String, Object> reply = new LinkedHashMap<>();
        // Unlike WeChat's endpoint, which also requires secret and grant_type and accepts each
        // code only once, this one checks only code and appid and will exchange the same code
        // again. The openid is derived from appid plus code, so two codes from the same person
        // give two different openids here.
        if ("oauth2/access_token".equals(path)) {
            String code = p.getOrDefault("code", "");
            if (code.isEmpty() || p.getOrDefault("appid", "").isEmpty()) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return reply;
            }
            String openId = "o" + sha256(p.get("appid") + code).substring(0, 27);
            String token = UUID.randomUUID().toString().replace("-", "");
            weChatTokens.put(token, openId);
            reply.put("access_token", token);
            // The reply says the token lasts 7200 s, but the stored token never expires here,
            // whereas WeChat rejects it after that time.
            reply.put("expires_in", 7200);
            // This refresh_token is random and is stored nowhere. With no sns/oauth2/refresh_token
            // route, a refresh gets 404 here instead of the new access token WeChat would return.
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", openId);
            reply.put("scope", "snsapi_userinfo");
            return reply;
        }
        if ("userinfo".equals(path)) {
            String openId = weChatTokens.get(p.getOrDefault("access_token", ""));
            if (openId == null || !openId.equals(p.get("openid"))) {
                reply.put("errcode", 40001);
                reply.put("errmsg", "invalid access_token");
                return reply;
            }
            // WeChat's userinfo reply also carries province, city, country and privilege; this one
            // leaves them out and ignores any lang parameter.
            reply.put("openid", openId);
            reply.put("nickname", "wx_" + openId.substring(1, 7));
            reply.put("sex", 0);
            reply.put("headimgurl", host + "files/" + openId + ".png");
            reply.put("unionid", "u" + openId.substring(1));
            return reply;
        }
        // Other sns paths, such as sns/auth, which WeChat answers with an errcode JSON, get a
        // plain-text 404 here.
        return null;
    }

    private static Object chatCompletion(String deployment, JsonObject request) {
        String content = "";
        // A request without messages gets an empty assistant reply here, where the service would
        // refuse it with 400.
        JsonArray messages = request.has("messages") ? request.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement m : messages) {
            JsonObject message = m.getAsJsonObject();
            if ("user".equals(message.get("role").getAsString())) {
                content = message.get("content").getAsString();
            }
        }
        // An instruction ending in ':' before the text is not part of what is summarized.
        int colon = content.indexOf(':');
        String text = colon >= 0 && colon < 80 ? content.substring(colon + 1) : content;
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("role", "assistant");
        message.put("content", text.trim().isEmpty() ? "" : summarize(text));
        Map<String, Object> choice = new LinkedHashMap<>();
        choice.put("index", 0);
        choice.put("message", message);
        choice.put("finish_reason", "stop");
        // Unlike the service's replies, this one has no usage token counts.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", "chatcmpl-" + (++counter));
        reply.put("object", "chat.completion");
        reply.put("created", System.currentTimeMillis() / 1000);
        reply.put("model", deployment);
        reply.put("choices", Arrays.asList(choice));
        return reply;
    }

    /**
     * Extractive summary: the first sentence, plus the sentence that best carries the text's most
     * frequent words (words of 3+ letters; for Chinese, character pairs), kept in text order.
     */
    static String summarize(String text) {
        String[] sentences = text.trim().split("(?<=[.!?\u3002\uff01\uff1f;\uff1b])\\s*");
        Map<String, Integer> freq = new HashMap<>();
        List<List<String>> words = new ArrayList<>();
        for (String sentence : sentences) {
            List<String> list = words(sentence);
            words.add(list);
            for (String w : list) {
                freq.merge(w, 1, Integer::sum);
            }
        }
        int best = -1;
        double bestScore = 0;
        for (int i = 1; i < sentences.length; i++) {
            double score = 0;
            for (String w : words.get(i)) {
                score += freq.get(w) - 1;
            }
            score /= Math.sqrt(words.get(i).size() + 1);
            if (score > bestScore) {
                best = i;
                bestScore = score;
            }
        }
        String first = sentences[0].trim();
        String gap = first.isEmpty() || first.charAt(first.length() - 1) < 0x3000 ? " " : "";
        String summary = first + (best > 0 ? gap + sentences[best].trim() : "");
        return summary.length() > 400 ? summary.substring(0, 400) : summary;
    }

    private static List<String> words(String sentence) {
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\p{IsHan}+|[\\p{L}\\p{N}]{3,}").matcher(sentence.toLowerCase());
        while (m.find()) {
            String w = m.group();
            if (!Character.isIdeographic(w.codePointAt(0))) {
                list.add(w);
            } else {
                for (int i = 0; i + 1 < w.length(); i++) {
                    list.add(w.substring(i, i + 2));
                }
            }
        }
        return list;
    }

    private static String storeUpload(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int name = s.indexOf("filename=\"");
        if (name < 0) {
            return null;
        }
        String fileName = s.substring(name + 10, s.indexOf('"', name + 10)).replaceAll("[^\\w.-]", "_");
        int start = s.indexOf("\r\n\r\n", name) + 4;
        int end = s.indexOf("\r\n--" + boundary, start);
        if (start < 4 || end < 0) {
            return null;
        }
        String stored = (++counter) + "_" + fileName;
        files.put(stored, Arrays.copyOfRange(body, start, end));
        return stored;
    }

    private static Object checkCode(String account, String code) {
        Code sent = codes.get(account);
        if (sent == null || !sent.code.equals(code)) {
            return err(2004, "wrong code");
        }
        codes.remove(account);
        return System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS ? err(2008, "code expired") : null;
    }

    private static boolean validAccount(String account) {
        return account.matches("^\\d{11}$") || account.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    }

    private static User find(String account) {
        for (User u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.userName) || account.equals(u.email))) {
                return u;
            }
        }
        return null;
    }

    private static User newUser() {
        User user = new User();
        user.uid = String.valueOf(10000 + (++counter));
        users.put(user.uid, user);
        return user;
    }

    private static Object session(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.uid);
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("userInfo", info(user));
        return ok(data);
    }

    private static Map<String, String> info(User u) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("uid", u.uid);
        info.put("userName", u.userName);
        info.put("email", u.email);
        info.put("nickName", u.nickName);
        info.put("iconUrl", u.iconUrl);
        return info;
    }

    private static Map<String, String> charge(String id, String name, String price) {
        Map<String, String> charge = new LinkedHashMap<>();
        charge.put("id", id);
        charge.put("name", name);
        charge.put("price", price);
        return charge;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = err(0, "success");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> err(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", code);
        reply.put("message", message);
        return reply;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
