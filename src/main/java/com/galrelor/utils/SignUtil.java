/*
 * Builds the signed form body the SDK posts. sign hashes a sorted, unencoded join of the
 * parameters plus the app key, adds the result as sign, and joins again with encoded values. join
 * serves both passes and differs only in whether values are URL-encoded.
 */
package com.galrelor.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按 key 排序后以 k=v&amp;k=v 拼接，末尾加上 appKey 取 MD5（小写十六进制）作为 sign
 */
public class SignUtil {

    /**
     * @return 带 sign 的表单请求体，值已 URL 编码
     */
    public static String sign(Map<String, String> params, String appKey) {
        Map<String, String> sorted = new TreeMap<>(params);
        // The digest covers the raw values of params. For example, {b=2, a=x y} with key K hashes
        // "a=x y&b=2K", while the body sends a=x+y&b=2&sign=…. A sign key already present in
        // params is included in the hash, then overwritten here.
        sorted.put("sign", md5(join(params, false) + appKey));
        return join(sorted, true);
    }

    /**
     * 按 key 排序拼接参数，null 值按空串处理
     */
    public static String join(Map<String, String> params, boolean urlEncode) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts keys in case-sensitive String order, so "Z" comes before "a"
        // whatever map type the caller passes; a null key throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(urlEncode ? encode(value) : value);
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            // Java guarantees UTF-8, so this catch only satisfies the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) keeps the value positive, and %032x pads with zeros so the hex is
            // always 32 characters, even when the first byte is 0.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
