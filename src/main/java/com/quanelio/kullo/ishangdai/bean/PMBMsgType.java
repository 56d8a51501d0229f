/*
 * Serializable holder with four read-only strings; the class never checks msgType itself, so the
 * reader must pick the matching id or url field.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * Push extras: msgType "0" opens the project pid, "1" the credit rid, "2" the web page url.
 */
public class PMBMsgType implements Serializable {
    private String msgType;
    private String pid;
    private String rid;
    private String url;

    public String getMsgType() {
        return msgType;
    }

    public String getPid() {
        return pid;
    }

    public String getRid() {
        return rid;
    }

    public String getUrl() {
        return url;
    }

}
