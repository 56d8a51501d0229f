/*
 * Serializable holder of an account's money totals, each kept as a BigDecimal with a plain getter
 * and setter. Every total except integral also has a FormattedNoUnit getter that reads the value
 * through its own getter and passes it to MoneyUtil.formatAmount, so display text always reflects
 * the current field. The class does no arithmetic or validation, and fields stay null until a
 * setter runs.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class Account implements Serializable {
    /**
     * Capitalised field name; setHongBao and getHongBao are the only code here that touch it.
     */
    private BigDecimal HongBao;
    private BigDecimal balance;
    private BigDecimal djSum;
    private BigDecimal dsSum;
    private BigDecimal dslxSum;
    /**
     * The only total with no FormattedNoUnit variant; callers read the raw BigDecimal.
     */
    private BigDecimal integral;
    private BigDecimal isSum;
    private BigDecimal ysSum;
    private BigDecimal ysSy;
    private BigDecimal yslxSum;

    /*
     * Getters, formatted without unit
     */

    public String getHongBaoFormattedNoUnit() {
        return MoneyUtil.formatAmount(getHongBao());
    }

    public String getDjSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getDjSum());
    }

    public String getYslxSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getYslxSum());
    }

    public String getIsSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getIsSum());
    }

    public String getBalanceFormattedNoUnit() {
        return MoneyUtil.formatAmount(getBalance());
    }

    /*
     * Getters
     */

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getDjSum() {
        return djSum;
    }

    public BigDecimal getDsSum() {
        return dsSum;
    }

    public String getDsSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getDsSum());
    }

    public BigDecimal getDslxSum() {
        return dslxSum;
    }

    public String getDslxSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getDslxSum());
    }

    public BigDecimal getHongBao() {
        return HongBao;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public BigDecimal getIsSum() {
        return isSum;
    }

    public BigDecimal getYsSum() {
        return ysSum;
    }

    public String getYsSumFormattedNoUnit() {
        return MoneyUtil.formatAmount(getYsSum());
    }

    public BigDecimal getYsSy() {
        return ysSy;
    }

    public String getYsSyFormattedNoUnit() {
        return MoneyUtil.formatAmount(getYsSy());
    }

    public BigDecimal getYslxSum() {
        return yslxSum;
    }

    /*
     * Setters
     */

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setDjSum(BigDecimal djSum) {
        this.djSum = djSum;
    }

    public void setDsSum(BigDecimal dsSum) {
        this.dsSum = dsSum;
    }

    public void setDslxSum(BigDecimal dslxSum) {
        this.dslxSum = dslxSum;
    }

    /**
     * Assigns the capitalised HongBao field directly, since the parameter name differs only in
     * case.
     */
    public void setHongBao(BigDecimal hongBao) {
        HongBao = hongBao;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public void setIsSum(BigDecimal isSum) {
        this.isSum = isSum;
    }

    public void setYsSum(BigDecimal ysSum) {
        this.ysSum = ysSum;
    }

    public void setYsSy(BigDecimal ysSy) {
        this.ysSy = ysSy;
    }

    public void setYslxSum(BigDecimal yslxSum) {
        this.yslxSum = yslxSum;
    }

}
