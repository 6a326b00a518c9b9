/*
 * Older reply model that adds a single valid string to Msg's result and msg.
 */
package com.galrelor.model;

/**
 * 实名认证应答，valid 是要显示的公告（HTML）
 */
public class Valid extends Msg {
    private String valid;

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
