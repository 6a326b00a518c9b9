/*
 * Generic envelope into which deliver parses every reply. The type of data is supplied at parse
 * time, and result stays false when the key is absent.
 */
package com.galrelor.model.response;

/**
 * 服务器应答：{"result": bool, "msg": text, "data": {...}}
 */
public class RequestResult<T> {
    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
