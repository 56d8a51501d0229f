/*
 * Serializable data holder for a banner entry with doc id, isurl flag text, picture, title and url
 * strings, each read and written as is.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    private String docid;
    private String isurl;
    private String litpic;
    private String title;

    public String getDocid() {
        return docid;
    }

    public String getIsurl() {
        return isurl;
    }

    public String getLitpic() {
        return litpic;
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

    public void setIsurl(String isurl) {
        this.isurl = isurl;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the accessors, but getUrl and setUrl use it like the other fields.
     */
    private String url;

}
