/*
 * Gson target for the older pay-center order reply, holding nine String fields next to Msg's
 * result and msg.
 */
package com.galrelor.model;

/**
 * 支付中心下单应答（旧接口），extinfo 中是短信支付参数
 */
public class MsmPay extends Msg {
    private String payurl;
    private String billno;
    private String mz;
    private String oid;
    private String sessid;
    private String spid;
    private String spurl;
    private String wzm;
    private String sign;

    /**
     * Only payurl, billno and mz have getters; the other six fields have setters only.
     */
    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setSpurl(String spurl) {
        this.spurl = spurl;
    }

    public void setWzm(String wzm) {
        this.wzm = wzm;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
