/*
 * Read-only holder of a comment's author, text and time; the time is exposed only as text from
 * AppUtils.formatDateTime, never as a Date.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment left on a project.
 */
public class LeaveMessage implements Serializable {
    private String username;
    private Date createTime;
    private String cont;

    public String getCont() {
        return cont;
    }

    public String getCreateTimeString() {
        return AppUtils.formatDateTime(createTime);
    }

    public String getUsername() {
        return username;
    }
}
