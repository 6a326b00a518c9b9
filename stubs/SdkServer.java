/*
 * Stand-in for the SDK server: the maker's sign-in and billing service, which can't be had here.
 * One file on the JDK alone, listening on 127.0.0.1:
 *
 *     java [-Dappkey=demo_key] [-Dchangesdk=0] [-Dpayself=0] [-Dnotautologin=0] [-Dsdkfloat=true]
 *          [-Dversion=1.0] [-Dforceupdate=0] [-Dshiming=1] stubs/SdkServer.java PORT
 *
 * It answers every WebApi path that the SDK calls with {"result", "msg", "data"}, computed from the
 * request: it checks each signed request's sign with the app key, keeps accounts, SMS codes and
 * orders in memory, refuses a taken user name, a wrong password or a wrong SMS code, and makes
 * visitor accounts. changesdk, paySelf, notautologin and sdkfloat come from the settings; an update
 * is offered when the app's version is older than -Dversion. A fusion login's pwd is Base64 of
 * password + user name + 6 characters. As a billing stand-in it answers the Google Pay and MyCard
 * confirmations as unpaid. SMS codes are printed here instead of being sent.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {

    private static final String APP_KEY = System.getProperty("appkey", "demo_key");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger IDS = new AtomicInteger(10000);
    /** user name -> {password, uid} */
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    /** mobile -> SMS code */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** order id -> {uid, amount, game's bill number} */
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    private static String host;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        host = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("SDK stand-in server on " + host + " (app key " + APP_KEY + ")");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parseForm(body);
        String answer;
        try {
            answer = route(path, params);
        } catch (RuntimeException e) {
            answer = fail("服务器错误：" + e);
        }
        System.out.println(path + " " + params + "\n  -> " + answer);
        byte[] bytes = (answer == null ? fail("没有这个接口") : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String route(String path, Map<String, String> p) {
        switch (path) {
            // unsigned billing confirmations: the stand-in never takes money
            case "/Api/Pay/GooglePay":
                return fail("未支付：订单 " + p.get("orderId") + " 没有收到 Google Pay 付款");
            case "/Api/Pay/MycardAuth":
                return ok("{\"AuthCode\":" + q("MC" + token(12)) + ",\"FacTradeSeq\":" + q(p.get("FacTradeSeq")) + "}");
            case "/Api/Pay/MycardCallback":
                return fail("未支付：MyCard 授权码 " + p.get("authcode") + " 没有付款记录");
            default:
                break;
        }
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(md5(join(p) + APP_KEY))) {
            return fail("签名错误");
        }
        switch (path) {
            case "/Api/Common/SdkInit":
                return ok("{\"token\":" + q(token(16)) + ",\"sessid\":" + q(token(16))
                        + ",\"qq\":\"800012345\",\"phone\":\"400-000-0000\",\"fpwd\":" + q(host + "/forget")
                        + ",\"sdkfloat\":" + Boolean.parseBoolean(System.getProperty("sdkfloat", "true"))
                        + ",\"userfloat\":\"1\",\"libaofloat\":\"1\",\"servicefloat\":\"1\",\"tuijianfloat\":\"1\""
                        + ",\"gonggaofloat\":\"1\",\"libaonew\":\"1\",\"servicenew\":\"0\",\"announcement_new\":\"0\""
                        + ",\"notautologin\":" + Integer.parseInt(System.getProperty("notautologin", "0"))
                        + ",\"changesdk\":" + q(System.getProperty("changesdk", "0")) + ",\"dscret\":\"\",\"agree\":\"\"}");
            case "/Api/Common/SdkUpdate": {
                String latest = System.getProperty("version", "1.0");
                boolean isNew = compareVersions(latest, p.get("pkversion")) > 0;
                return ok("{\"newversion\":" + isNew + ",\"updatecontent\":" + q(isNew ? "新版本 " + latest + "：修复已知问题" : "")
                        + ",\"versionurl\":" + q(isNew ? host + "/download/" + latest : "")
                        + ",\"updatetype\":" + q(isNew && "1".equals(System.getProperty("forceupdate")) ? "1" : "0")
                        + ",\"announcemenstatus\":false,\"announcementurl\":\"\"}");
            }
            case "/Api/Common/RequestSMS": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS_CODES.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("{\"code\":" + q(code) + "}");
            }
            case "/Api/Common/Register":
                return register(p);
            case "/Api/Common/Login": {
                String[] account = ACCOUNTS.get(p.getOrDefault("uname", ""));
                if (account == null || !account[0].equals(p.get("password"))) {
                    return fail("用户名或密码错误");
                }
                return ok(loginData(p.get("uname"), null));
            }
            case "/Api/Common/FbLogin": {
                String userId = p.getOrDefault("userid", "");
                if (userId.isEmpty()) {
                    return fail("Facebook 用户无效");
                }
                ACCOUNTS.computeIfAbsent("fb_" + userId, name -> newAccount(token(8)));
                return ok(loginData("fb_" + userId, null));
            }
            case "/Api/Common/FusionLogin": {
                String userName = channelUser(p);
                if (userName == null) {
                    return fail("渠道登录信息无效");
                }
                String[] account = ACCOUNTS.computeIfAbsent(userName, name -> newAccount(token(8)));
                String pwd = Base64.getEncoder().encodeToString(
                        (account[0] + userName + token(6)).getBytes(StandardCharsets.UTF_8));
                return ok(loginData(userName, pwd));
            }
            case "/Api/Member/GetPay":
                return ok("{\"purl\":" + q(host + "/pay/platform") + ",\"glod\":0,\"money\":0,\"rate\":10,\"activity\":\"\""
                        + ",\"paylist\":[{\"paychar\":\"alipay\",\"payname\":\"支付宝\",\"overdrawn\":0},"
                        + "{\"paychar\":\"wechat\",\"payname\":\"微信支付\",\"overdrawn\":0}],\"reward\":[]}");
            case "/Api/Member/CenterToPay": {
                String refusal = checkOrder(p.get("uid"), p.get("amount"));
                if (refusal != null) {
                    return fail(refusal);
                }
                String billNo = newOrder(p.get("uid"), p.get("amount"), p.get("billno"));
                return ok("{\"PayUrl\":" + q(host + "/pay/" + billNo) + ",\"Billno\":" + q(billNo) + "}");
            }
            case "/Api/Member/FusionOrder": {
                String userName = channelUser(p);
                String uid = userName == null || !ACCOUNTS.containsKey(userName) ? null : ACCOUNTS.get(userName)[1];
                String refusal = checkOrder(uid, p.get("amount"));
                if (refusal != null) {
                    return fail(refusal);
                }
                String orderId = newOrder(uid, p.get("amount"), p.get("billno"));
                return ok("{\"orderId\":" + q(orderId) + ",\"uid\":" + q(uid)
                        + ",\"paySelf\":" + q(System.getProperty("payself", "0")) + ",\"purl\":" + q(host + "/pay/" + orderId)
                        + ",\"orderSign\":" + q(md5(orderId + p.get("amount") + APP_KEY))
                        + ",\"orderNumber\":" + q(p.get("billno")) + ",\"accessKey\":\"\",\"productId\":" + q(p.get("productName"))
                        + ",\"googlePay\":\"0\",\"myCardPay\":\"0\"}");
            }
            case "/Api/Member/Loginout":
            case "/Api/Rolemember/Roleinfo":
                return ok("{}");
            case "/Api/Member/Isshiming":
                return "1".equals(System.getProperty("shiming", "1"))
                        ? ok("{\"valid\":" + q("<p>根据国家规定，充值前请阅读<a href=\"" + host + "/realname\">实名认证说明</a>。</p>") + "}")
                        : fail("无需实名认证");
            default:
                return null;
        }
    }

    private static String register(Map<String, String> p) {
        String userName = p.getOrDefault("uname", "");
        String password = p.getOrDefault("password", "");
        String code = p.getOrDefault("verifycode", "");
        if ("1".equals(p.get("visitor"))) {
            userName = "yk" + IDS.incrementAndGet();
            password = token(8);
            ACCOUNTS.put(userName, newAccount(password));
            return ok(loginData(userName, password));
        }
        if (!code.isEmpty()) {
            if (!code.equals(SMS_CODES.get(userName))) {
                return fail("验证码错误");
            }
            SMS_CODES.remove(userName);
            // the SDK keeps the code as the phone account's password
            password = code;
        } else if (userName.isEmpty() || password.isEmpty()) {
            return fail("用户名和密码不能为空");
        }
        if (ACCOUNTS.putIfAbsent(userName, newAccount(password)) != null) {
            return fail("用户名已存在");
        }
        return ok(loginData(userName, null));
    }

    private static String[] newAccount(String password) {
        return new String[]{password, String.valueOf(IDS.incrementAndGet())};
    }

    /** The account name of the channel user in verinfo: the channel's JSON, as the SDK sends it. */
    private static String channelUser(Map<String, String> p) {
        Matcher matcher = Pattern.compile("\"uid\"\\s*:\\s*\"([^\"]+)\"").matcher(p.getOrDefault("verinfo", ""));
        return matcher.find() ? p.get("ver") + "_" + matcher.group(1) : null;
    }

    private static String checkOrder(String uid, String amount) {
        boolean known = uid != null && ACCOUNTS.values().stream().anyMatch(account -> account[1].equals(uid));
        if (!known) {
            return "请先登录";
        }
        try {
            return Double.parseDouble(amount) > 0 ? null : "金额错误";
        } catch (RuntimeException e) {
            return "金额错误";
        }
    }

    private static String newOrder(String uid, String amount, String gameBillNo) {
        String orderId = "EJ" + IDS.incrementAndGet();
        ORDERS.put(orderId, new String[]{uid, amount, gameBillNo});
        return orderId;
    }

    private static String loginData(String userName, String pwd) {
        String uid = ACCOUNTS.get(userName)[1];
        return "{\"uid\":" + q(uid) + ",\"uname\":" + q(userName) + ",\"pwd\":" + q(pwd == null ? "" : pwd)
                + ",\"gametoken\":" + q(token(16)) + ",\"time\":" + q(String.valueOf(System.currentTimeMillis() / 1000))
                + ",\"userurl\":" + q(host + "/user/" + uid) + ",\"libaourl\":" + q(host + "/gift")
                + ",\"service\":" + q(host + "/service") + ",\"tuijian\":" + q(host + "/recommend")
                + ",\"gonggaourl\":" + q(host + "/announcement") + ",\"orderurl\":" + q(host + "/orders/" + uid)
                + ",\"accountid\":" + q(uid) + ",\"valid\":\"1\",\"gameurl\":\"\"}";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null || b.isEmpty() ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Sorted k=v pairs joined with &, as the SDK signs them. */
    private static String join(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> builder.append(builder.length() > 0 ? "&" : "").append(k).append('=').append(v));
        return builder.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    private static String q(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String ok(String data) {
        return "{\"result\":true,\"msg\":\"成功\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"result\":false,\"msg\":" + q(msg) + ",\"data\":null}";
    }
}
