/*
 * Common base for the older reply models. Gson fills result and msg from JSON keys of the same
 * names, and a missing result stays false.
 */
package com.galrelor.model;

/**
 * 旧接口应答的公共部分：result 和 msg
 */
public class Msg {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    /**
     * A second getter for the same flag as isResult.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
