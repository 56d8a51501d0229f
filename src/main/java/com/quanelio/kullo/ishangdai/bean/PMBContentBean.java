/*
 * Content part of a push notification: flag, ad field, title and body text, plus an extras object
 * already typed as PMBMsgType rather than kept as a JSON string as in PMBDefaMessage.
 * PMBNotifyBean holds it as m_content.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

public class PMBContentBean implements Serializable {

    private String n_flag, ad_t, n_title, n_content;
    private PMBMsgType n_extras;

    public String getAd_t() {
        return ad_t;
    }

    public String getN_content() {
        return n_content;
    }

    public PMBMsgType getN_extras() {
        return n_extras;
    }

    public String getN_flag() {
        return n_flag;
    }

    public String getN_title() {
        return n_title;
    }

    public void setAd_t(String ad_t) {
        this.ad_t = ad_t;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public void setN_extras(PMBMsgType n_extras) {
        this.n_extras = n_extras;
    }

    public void setN_flag(String n_flag) {
        this.n_flag = n_flag;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    /**
     * Prints all five fields; n_extras appears through its own toString.
     */
    @Override
    public String toString() {
        return "PMBContentBean{" +
                "n_flag='" + n_flag + '\'' +
                ", ad_t='" + ad_t + '\'' +
                ", n_title='" + n_title + '\'' +
                ", n_content='" + n_content + '\'' +
                ", n_extras=" + n_extras +
                '}';
    }

}
