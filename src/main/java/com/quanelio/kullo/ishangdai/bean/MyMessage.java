/*
 * Serializable holder of one string that the class only reads and never writes.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * The invitation text of the signed-in user.
 */
public class MyMessage implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
