/*
 * Stand-in for the SDK's own server (sign-in, billing and game settings, which are not rebuilt
 * here): a small HTTP server on this machine that answers the paths the SDK posts to, with the
 * JSON shapes the SDK reads. It keeps accounts, sessions, orders and each player's messages and
 * gift codes in memory (a caller adds them with /stub/message/add and /stub/gift/add); settings
 * turn the optional features off; billing never charges, so every order stays unpaid.
 * Run: java com.zentavo.stub.SdkServer [port] (8866 by default, the port of the manifest's
 * ZENTAVO_DOMAIN).
 */
package com.zentavo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class SdkServer {
    static class Account {
        final String uid;
        final String name;
        String password;
        String token;
        int age;

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private final HttpServer server;
    /** Path to handler; a handler gets the posted form and returns the JSON reply. */
    public final Map<String, Function<Map<String, String>, String>> handlers = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    /** Phone to the code last sent to it; no text message goes out, so a caller reads it here. */
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    /** Uid to the JSON objects of that player's messages and gifts. */
    private final Map<String, List<String>> messages = new ConcurrentHashMap<>();
    private final Map<String, List<String>> gifts = new ConcurrentHashMap<>();
    private int nextUid = 10000;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        String device = "{\"uuid\":\"" + UUID.randomUUID() + "\",\"agent_id\":1,\"site_id\":1}";
        handlers.put("/sdk/system/active", p -> ok(device));
        handlers.put("/sdk/system/openSdk", p -> ok(device));
        handlers.put("/sdk/system/getSetting", p -> ok("{\"xf_icon\":\"\",\"user_info_switch\":1,\"qq_number\":\"\","
                + "\"gift_switch\":1,\"guest_service_switch\":1,\"icon_switch\":1,\"logs_switch\":1,\"lottery_switch\":0,"
                + "\"privacy_switch\":1,\"real_name_switch\":1,\"my_coupon_switch\":0,\"qq_switch\":0,\"guest_url\":\"\","
                + "\"privacy_window\":\"\",\"purview_window\":\"\",\"simulator_switch\":0}"));
        handlers.put("/sdk/fcm/getContent", p -> ok("[\"防沉迷系统说明\",\"您今日的在线时间还剩\",\"您今日的游戏时间已用完\","
                + "\"未成年人游戏时间规定\",\"未成年人仅可在规定时间内游戏\",\"当前不在可游戏时间内\"]"));
        handlers.put("/sdk/fcm/getGameTime", p -> ok("{\"in_time\":1,\"remain\":60}"));
        handlers.put("/sdk/lottery/getUserConf", p -> ok("{\"user_coupon_switch\":0,\"user_my_coupon_switch\":0,"
                + "\"user_lottery_switch\":0,\"lottery_red_point\":0}"));
        handlers.put("/sdk/system/hotUpdate", p -> ok("{\"update_switch\":0}"));
        handlers.put("/sdk/system/getUpdateUrl", p -> ok("{\"is_open\":0}"));
        handlers.put("/sdk/system/getAppInfo", p -> ok("{\"kf_phone\":\"\"}"));
        handlers.put("/sdk/system/uploadInfo", p -> ok("{}"));
        handlers.put("/sdk/qa/getQA", p -> ok("{\"question_view_new\":\"\"}"));
        handlers.put("/sdk/notice/getNotice", p -> ok("{\"status\":0}"));
        handlers.put("/sdk/activity/getCustomAct", p -> ok("{\"is_open\":0,\"webViewUrl\":\"\"}"));
        handlers.put("/sdk/activity/getAmassPaySet", p -> ok("{\"is_show\":0}"));
        handlers.put("/sdk/hongbao/getSetting", p -> "{\"ret\":0,\"data\":{\"sdk\":0,\"end_time\":\"\",\"sum_amount\":\"0\",\"give_amount\":\"0\"}}");
        handlers.put("/sdk/hongbao/withdraw", p -> fail(1, "钱包余额不足"));
        handlers.put("/sdk/coupon/getCouponPay", p -> ok("{\"status\":\"0\"}"));
        handlers.put("/sdk/coupon/getPushCoupon", p -> ok("[]"));
        handlers.put("/sdk/gift/getList", p -> ok("[" + String.join(",", gifts.getOrDefault(p.get("uid"), List.of())) + "]"));
        handlers.put("/sdk/message/getList", p -> ok("[" + String.join(",", messages.getOrDefault(p.get("uid"), List.of())) + "]"));
        handlers.put("/stub/gift/add", p -> add(gifts, p.get("uid"), "{\"name\":" + quote(p.get("name")) + ",\"code\":" + quote(p.get("code")) + "}"));
        handlers.put("/stub/message/add", p -> add(messages, p.get("uid"), "{\"title\":" + quote(p.get("title")) + "}"));
        handlers.put("/sdk/role/report", p -> session(p) == null ? fail(1, "未登录") : ok("{}"));
        handlers.put("/sdk/user/register", this::register);
        handlers.put("/sdk/user/login", p -> {
            Account account = accounts.get(p.getOrDefault("account", ""));
            return account == null || !account.password.equals(p.get("password")) ? fail(1, "账号或密码错误") : login(account);
        });
        handlers.put("/sdk/user/tokenLogin", p -> {
            Account account = accounts.get(p.getOrDefault("uname", ""));
            return account == null || account.token == null || !account.token.equals(p.get("token")) ? fail(1, "登录已失效") : login(account);
        });
        handlers.put("/sdk/user/logout", p -> {
            Account account = session(p);
            if (account != null) {
                account.token = null;
            }
            return ok("{}");
        });
        handlers.put("/sdk/user/sendCode", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return fail(1, "手机号码格式错误");
            }
            phoneCodes.put(phone, String.format("%06d", (int) (Math.random() * 1000000)));
            return ok("{}");
        });
        handlers.put("/sdk/user/phoneLogin", p -> {
            String phone = p.getOrDefault("phone", "");
            if (p.get("code") == null || !p.get("code").equals(phoneCodes.remove(phone))) {
                return fail(1, "验证码错误");
            }
            Account account = accounts.computeIfAbsent(phone, n -> new Account(String.valueOf(nextUid++), n, ""));
            return login(account);
        });
        handlers.put("/sdk/user/phoneAccount", p -> accounts.containsKey(p.getOrDefault("phone", ""))
                ? ok("{\"username\":\"" + p.get("phone") + "\"}") : fail(1, "该手机号未绑定账号"));
        handlers.put("/sdk/user/resetPassword", p -> {
            Account account = accounts.get(p.getOrDefault("phone", ""));
            if (account == null) {
                return fail(1, "该手机号未绑定账号");
            }
            if (p.get("code") == null || !p.get("code").equals(phoneCodes.remove(p.get("phone")))) {
                return fail(1, "验证码错误");
            }
            account.password = p.get("password");
            return ok("{}");
        });
        handlers.put("/sdk/fcm/realName", p -> {
            Account account = accounts.values().stream().filter(a -> a.uid.equals(p.get("uid"))).findFirst().orElse(null);
            if (account == null) {
                return fail(1, "未登录");
            }
            String id = p.getOrDefault("id_card", "");
            try {
                String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
                account.age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            } catch (RuntimeException e) {
                return fail(1, "身份证号码格式错误");
            }
            return ok("{}");
        });
        handlers.put("/sdk/pay/getOrderId", p -> {
            Account account = accounts.values().stream().filter(a -> a.uid.equals(p.get("uid"))).findFirst().orElse(null);
            if (account == null) {
                return fail(1, "未登录");
            }
            if (account.age == 0) {
                return fail(-1, "请先实名认证");
            }
            String orderId = "O" + System.nanoTime();
            orders.put(orderId, "unpaid");
            return ok("{\"orderid\":\"" + orderId + "\"}");
        });
        handlers.put("/sdk/pay/getPlatform", p -> ok("{\"alipay\":0,\"wechatpay\":0}"));
        handlers.put("/sdk/pay/getMinorNotice", p -> ok("{\"show\":0,\"notice\":\"\"}"));
        handlers.put("/sdk/pay/pay", p -> orders.containsKey(p.getOrDefault("orderid", ""))
                ? ok("{\"status\":0}") : fail(1, "订单不存在"));
        handlers.put("/sdk/pay/getPayList", p -> ok("[]"));
        handlers.put("/sdk/pay/report", p -> ok("{}"));
    }

    private String register(Map<String, String> p) {
        String name = p.getOrDefault("account", "");
        if (accounts.containsKey(name)) {
            return fail(1, "账号已存在");
        }
        accounts.put(name, new Account(String.valueOf(nextUid++), name, p.get("password")));
        return ok("{}");
    }

    private static String add(Map<String, List<String>> lists, String uid, String item) {
        lists.computeIfAbsent(uid == null ? "" : uid, u -> new CopyOnWriteArrayList<>()).add(item);
        return ok("{}");
    }

    private static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private String login(Account account) {
        account.token = UUID.randomUUID().toString();
        return ok("{\"uid\":\"" + account.uid + "\",\"token\":\"" + account.token + "\",\"uname\":\"" + account.name
                + "\",\"age\":" + account.age + "}");
    }

    private Account session(Map<String, String> p) {
        return accounts.values().stream().filter(a -> a.uid.equals(p.get("uid"))).findFirst().orElse(null);
    }

    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, String> handler = handlers.get(exchange.getRequestURI().getPath());
        byte[] reply;
        int status = 200;
        if (handler == null) {
            status = 404;
            reply = fail(404, "not found").getBytes(StandardCharsets.UTF_8);
        } else {
            reply = handler.apply(form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> map = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        server.start();
        System.out.println("SDK stand-in server on http://localhost:" + server.port());
    }
}
