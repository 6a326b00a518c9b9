/*
 * Turns Base64 input into text so callers need no exception handling of their own.
 */
package com.galrelor.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * @return 标准 Base64 解码后的 UTF-8 文本，null 或非法输入时返回空串
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // DEFAULT accepts the standard alphabet and ignores line breaks; bad padding or
            // characters throw IllegalArgumentException, caught below.
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
