/*
 * Maps the JSON data of the init response through Gson, and @SerializedName ties each field to its
 * server key. ChannelSdkProxy.init reads changeSdk from it to decide which SDK to run.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class InitInfo {
    /**
     * token, qq and phone have no annotation, so their JSON keys must match these field names
     * exactly.
     */
    private String token;
    /**
     * Gson fills this boolean from the key sdkfloat, and false is kept when the key is absent. The
     * getter and setter drop the "is" prefix from the field name, but that does not matter, since
     * Gson binds to the field and its annotated name.
     */
    @SerializedName("sdkfloat")
    private boolean isShowFloatWindow;
    @SerializedName("sessid")
    private String session;
    private String qq;
    private String phone;
    /**
     * This is a string, not a flag: only the exact value "1" makes ChannelSdkProxy.init switch to
     * OfficialSdk, and null or any other value keeps the channel SDK.
     */
    @SerializedName("changesdk")
    private String changeSdk;
    /**
     * This is an int rather than a boolean and is 0 when the key is missing, so the absence of
     * notautologin reads the same as an explicit 0.
     */
    @SerializedName("notautologin")
    private int isNotAutoLogin;
    /**
     * The float fields from here on are strings taken as the server sends them, and each is null
     * when its key is absent.
     */
    @SerializedName("libaofloat")
    private String floatGiftBag;
    @SerializedName("libaonew")
    private String floatGiftBagNew;
    @SerializedName("userfloat")
    private String floatUserInfo;
    @SerializedName("servicefloat")
    private String floatGs;
    @SerializedName("servicenew")
    private String floatGsNew;
    @SerializedName("announcement_new")
    private String floatAnnouncementNew;
    @SerializedName("tuijianfloat")
    private String floatRecommend;
    @SerializedName("gonggaofloat")
    private String floatAnnouncement;
    /**
     * Filled from the key fpwd; like the other string fields, it stays null unless the response
     * carries the key.
     */
    @SerializedName("fpwd")
    private String forgetPwdUrl;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isShowFloatWindow() {
        return isShowFloatWindow;
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        isShowFloatWindow = showFloatWindow;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    public void setForgetPwdUrl(String forgetPwdUrl) {
        this.forgetPwdUrl = forgetPwdUrl;
    }

    public String getFloatUserInfo() {
        return floatUserInfo;
    }

    public void setFloatUserInfo(String floatUserInfo) {
        this.floatUserInfo = floatUserInfo;
    }

    public String getFloatGiftBag() {
        return floatGiftBag;
    }

    public void setFloatGiftBag(String floatGiftBag) {
        this.floatGiftBag = floatGiftBag;
    }

    public String getFloatGs() {
        return floatGs;
    }

    public void setFloatGs(String floatGs) {
        this.floatGs = floatGs;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    public void setFloatGsNew(String floatGsNew) {
        this.floatGsNew = floatGsNew;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public void setFloatGiftBagNew(String floatGiftBagNew) {
        this.floatGiftBagNew = floatGiftBagNew;
    }

    public String getFloatAnnouncementNew() {
        return floatAnnouncementNew;
    }

    public void setFloatAnnouncementNew(String floatAnnouncementNew) {
        this.floatAnnouncementNew = floatAnnouncementNew;
    }

    public String getFloatRecommend() {
        return floatRecommend;
    }

    public void setFloatRecommend(String floatRecommend) {
        this.floatRecommend = floatRecommend;
    }

    public String getFloatAnnouncement() {
        return floatAnnouncement;
    }

    public void setFloatAnnouncement(String floatAnnouncement) {
        this.floatAnnouncement = floatAnnouncement;
    }

    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }

    public void setIsNotAutoLogin(int isNotAutoLogin) {
        this.isNotAutoLogin = isNotAutoLogin;
    }

    public String getChangeSdk() {
        return changeSdk;
    }

    public void setChangeSdk(String changeSdk) {
        this.changeSdk = changeSdk;
    }
}
