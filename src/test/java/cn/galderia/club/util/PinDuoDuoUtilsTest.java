/*
 * Checks the signature rule on its own, then runs PinDuoDuoUtils against a closed port and against
 * the local gateway stub. The system property pdd.api.url is global state, so each network test
 * sets it before calling.
 */
package cn.galderia.club.util;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import gateway.GatewayStub;
import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;

public class PinDuoDuoUtilsTest {

    @Test
    public void signSortsParamsSkipsSignAndWrapsInSecret() {
        // A HashMap gives no order, so the expected hash passes only if the signer sorts the names
        // itself.
        Map<String, String> params = new HashMap<>();
        params.put("b", "拼");
        params.put("sign", "old");
        params.put("a", "1");
        // printf 'sa1b拼s' | md5sum
        assertEquals("3A2D5B8B06F885C165B8D849D192913B", SignUtil.pddCreateSign(params, "s"));
    }

    @Test
    public void unreachableGatewayGivesNull() throws Exception {
        int port;
        // Binding to port 0 and closing at once yields a port that is very likely unused, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("pdd.api.url", "http://127.0.0.1:" + port + "/api/router");
        // The test requires getCates to give null when the post fails.
        assertNull(PinDuoDuoUtils.getCates(new HashMap<>()));
    }

    @Test
    public void everyApiMethodIsSignedAndAnswered() throws Exception {
        // The stub must use the same secret as the signing side, or every call comes back "invalid
        // sign".
        HttpServer server = GatewayStub.start(0, "YOUR_CLIENT_SECRET");
        System.setProperty("pdd.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/router");
        int called = 0;
        try {
            for (Method method : PinDuoDuoUtils.class.getMethods()) {
                // Only static methods whose first parameter is a Map are treated as API calls and
                // invoked.
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterTypes()[0] == Map.class) {
                    Map<String, String> params = new TreeMap<>();
                    // 值中含需编码的字符
                    String probe = method.getName() + " &=拼";
                    params.put("goods_id_list", probe);
                    JSONObject json = (JSONObject) method.invoke(null, params);
                    assertNotNull(method.getName(), json);
                    // No error_response means that all four required fields arrived and the
                    // signature matched the stub's own calculation.
                    assertNull(method.getName(), json.get("error_response"));
                    // The map starts with no "type", so this holds only if the method writes its
                    // type into the map it was given.
                    assertEquals(params.get("type"), json.getString("type"));
                    assertEquals(probe, json.getJSONObject("params").getString("goods_id_list"));
                    called++;
                }
            }
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
        // Exactly 26 such methods are expected, so adding or removing one means changing this
        // number.
        assertEquals(26, called);
    }
}
