/*
 * Plain holder for the game's app id, app key and two boolean switches, all in public fields.
 */
package com.galrelor.model;

/**
 * 游戏初始化参数
 */
public class InitParams {
    public String appId;
    public String appKey;
    public boolean isSwitchAccountAutoLogin;
    public boolean isOverseas;
}
