/*
 * Holds one published notice: its id, title, link and publication date. The date is also offered
 * as text through AppUtils.formatDateTime.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.io.Serializable;
import java.util.Date;

public class NoticMessage implements Serializable {
    private String docid;
    private Date pubdate;
    private String title;
    private String url;

    public String getDocid() {
        return docid;
    }

    public Date getPubdate() {
        return pubdate;
    }
    /**
     * Uses formatDateTime, unlike Capital.getCreateTimeString, which calls formatDateAndTime.
     */
    public String getPubdateString() {
        return AppUtils.formatDateTime(getPubdate());
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
