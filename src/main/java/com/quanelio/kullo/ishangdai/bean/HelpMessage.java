/*
 * Read-only holder: no method in the class writes the three fields, and because it is Serializable
 * an instance can be put into an Intent or Bundle.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * A help-centre entry: a question, its short answer and the page with the full text.
 */
public class HelpMessage implements Serializable {
    private String title;
    private String memo;
    private String url;

    public String getMemo() {
        return memo;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
