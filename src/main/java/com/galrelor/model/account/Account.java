/*
 * A login account kept locally, built from a user name, password and uid. The user type is set
 * separately and stays null until setUserType is called.
 */
package com.galrelor.model.account;

/**
 * 保存在本地的登录账号
 */
public class Account {

    public enum UserType {
        ACCOUNT, PHONE, VISITOR
    }

    private String userName;
    private String password;
    private String uid;
    private UserType userType;

    public Account(String userName, String password, String uid) {
        this.userName = userName;
        this.password = password;
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
