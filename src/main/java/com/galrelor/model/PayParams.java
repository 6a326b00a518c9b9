/*
 * Carries the string fields of one payment request and lets Android pass them between components
 * as a Parcelable. An instance is either built empty and filled field by field, or copied from a
 * FusionPayParams. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order, because a Parcel stores values by position, not by name.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrelor.sdk.model.FusionPayParams;

/**
 * 支付参数
 */
public class PayParams implements Parcelable {

    /**
     * Every field starts as an empty string, so a default-built instance holds no nulls until
     * something assigns one.
     */
    public String serverId = "";// 区服ID
    public String orderId = "";// CP的订单号
    public String amount = "";// 充值金额
    public String extraInfo = "";// 额外参数
    public String name = "";// 充值游戏币的数量与单位 如1元宝
    public String subject = "";// 产品标题，如月卡
    public String isTest = "";
    public String roleName = "";// 角色名称
    public String roleLevel = "";// 角色等级
    public String roleId = "";// 角色 id

    public PayParams() {
    }

    /**
     * Copies nine fields from fusionPayParams, which must not be null; name is not copied and
     * keeps its empty default.
     */
    public PayParams(FusionPayParams fusionPayParams) {

        serverId = fusionPayParams.getServerId();
        orderId = fusionPayParams.getCpBillId();
        amount = fusionPayParams.getAmount();
        extraInfo = fusionPayParams.getExtraInfo();
        subject = fusionPayParams.getSubject();
        isTest = fusionPayParams.getIsTest();
        roleName = fusionPayParams.getRoleName();
        roleLevel = fusionPayParams.getRoleLevel();
        roleId = fusionPayParams.getRoleId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is serverId, orderId, name, amount and so on, and createFromParcel reads
        // in the same order; moving one line shifts every later value into the wrong field.
        out.writeString(this.serverId);
        out.writeString(this.orderId);
        out.writeString(this.name);
        out.writeString(this.amount);
        out.writeString(this.extraInfo);
        out.writeString(this.subject);
        out.writeString(this.isTest);
        out.writeString(this.roleName);
        out.writeString(this.roleLevel);
        out.writeString(this.roleId);
    }

    public static final Parcelable.Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and then overwrites all ten fields, so the
            // empty defaults never survive a round trip; readString gives back null where null was
            // written.
            PayParams params = new PayParams();
            params.serverId = in.readString();
            params.orderId = in.readString();
            params.name = in.readString();
            params.amount = in.readString();
            params.extraInfo = in.readString();
            params.subject = in.readString();
            params.isTest = in.readString();
            params.roleName = in.readString();
            params.roleLevel = in.readString();
            params.roleId = in.readString();

            return params;
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };

}
