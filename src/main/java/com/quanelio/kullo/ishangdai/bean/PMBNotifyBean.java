/*
 * Outer push notification record: display type, ad id, builder id and an only-flag, all strings,
 * with the message content held in a nested PMBContentBean. None of the string values is parsed or
 * checked here.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

public class PMBNotifyBean implements Serializable {

    private String show_type, ad_id, n_builder_id, n_only;
    private PMBContentBean m_content;

    public String getAd_id() {
        return ad_id;
    }

    public PMBContentBean getM_content() {
        return m_content;
    }

    public String getN_builder_id() {
        return n_builder_id;
    }

    public String getN_only() {
        return n_only;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setM_content(PMBContentBean m_content) {
        this.m_content = m_content;
    }

    public void setN_builder_id(String n_builder_id) {
        this.n_builder_id = n_builder_id;
    }

    public void setN_only(String n_only) {
        this.n_only = n_only;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
