/*
 * Carries an order between components as a Parcelable. writeToParcel writes the eleven String
 * fields in declaration order, and CREATOR reads them back in the same order into a new instance.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 旧支付界面的订单信息，writeToParcel 与 CREATOR 的字段顺序必须一致
 */
public class PaymentInfo implements Parcelable {
    /**
     * The fields start as "", but a trip through a Parcel can bring back null, because writeString
     * and readString both keep null.
     */
    public String billNo = "";// CP的订单号
    public String uid = "";
    public String amount = "";// 充值金额
    public String serverId = "";// 区服ID
    public String extraInfo = "";// 额外参数
    public String subject = "";// 产品标题
    public String isTest = "";
    public String roleName = "";
    public String roleLevel = "";
    public String gameUid = "";
    public String roleId = "";

    public PaymentInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A new field must be added at the same position here and in createFromParcel. Otherwise
        // every later value shifts into the wrong field on reading.
        out.writeString(billNo);
        out.writeString(uid);
        out.writeString(amount);
        out.writeString(serverId);
        out.writeString(extraInfo);
        out.writeString(subject);
        out.writeString(isTest);
        out.writeString(roleName);
        out.writeString(roleLevel);
        out.writeString(gameUid);
        out.writeString(roleId);
    }

    /**
     * Required by Parcelable for rebuilding instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            PaymentInfo info = new PaymentInfo();
            info.billNo = in.readString();
            info.uid = in.readString();
            info.amount = in.readString();
            info.serverId = in.readString();
            info.extraInfo = in.readString();
            info.subject = in.readString();
            info.isTest = in.readString();
            info.roleName = in.readString();
            info.roleLevel = in.readString();
            info.gameUid = in.readString();
            info.roleId = in.readString();
            return info;
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
