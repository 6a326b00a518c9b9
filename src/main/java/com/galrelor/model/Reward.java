/*
 * Gson target for one recharge reward: an int amount and a double award.
 */
package com.galrelor.model;

/**
 * 充值奖励
 */
public class Reward {
    private int amount;
    private double award;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAward(double award) {
        this.award = award;
    }
}
