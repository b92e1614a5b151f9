/*
 * Sends form-encoded POST requests through one shared HttpClient and hands back the raw response
 * text. Parameters become a UTF-8 form body, and any transport failure is folded into a null
 * result.
 */
package cn.galderia.club.util;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HttpClientUtils {

    // 共用一个客户端，不必每次请求新建
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    // 以 UTF-8 表单 POST 参数，返回响应体；请求失败返回 null
    public static String post(String url, Map<String, String> params){
        // An empty map gives an empty body.
        StringJoiner body = new StringJoiner("&");
        // Names and values are URL-encoded so that spaces, '&', '=' and non-ASCII text survive the
        // trip, e.g. "a b&c" becomes "a+b%26c". A null name or value makes encode throw
        // NullPointerException, which is not caught here.
        params.forEach((name, value) -> body.add(URLEncoder.encode(name, UTF_8) + "=" + URLEncoder.encode(value, UTF_8)));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString(), UTF_8))
                .build();
        try {
            // A non-2xx status does not throw, so an error page's body is returned like any other
            // body.
            return CLIENT.send(request, HttpResponse.BodyHandlers.ofString(UTF_8)).body();
        } catch (IOException | InterruptedException e) {
            // A failed connection and an interrupt both end up here, so callers see only null.
            return null;
        }
    }
}
