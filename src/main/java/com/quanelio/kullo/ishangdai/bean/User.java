/*
 * Mutable, Serializable holder for the current user: every field except uid has a plain getter and
 * setter, and no method validates, compares or derives a value.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * The signed-in user. uuid, mobi and pass are set by the client at login; uid, realName and
 * usermobi come from the login reply; binding a phone sets usermobi.
 */
public class User implements Serializable {
    private String uuid;
    private String mobi;
    private String pass;
    /**
     * Stored beside pass but never compared with it here; any check that the two match has to
     * happen in the caller.
     */
    private String repass;
    private String code;
    private String tjm;
    private String realName;
    private String usermobi;
    /**
     * The only field without a setter; nothing in this class assigns it, so a value can only come
     * from outside the setters, such as deserialization.
     */
    private String uid;

    public String getCode() {
        return code;
    }

    public String getMobi() {
        return mobi;
    }

    public String getPass() {
        return pass;
    }

    public String getRealName() {
        return realName;
    }

    public String getRepass() {
        return repass;
    }

    public String getTjm() {
        return tjm;
    }

    public String getUid() {
        return uid;
    }

    public String getUsermobi() {
        return usermobi;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobi(String mobi) {
        this.mobi = mobi;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRepass(String repass) {
        this.repass = repass;
    }

    public void setTjm(String tjm) {
        this.tjm = tjm;
    }

    public void setUsermobi(String usermobi) {
        this.usermobi = usermobi;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
