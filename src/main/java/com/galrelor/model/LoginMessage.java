/*
 * Gson target for the older register and login reply. It holds Msg's result and msg plus twelve
 * String fields, such as a game token, uid, user name and several URLs.
 */
package com.galrelor.model;

/**
 * 注册、登录返回的用户信息
 */
public class LoginMessage extends Msg {
    private String gametoken;
    private String time;
    private String uid;
    private String userurl;
    private String orderurl;
    private String uname;
    private String pwd;
    private String libaourl;
    private String serviceurl;
    private String tuijianurl;
    private String valid;
    private String gameurl;

    /**
     * The setters do no checking, so null and empty values are stored as given.
     */
    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLibaourl(String libaourl) {
        this.libaourl = libaourl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public void setTuijianurl(String tuijianurl) {
        this.tuijianurl = tuijianurl;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }
}
