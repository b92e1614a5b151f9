/*
 * Builds the request signature from the parameters and client secret, so a gateway using the same
 * rule can check it.
 */
package cn.galderia.club.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    // 拼多多签名：除 sign 外的参数按名排序，名值相连，首尾加上 client_secret，取 MD5 大写十六进制
    public static String pddCreateSign(Map<String, String> params, String clientSecret){
        StringBuilder text = new StringBuilder(clientSecret);
        // The TreeMap copy sorts names in natural String order and leaves the caller's map
        // untouched, e.g. {t=2, c=x} with secret "k" hashes "kcxt2k".
        new TreeMap<>(params).forEach((name, value) -> {
            if (!"sign".equals(name)) {
                text.append(name).append(value);
            }
        });
        text.append(clientSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // The 16-byte digest becomes 32 uppercase hex characters.
            return HexFormat.of().withUpperCase().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
