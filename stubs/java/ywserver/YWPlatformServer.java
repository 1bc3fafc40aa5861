/*
 * Stand-in for the YW platform server (accounts, anti-addiction, orders), which cannot be had
 * here. A small in-memory HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers
 * the ApiConfig endpoints YWCommonSDKTask posts to. Requests are signed forms (see SignUtil: every
 * param but "sign", sorted, "name=value&" joined, then "key=" + key, lower-case MD5); a missing or
 * wrong sign is answered -5. Every answer is {"code": int, "msg": string, "body": object}, computed
 * from the request. Each request's systemInfo header (the device facts, DES/ECB/PKCS5Padding under
 * the client's DES key, Base64) is read back, and the latest is kept for the tests to see.
 */
package ywserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class YWPlatformServer {

    /** The key the client signs with (Consts.SIGN_KEY). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** The key the client encrypts its systemInfo header with (YwConfig's DES key). */
    private static final String DES_KEY = "YOUR_DES_KEY";

    private final HttpServer httpServer;
    private final String baseUrl;

    /** Accounts by openId. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Issued orders by orderId, with the params they were asked with. */
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final List<Map<String, String>> deviceReports = new ArrayList<>();
    /** Period of the client's anti-addiction polling, in seconds (game info "timeInterval"). */
    private int timeInterval = 30;
    /** The app-store balance (fen) that the store reports for the player. */
    private long appStoreBalance;
    /** The systemInfo header of the latest request, decrypted. */
    private JSONObject systemInfo = new JSONObject();

    private static class Account {
        String channelUserId;
        boolean realNamed;
        boolean adult;
        long playTime;
    }

    private YWPlatformServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + port;
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    public static YWPlatformServer start(int port) {
        try {
            return new YWPlatformServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The port bound (a free one when started on port 0). */
    public int port() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Role reports received (/role), oldest first. */
    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /** Device reports and logs received (/device, /ywDevice/log, /Zy/App/reportDeviceData). */
    public synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    /** The device facts that the latest request carried in its systemInfo header. */
    public synchronized JSONObject lastSystemInfo() {
        return systemInfo;
    }

    /** Sets the app-store balance that later balance answers give. */
    public synchronized void setAppStoreBalance(long fen) {
        appStoreBalance = fen;
    }

    /** Sets the polling period that later game info answers give. */
    public synchronized void setTimeInterval(int seconds) {
        timeInterval = seconds;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String api = exchange.getRequestURI().getPath();
            if (query.containsKey("mode")) {
                api += "?mode=" + query.get("mode");
            }
            Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
            String header = exchange.getRequestHeaders().getFirst("systemInfo");
            if (header != null) {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
                JSONObject info = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(header)), StandardCharsets.UTF_8));
                synchronized (this) {
                    systemInfo = info;
                }
            }
            JSONObject answer;
            if (!sign(params).equals(params.get("sign"))) {
                answer = reply(-5, "签名错误", new JSONObject());
            } else {
                synchronized (this) {
                    answer = answer(api, params);
                }
            }
            if (answer == null) {
                System.err.println("[ywserver] " + api + " -> 404");
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            System.err.println("[ywserver] " + api + " -> " + answer.optInt("code"));
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The answer of one signed request, or null for an unknown endpoint. */
    private JSONObject answer(String api, Map<String, String> params) throws JSONException {
        String openId = params.getOrDefault("openId", "");
        Account account = accounts.get(openId);
        JSONObject body = new JSONObject();
        switch (api) {
            case "/initialize":
                if (params.getOrDefault("gameId", "").isEmpty()) {
                    return reply(-6, "游戏不存在", body);
                }
                body.put("config", new JSONObject().put("online", 1).put("timeInterval", timeInterval).put("hasDelete", 1));
                body.put("message", new JSONObject().put("content", "欢迎来到游戏（" + params.get("gameId") + "）"));
                return reply(0, "success", body);
            case "/Home/YwSDK/getServerTime":
                return reply(0, "success", body.put("timestamp", System.currentTimeMillis() / 1000));
            case "/Home/ProcessInit/index":
                body.put("channel", params.getOrDefault("channelId", ""));
                body.put("configChannel", params.getOrDefault("subChannelId", ""));
                return reply(0, "success", body);
            case "/sdkCert/getCertInfo": {
                String packageName = params.getOrDefault("packageName", "");
                if (packageName.isEmpty()) {
                    return reply(-2, "参数错误", body);
                }
                body.put("certName", packageName + ".cert.pem");
                body.put("content", "-----BEGIN CERTIFICATE-----\n"
                        + Base64.getEncoder().encodeToString(packageName.getBytes(StandardCharsets.UTF_8))
                        + "\n-----END CERTIFICATE-----");
                return reply(0, "success", body);
            }
            case "/device":
            case "/ywDevice/log":
            case "/Zy/App/reportDeviceData": {
                Map<String, String> report = new HashMap<>(params);
                report.put("api", api);
                deviceReports.add(report);
                return reply(0, "success", body);
            }
            case "/account/bind?mode=record": {
                String uid = "";
                try {
                    uid = new JSONObject(params.getOrDefault("credential", "")).optString("uid");
                } catch (JSONException e) {
                    // not JSON: no uid
                }
                if (uid.isEmpty()) {
                    return reply(-9, "账号绑定失败", body);
                }
                String newOpenId = "yw" + md5(params.get("channelId") + ":" + uid).substring(0, 16);
                if (!accounts.containsKey(newOpenId)) {
                    Account created = new Account();
                    created.channelUserId = uid;
                    accounts.put(newOpenId, created);
                }
                body.put("openId", newOpenId);
                body.put("channelUserId", uid);
                return reply(0, "success", body);
            }
            case "/role":
                roleReports.add(new HashMap<>(params));
                return reply(0, "success", body);
            case "/GovRealName/setRealName":
                return realName(account, params, body);
            case "/GovRealName/checkConsume":
                return limit(account, "未成年人账号暂不支持充值", body);
            case "/GovRealName/getTime":
                return limit(account, "您已被纳入防沉迷系统，当前时段无法进行游戏", body);
            case "/GovRealName/addTime":
                if (account == null) {
                    return reply(-1, "请先登录", body);
                }
                account.playTime += Long.parseLong(params.getOrDefault("gameTime", "0"));
                return reply(0, "success", body.put("playTime", account.playTime));
            case "/charge?mode=record":
            case "/charge?mode=preOrder":
                return charge(account, params, body);
            case "/chargeCheck?mode=record":
            case "/chargeCheck?mode=notify": {
                String orderId = params.getOrDefault("ywOrderId", "");
                if (!orders.containsKey(orderId)) {
                    return reply(-10, "订单不存在", body);
                }
                return reply(0, "success", body.put("orderId", orderId));
            }
            case "/chargeCheck?mode=getBalance":
                return reply(0, "success", body.put("balance", appStoreBalance));
            case "/push/huaweiBind":
                if (params.getOrDefault("token", "").isEmpty()) {
                    return reply(-2, "参数错误", body);
                }
                return reply(0, "success", body);
            case "/huaweisubiap/notify":
                return reply(0, "success", body.put("orderId", params.getOrDefault("orderId", "")));
            default:
                return null;
        }
    }

    /** Real-name: a name and an 18-character ID number whose characters 7-14 are the birth date. */
    private JSONObject realName(Account account, Map<String, String> params, JSONObject body) throws JSONException {
        if (account == null) {
            return reply(-1, "请先登录", body);
        }
        String name = params.getOrDefault("name", "").trim();
        String idCard = params.getOrDefault("idCard", "").trim();
        if (name.isEmpty()) {
            return reply(-2, "请输入真实姓名", body);
        }
        LocalDate birth = null;
        if (idCard.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException e) {
                // not a date
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) {
            return reply(-2, "身份证号码格式错误", body);
        }
        account.realNamed = true;
        account.adult = !birth.plusYears(18).isAfter(LocalDate.now());
        body.put("isAdult", account.adult ? 1 : 0);
        return reply(0, account.adult ? "实名认证成功" : "实名认证成功，您是未成年人，将受到防沉迷限制", body);
    }

    /** Anti-addiction verdict: 4 until real-named, 2 for minors, else 0. */
    private JSONObject limit(Account account, String minorMsg, JSONObject body) throws JSONException {
        if (account == null) {
            return reply(-1, "请先登录", body);
        }
        if (!account.realNamed) {
            body.put("type", 4).put("msg", "根据国家规定，游戏用户需使用有效身份证件进行实名认证");
        } else if (!account.adult) {
            body.put("type", 2).put("msg", minorMsg);
        } else {
            body.put("type", 0).put("msg", "");
        }
        return reply(0, "success", body);
    }

    /** Issues an order for a logged-in account and a positive amount (fen). */
    private JSONObject charge(Account account, Map<String, String> params, JSONObject body) throws JSONException {
        if (account == null) {
            return reply(-18, "充值用户状态异常", body);
        }
        long amount;
        try {
            amount = Long.parseLong(params.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || params.getOrDefault("productId", "").isEmpty()) {
            return reply(-2, "参数错误", body);
        }
        String orderId = "YW" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(orderId, new HashMap<>(params));
        JSONObject orderInfo = new JSONObject();
        orderInfo.put("orderId", orderId);
        orderInfo.put("amount", amount);
        orderInfo.put("sign", md5(orderId + amount + SIGN_KEY));
        orderInfo.put("isCheck", 1);
        orderInfo.put("checkNum", 3);
        orderInfo.put("checkTime", 2);
        body.put("orderId", orderId);
        body.put("notifyUrl", baseUrl + "/chargeNotify");
        body.put("orderInfo", orderInfo.toString());
        return reply(0, "success", body);
    }

    private static JSONObject reply(int code, String msg, JSONObject body) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("body", body);
    }

    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(SIGN_KEY).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
