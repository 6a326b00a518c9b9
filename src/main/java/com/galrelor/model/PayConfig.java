/*
 * Gson target for the older recharge config: three int fields, an activity string, and two lists
 * decoded element by element into PayData and Reward.
 */
package com.galrelor.model;

import java.util.List;

/**
 * 充值配置（旧接口）
 */
public class PayConfig extends Msg {
    /**
     * For these int fields Gson fails the whole parse on a non-numeric value or one with a
     * fractional part, such as 1.5.
     */
    private int glod;
    private int money;
    private int rate;
    private String activity;
    /**
     * This list is null when the key is absent, not an empty list.
     */
    private List<PayData> paylist;
    private List<Reward> reward;

    public void setGlod(int glod) {
        this.glod = glod;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public List<PayData> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<PayData> paylist) {
        this.paylist = paylist;
    }

    public void setReward(List<Reward> reward) {
        this.reward = reward;
    }
}
