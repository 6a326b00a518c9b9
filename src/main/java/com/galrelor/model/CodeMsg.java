/*
 * Gson target for a verification-code reply: Msg's result and msg plus a code string.
 */
package com.galrelor.model;

/**
 * 请求验证码的应答
 */
public class CodeMsg extends Msg {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
