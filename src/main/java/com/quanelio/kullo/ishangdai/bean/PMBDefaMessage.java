/*
 * Flat push message whose flag, title, content and extras are all strings. Extras stays raw text
 * here, so any conversion into PMBMsgType is left to the caller, as PMBPushMessage.getExtrasObj
 * does for its own extras.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

public class PMBDefaMessage implements Serializable {

    private String n_flag, n_title, n_content, n_extras;

    public String getN_content() {
        return n_content;
    }

    public String getN_extras() {
        return n_extras;
    }

    public String getN_flag() {
        return n_flag;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public void setN_extras(String n_extras) {
        this.n_extras = n_extras;
    }

    public void setN_flag(String n_flag) {
        this.n_flag = n_flag;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }
}
