package com.brivitra.guide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the guide (tour) platform that profit sharing asks, behind the settings
 * iuctrip.check.user.url and iuctrip.save.record.url: a small HTTP server on 127.0.0.1 that knows the
 * tour members it was started with. POST /checkUser (JSON facePaymentMerchantId, appletType, userId)
 * answers whether the payer is a member, with the member's username, guide, operator and distributor;
 * POST /saveRecord records a guide's sale record of a known member (username, orderNo, amount needed).
 * Every answer is JSON with success, code and, when refused, msg.
 * <p>
 * main arguments: {@code port userId,username,guideName,operatorId,distributorId ...} (one per member).
 */
public final class GuidePlatform {

    /** A tour member, known by its wallet user id (Alipay buyer id or WeChat openid), and its guide. */
    public record Member(String userId, String username, String guideName, String operatorId, String distributorId) {
    }

    private static final Map<String, Member> MEMBERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private GuidePlatform() {
    }

    public static void main(String[] args) {
        List<Member> members = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            String[] f = (args[i] + ",,,,").split(",", -1);
            members.add(new Member(f[0], f[1], f[2], f[3], f[4]));
        }
        start(Integer.parseInt(args[0]), members.toArray(new Member[0]));
        System.out.println("guide platform stand-in on 127.0.0.1:" + args[0] + " with " + members.size() + " members");
    }

    /**
     * Serves on 127.0.0.1:port with these members; when already serving, only the members are replaced.
     */
    public static synchronized void start(int port, Member... members) {
        MEMBERS.clear();
        for (Member member : members) {
            MEMBERS.put(member.userId(), member);
        }
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", GuidePlatform::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The sale records posted so far, oldest first. */
    public static List<JSONObject> saleRecords() {
        return List.copyOf(RECORDS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            JSONObject answer;
            if (!"/checkUser".equals(path) && !"/saveRecord".equals(path)) {
                status = 404;
                answer = refused("404", "not found");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = refused("405", "POST only");
            } else {
                JSONObject body;
                try {
                    body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    body = null;
                }
                if (body == null) {
                    status = 400;
                    answer = refused("400", "请求数据无效");
                } else {
                    answer = "/checkUser".equals(path) ? checkUser(body) : saveRecord(body);
                }
            }
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    private static JSONObject checkUser(JSONObject request) {
        String userId = request.getString("userId");
        Member member = userId == null ? null : MEMBERS.get(userId);
        if (member == null) {
            return refused("1001", "用户未参团");
        }
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("code", "200");
        answer.put("username", member.username());
        answer.put("guideName", member.guideName());
        answer.put("operatorId", member.operatorId());
        answer.put("distributorId", member.distributorId());
        return answer;
    }

    private static JSONObject saveRecord(JSONObject record) {
        String username = record.getString("username");
        if (username == null || MEMBERS.values().stream().noneMatch(m -> username.equals(m.username()))) {
            return refused("1001", "用户未参团");
        }
        if (record.getString("orderNo") == null || record.getBigDecimal("amount") == null) {
            return refused("400", "缺少订单号或金额");
        }
        RECORDS.add(record);
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("code", "200");
        return answer;
    }

    private static JSONObject refused(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", message);
        return answer;
    }
}
