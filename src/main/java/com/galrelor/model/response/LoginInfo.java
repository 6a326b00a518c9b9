/*
 * Gson target for the data of a login or register reply. @SerializedName maps short server keys
 * such as uname, service and tuijian onto readable names, and the nine fields have getters only.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 登录、注册接口返回的用户信息
 */
public class LoginInfo {
    private String uid;
    @SerializedName("uname")
    private String userName;
    private String pwd;
    @SerializedName("userurl")
    private String userInfoUrl;
    @SerializedName("libaourl")
    private String giftBagUrl;
    /**
     * The key here is service, not serviceurl as in the older LoginMessage; changing the
     * annotation value changes what is read.
     */
    @SerializedName("service")
    private String gsUrl;
    @SerializedName("tuijian")
    private String recommendUrl;
    @SerializedName("gonggaourl")
    private String announcementUrl;
    @SerializedName("accountid")
    private String accountId;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getGiftBagUrl() {
        return giftBagUrl;
    }

    public String getGsUrl() {
        return gsUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public String getAccountId() {
        return accountId;
    }
}
