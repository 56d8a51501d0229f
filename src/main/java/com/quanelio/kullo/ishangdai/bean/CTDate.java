/*
 * Holds four values, a1, a3 and a4 as BigDecimal and a2 as a String, each with plain accessors and
 * formatted getters built on MoneyUtil. Each BigDecimal has a Formatted getter using formatAmount
 * and a FormattedWithUnit getter using formatWithUnit.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.math.BigDecimal;

public class CTDate {
    private BigDecimal a1;
    /**
     * The one String value, so its formatted getters use different MoneyUtil helpers from the
     * BigDecimal ones.
     */
    private String a2;
    private BigDecimal a3;
    private BigDecimal a4;

    public BigDecimal getA1() {
        return a1;
    }

    public String getA1Formatted() {
        return MoneyUtil.formatAmount(getA1());
    }

    public String getA1FormattedWithUnit() {
        return MoneyUtil.formatWithUnit(getA1());
    }

    public String getA2() {
        return a2;
    }

    public String getA2Formatted() {
        return MoneyUtil.formatWithoutSymbol(getA2());
    }

    public String getA2FormattedWithUnit() {
        // Despite the WithUnit name, this goes through MoneyUtil.emptyValue rather than
        // formatWithUnit.
        return MoneyUtil.emptyValue(getA2());
    }

    public BigDecimal getA3() {
        return a3;
    }

    public String getA3Formatted() {
        return MoneyUtil.formatAmount(getA3());
    }

    public String getA3FormattedWithUnit() {
        return MoneyUtil.formatWithUnit(getA3());
    }

    public BigDecimal getA4() {
        return a4;
    }

    public String getA4Formatted() {
        return MoneyUtil.formatAmount(getA4());
    }

    public String getA4FormattedWithUnit() {
        return MoneyUtil.formatWithUnit(getA4());
    }

    public void setA1(BigDecimal a1) {
        this.a1 = a1;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public void setA3(BigDecimal a3) {
        this.a3 = a3;
    }

    public void setA4(BigDecimal a4) {
        this.a4 = a4;
    }
}
