/*
 * Holds four BigDecimal amounts and exposes each only as a display string from
 * MoneyUtil.formatWithUnit; no getter returns a raw value and no method writes one.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pay-screen figures: tmoney is still open for investment, b1 the account balance, b2 the red
 * packet balance and b3 the expected income.
 */
public class ProjectT implements Serializable {
    /**
     * BigDecimal keeps the amounts exact until the formatter sees them.
     */
    private BigDecimal tmoney;
    private BigDecimal b1;
    private BigDecimal b2;
    private BigDecimal b3;

    public String getB1Formatted() {
        return MoneyUtil.formatWithUnit(b1);
    }

    public String getB2Formatted() {
        return MoneyUtil.formatWithUnit(b2);
    }

    public String getB3Formatted() {
        return MoneyUtil.formatWithUnit(b3);
    }

    public String getTmoneyFormatted() {
        return MoneyUtil.formatWithUnit(tmoney);
    }
}
