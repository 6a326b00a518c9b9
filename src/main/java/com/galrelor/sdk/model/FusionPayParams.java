/*
 * Carries one payment order's data as plain strings: app and channel identifiers, bill numbers,
 * product, amount, role details, signature and payment options. It can cross Activity or process
 * boundaries through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle all
 * 23 fields in exactly the same order, because a Parcel stores values by position, not by name.
 * The setters fill the fields before the transfer and the getters read them after it.
 */
package com.galrelor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FusionPayParams implements Parcelable {
    /**
     * Every field starts null. A null written to the Parcel is read back as null, so unset fields
     * survive the round trip.
     */
    private String appId;
    private String appKey;
    private String agent;
    private String serverId;

    private String billNo;
    private String cpBillId;
    private String productName;
    /**
     * The amount is kept as text, so no numeric parsing or precision rule is applied here; it is
     * passed on verbatim.
     */
    private String amount;

    private String extraInfo;
    private String subject;
    private String uid;
    /**
     * isTest and the later paySelf, googlePay and myCardPay are strings rather than booleans, so
     * no value set is enforced by this class.
     */
    private String isTest;
    private String roleName;

    private String roleLevel;
    private String roleId;
    private String paySelf;
    private String purl;
    /**
     * Nothing here computes or checks orderSign; it is stored and parcelled exactly as set.
     */
    private String orderSign;
    private String orderNumber;

    private String accessKey;
    private String productId;
    private String googlePay;
    private String myCardPay;

    /**
     * createFromParcel uses this constructor and then assigns fields directly, without going
     * through the setters.
     */
    public FusionPayParams() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }


    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public static Creator<FusionPayParams> getCREATOR() {
        return CREATOR;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPaySelf() {
        return paySelf;
    }

    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getCpBillId() {
        return cpBillId;
    }

    public void setCpBillId(String cpBillId) {
        this.cpBillId = cpBillId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    public String getMyCardPay() {
        return myCardPay;
    }

    public void setMyCardPay(String myCardPay) {
        this.myCardPay = myCardPay;
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<FusionPayParams> CREATOR = new Creator<FusionPayParams>() {
        @Override
        public FusionPayParams createFromParcel(Parcel in) {
            // Reads must match writeToParcel one for one. For example, reading cpBillId before
            // billNo on this side only would swap those two values after transfer.
            FusionPayParams payParams = new FusionPayParams();
            payParams.appId = in.readString();
            payParams.appKey = in.readString();
            payParams.agent = in.readString();
            payParams.serverId = in.readString();
            payParams.billNo = in.readString();
            payParams.cpBillId = in.readString();
            payParams.productName = in.readString();
            payParams.amount = in.readString();
            payParams.extraInfo = in.readString();
            payParams.subject = in.readString();
            payParams.uid = in.readString();
            payParams.isTest = in.readString();
            payParams.roleName = in.readString();
            payParams.roleLevel = in.readString();
            payParams.roleId = in.readString();
            payParams.paySelf = in.readString();
            payParams.purl = in.readString();
            payParams.orderSign = in.readString();
            payParams.orderNumber = in.readString();
            // A new field must be added at the same position here and in writeToParcel, or every
            // field after the mismatch is shifted.
            payParams.accessKey = in.readString();
            payParams.productId = in.readString();
            payParams.googlePay = in.readString();
            payParams.myCardPay = in.readString();
            return payParams;
        }

        @Override
        public FusionPayParams[] newArray(int size) {
            return new FusionPayParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the layout: appId is the first string and myCardPay the 23rd,
        // matching the reads in createFromParcel.
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(agent);
        dest.writeString(serverId);
        dest.writeString(billNo);
        dest.writeString(cpBillId);
        dest.writeString(productName);
        dest.writeString(amount);
        dest.writeString(extraInfo);
        dest.writeString(subject);
        dest.writeString(uid);
        dest.writeString(isTest);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(paySelf);
        dest.writeString(purl);
        dest.writeString(orderSign);
        dest.writeString(orderNumber);
        dest.writeString(accessKey);
        dest.writeString(productId);
        dest.writeString(googlePay);
        dest.writeString(myCardPay);
    }
}
