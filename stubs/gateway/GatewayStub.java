// 替身：拼多多开放平台 API 网关的本地替身，只供本机运行与测试，不是真实网关。
// 在 127.0.0.1 上接收 POST /api/router 表单，校验 sign，按 type 回显业务参数。
package gateway;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GatewayStub {

    // 在 port 上启动（0 为任一空闲端口），以 clientSecret 校验签名
    public static HttpServer start(int port, String clientSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/router", exchange -> answer(exchange, clientSecret));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String clientSecret) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        JSONObject json = new JSONObject();
        String missing = Stream.of("client_id", "type", "timestamp", "sign")
                .filter(name -> !form.containsKey(name)).findFirst().orElse(null);
        if (missing != null) {
            json.put("error_response", error(1, "missing parameter: " + missing));
        } else if (!form.get("sign").equals(sign(form, clientSecret))) {
            json.put("error_response", error(2, "invalid sign"));
        } else {
            // On a valid request, this stub only echoes the type and the remaining business
            // parameters back. The real gateway instead performs the named API call and returns
            // that call's data. Any caller that expects the real response fields will find only
            // the fields it sent.
            Map<String, String> business = new TreeMap<>(form);
            business.keySet().removeAll(List.of("client_id", "timestamp", "sign", "type"));
            json.put("type", form.get("type"));
            json.put("params", business);
        }
        byte[] bytes = json.toJSONString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(int code, String msg) {
        JSONObject error = new JSONObject();
        error.put("error_code", code);
        error.put("error_msg", msg);
        return error;
    }

    // 网关的签名规则，在替身中独立计算
    private static String sign(Map<String, String> form, String clientSecret) {
        StringBuilder text = new StringBuilder(clientSecret);
        form.forEach((name, value) -> text.append("sign".equals(name) ? "" : name + value));
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().withUpperCase().formatHex(md5.digest(text.append(clientSecret).toString().getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // 用法：GatewayStub 端口 [client_secret]
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "YOUR_CLIENT_SECRET");
        System.out.println("gateway stub on http://127.0.0.1:" + args[0] + "/api/router");
    }
}
