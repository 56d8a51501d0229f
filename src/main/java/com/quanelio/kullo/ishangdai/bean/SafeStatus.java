/*
 * Carries the account security flags as raw ints, leaving callers to compare them with 1, and
 * turns the numeric level into one of three labels.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * Account security: the bind flags count as done when they equal 1.
 */
public class SafeStatus implements Serializable {

    private static final String safe_level_1 = "低";
    private static final String safe_level_2 = "中";
    private static final String safe_level_3 = "高";

    /**
     * Read only through getSafe_levelString; the raw number has no getter, so callers see just the
     * label.
     */
    private int safe_level;
    private int id_bind;
    private int mobi_bind;
    private int pay_pass;

    public int getId_bind() {
        return id_bind;
    }

    public int getMobi_bind() {
        return mobi_bind;
    }

    public int getPay_pass() {
        return pay_pass;
    }

    public String getSafe_levelString() {
        // Level 2 reads as medium, 3 and above as high, anything lower as low.
        String txt = safe_level_1;
        if (safe_level == 2) {
            txt = safe_level_2;
        } else if (safe_level >= 3) {
            txt = safe_level_3;
        }
        return txt;
    }
}
