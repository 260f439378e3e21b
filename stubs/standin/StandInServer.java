/*
 * Stand-in server (stubs/): on this machine it plays the servers this project has no access to,
 * the app's own server (member packages, orders, user info) and the one-tap login SDK's server with
 * the carriers' gateways. JDK only. Its answers come from its table (stubs/standin-data.tsv) and from
 * what it has issued: the tokens it hands out are remembered and checked when they come back.
 * Start: java -cp target/classes standin.StandInServer [port] [table]
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    private static final String OPERATORS = "CMCUCT";
    private static final String[] OPERATOR_NAMES = {"中国移动", "中国联通", "中国电信"};
    private static final int[] EXPIRES = {120, 1800, 3600};

    private final Map<String, String[]> keys = new HashMap<>();
    private final Map<String, String[]> devices = new HashMap<>();
    private final List<String[]> packages = new ArrayList<>();
    private String[] user;
    /** Issued server tokens and operator tokens, each to the device it was issued for. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> operatorTokens = new ConcurrentHashMap<>();
    private final Set<String> reported = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/standin-data.tsv"));
        System.out.println("stand-in server listening on port " + port);
    }

    public static StandInServer start(int port, Path table) throws IOException {
        StandInServer server = new StandInServer();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (line.startsWith("#") || row.length < 2) continue;
            switch (row[0]) {
                case "key": server.keys.put(row[1], row); break;
                case "device": server.devices.put(row[1], row); break;
                case "package": server.packages.add(row); break;
                case "user": server.user = row; break;
            }
        }
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(body));
        String answer;
        try {
            answer = "{\"code\":0,\"msg\":\"\",\"data\":" + route(exchange.getRequestURI().getPath().substring(1), exchange.getRequestHeaders(), params) + "}";
        } catch (Refusal refusal) {
            answer = json("code", refusal.code, "msg", refusal.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, Headers headers, Map<String, String> p) {
        if (path.startsWith("api/")) return app(path.substring(4), p);
        String[] key = keys.get(headers.getFirst("appid"));
        if (key == null) throw new Refusal(50001, "appid无效");
        for (String header : new String[]{"traceId", "interfaceVersion", "sdkVersion"}) {
            if (empty(headers.getFirst(header))) throw new Refusal(50001, "参数缺失：" + header);
        }
        if (empty(p.get("reqId"))) throw new Refusal(50001, "参数缺失：reqId");
        switch (path) {
            case "uaid/v2/auth/key/check":
                return "{}";
            case "uaid/v2/auth/precheck/config":
                return json("keyCheck", 1, "routeMode", key[2], "operatorCheck", key[5],
                        "precheck", UUID.randomUUID().toString().replace("-", ""),
                        "operatorConfig", raw(json("mobileMode", key[3], "telecomMode", key[4],
                                "cm", raw(json("appId", key[6])), "cu", raw(json("appId", key[7])), "ct", raw(json("appId", key[8])))));
            case "uaid/v2/auth/number": {
                String[] device = device(p);
                return json("token", issue(tokens, device), "mobile", mask(device[3]), "operatorTypeStr", device[2],
                        "operatorAppId", key[6 + OPERATORS.indexOf(device[2]) / 2]);
            }
            case "uaid/v2/auth/token/report":
                reported.add(check(p.get("token")));
                return "{}";
            case "uaid/v2/auth/mobile": {
                String token = check(p.get("token"));
                if (!reported.contains(token)) throw new Refusal(50001, "token未上报");
                return json("mobile", devices.get(tokens.get(token))[3]);
            }
        }
        if (!path.matches("gateway/(cm|cu|ct)/(number|token)")) throw new Refusal(404, "接口不存在：" + path);
        int op = OPERATORS.indexOf(path.substring(8, 10).toUpperCase()) / 2;
        String[] device = device(p);
        if (!device[2].equals(OPERATORS.substring(op * 2, op * 2 + 2))) throw new Refusal(50009, "非" + OPERATOR_NAMES[op] + "用户");
        if (path.endsWith("number")) {
            return json("token", issue(tokens, device), "mobile", mask(device[3]), "operatorAppId", key[6 + op], "expiredTime", EXPIRES[op]);
        }
        if (!key[6 + op].equals(p.get("operatorAppId"))) throw new Refusal(50009, "operatorAppId无效");
        return json("token", issue(operatorTokens, device));
    }

    private String app(String path, Map<String, String> p) {
        switch (path) {
            case "member/packages": {
                StringBuilder goods = new StringBuilder();
                for (String[] row : packages) {
                    if (!row[1].equals(p.get("type"))) continue;
                    goods.append(goods.length() == 0 ? "" : ",").append(json("id", Integer.parseInt(row[2]), "desc", row[3],
                            "actualPrice", Integer.parseInt(row[4]), "originalPrice", Integer.parseInt(row[5])));
                }
                return json("goods", raw("[" + goods + "]"));
            }
            case "order/wechat":
            case "order/alipay": {
                String[] goods = null;
                for (String[] row : packages) if (row[2].equals(p.get("goodsId"))) goods = row;
                if (goods == null) throw new Refusal(1, "商品不存在");
                String orderNo = "DD" + System.currentTimeMillis() + orders.incrementAndGet();
                if (path.endsWith("wechat")) {
                    return json("orderNo", orderNo, "signature", "orderNo=" + orderNo + "&goodsId=" + goods[2] + "&amount=" + goods[4]);
                }
                return json("orderNo", orderNo, "payUrl", "orderNo=" + orderNo + "&goodsId=" + goods[2]
                        + "&total_amount=" + Integer.parseInt(goods[4]) / 100.0 + "&subject=" + URLEncoder.encode(goods[3], StandardCharsets.UTF_8));
            }
            case "user/info":
                return json("id", Integer.parseInt(user[1]), "nickname", user[2], "vipGrade", Integer.parseInt(user[3]));
        }
        throw new Refusal(404, "接口不存在：api/" + path);
    }

    private String[] device(Map<String, String> p) {
        String[] device = devices.get(p.get("deviceId"));
        if (device == null) throw new Refusal(50001, "设备未登记");
        return device;
    }

    private static String issue(Map<String, String> issued, String[] device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        issued.put(token, device[1]);
        return token;
    }

    /** Checks an SDK token (a Base64 form of the server token, the operator token and more); returns its server token. */
    private String check(String sdkToken) {
        try {
            Map<String, String> parts = form(decode(sdkToken));
            String token = parts.getOrDefault("token", "");
            token = token.substring(0, Math.min(32, token.length()));
            String traceId = form(decode(parts.get("operatorToken"))).get("traceId");
            String device = tokens.get(token);
            if (device != null && (empty(traceId) || device.equals(operatorTokens.get(traceId)))) return token;
        } catch (IllegalArgumentException ignored) {
        }
        throw new Refusal(50001, "token无效");
    }

    private static String decode(String base64) {
        return new String(Base64.getUrlDecoder().decode(base64 == null ? "" : base64), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (empty(text)) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A JSON object of name/value pairs: strings are quoted, numbers and raw() parts are written as they are. */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            out.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':')
                    .append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        return out.append('}').toString();
    }

    private static Object raw(String json) {
        return new StringBuilder(json);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
