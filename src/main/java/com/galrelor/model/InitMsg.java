/*
 * Holds the older init reply as Gson parses it. Besides the result and msg from Msg, it has
 * thirteen String fields, each with a setter and no getter.
 */
package com.galrelor.model;

/**
 * 初始化配置
 */
public class InitMsg extends Msg {
    /**
     * Gson fills these fields by matching JSON keys to field names, so renaming a field changes
     * which key it reads.
     */
    private String token;
    private String sessid;
    private String qq;
    private String phone;
    private String fpwd;
    private String dscret;
    private String libaofloat;
    private String userfloat;
    private String servicefloat;
    private String tuijianfloat;
    private String libaonew;
    private String servicenew;
    private String termsofservice;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFpwd(String fpwd) {
        this.fpwd = fpwd;
    }

    public void setDscret(String dscret) {
        this.dscret = dscret;
    }

    public void setLibaofloat(String libaofloat) {
        this.libaofloat = libaofloat;
    }

    public void setUserfloat(String userfloat) {
        this.userfloat = userfloat;
    }

    public void setServicefloat(String servicefloat) {
        this.servicefloat = servicefloat;
    }

    public void setTuijianfloat(String tuijianfloat) {
        this.tuijianfloat = tuijianfloat;
    }

    public void setLibaonew(String libaonew) {
        this.libaonew = libaonew;
    }

    public void setServicenew(String servicenew) {
        this.servicenew = servicenew;
    }

    public void setTermsofservice(String termsofservice) {
        this.termsofservice = termsofservice;
    }
}
