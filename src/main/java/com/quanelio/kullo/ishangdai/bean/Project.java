/*
 * Describes one loan project listing: amounts, rates, status and type codes, and several
 * timestamps, plus helpers that turn them into display text through MoneyUtil and AppUtils.
 * Time-remaining text is measured from the stored timenow, not the device clock, so it depends
 * only on the values set on the object.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Project implements Serializable {

    /**
     * Chinese labels whose suffixes match proType values 0 to 2: mortgage-backed, guaranteed and
     * transfer listings.
     */
    private static final String proType_0 = "抵押标";
    private static final String proType_1 = "担保标";
    private static final String proType_2 = "流转标";

    /**
     * Labels for status values 0 to 6 by suffix: entered and saved, published, fully subscribed,
     * repaying, repaid, failed with funds not yet returned, and failed with funds returned.
     */
    private static final String status_0 = "录入保存";
    private static final String status_1 = "发布";
    private static final String status_2 = "满额";
    private static final String status_3 = "还款中";
    private static final String status_4 = "还款完成";
    private static final String status_5 = "流标未还款";
    private static final String status_6 = "流标已回款";

    /**
     * Labels for loanType values 0 to 2: equal principal-and-interest installments, monthly
     * interest, and principal and interest at maturity.
     */
    private static final String loanType_0 = "等额本息";
    private static final String loanType_1 = "按月付息";
    private static final String loanType_2 = "到期换本息";

    private int a1;
    private int a2;
    private int limit;
    private BigDecimal money;

    private BigDecimal amount;
    /**
     * per and rate are floats and carry float rounding, unlike money and amount, which are
     * BigDecimal.
     */
    private float per;
    private float rate;
    private int status;
    private String id;
    private String uid;
    private Date exptime;
    private String loanDes;
    private Date timenow;
    private Date pubtime;
    private Date fulltime;

    private int loanType;
    private int proType;

    public int getA1() {
        return a1;
    }

    public int getA2() {
        return a2;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Formats amount with a unit through MoneyUtil, as getMoneyFormatted does for money.
     */
    public String getAmountFormatted() {
        return MoneyUtil.formatWithUnit(getAmount());
    }

    public Date getExptime() {
        return exptime;
    }

    /**
     * Counts days from timenow to exptime through AppUtils.formatDaysBetween, so both dates must
     * be set first.
     */
    public String getExptimeFromMonth() {
        return AppUtils.formatDaysBetween(getTimenow(),getExptime());
    }

    /**
     * Makes the same call as getExptimeFromMonth, so both return the same text.
     */
    public String getExptimeFromTime() {
        return AppUtils.formatDaysBetween(getTimenow(),getExptime());
    }

    /**
     * Short form through formatTimeOnly, while getExptimeString gives the full form through
     * formatDateTime. The same pair exists for fulltime and pubtime.
     */
    public String getExptimeShortString() {
        return AppUtils.formatTimeOnly(getExptime());
    }

    public String getExptimeString() {
        return AppUtils.formatDateTime(getExptime());
    }

    public Date getFulltime() {
        return fulltime;
    }

    public String getFulltimeShortString() {
        return AppUtils.formatTimeOnly(getFulltime());
    }

    public String getFulltimeString() {
        return AppUtils.formatDateTime(getFulltime());
    }

    public String getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public String getLoanDes() {
        return loanDes;
    }

    public int getLoanType() {
        return loanType;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getMoneyFormatted() {
        return MoneyUtil.formatWithUnit(getMoney());
    }

    public float getPer() {
        return per;
    }

    /**
     * per is offered in two formats from different AppUtils helpers: formatPercentValue here and
     * formatPercent in getPerFormattedPer.
     */
    public String getPerFormatted() {
        return AppUtils.formatPercentValue(getPer());
    }

    public String getPerFormattedPer() {
        return AppUtils.formatPercent(getPer());
    }

    public int getProType() {
        return proType;
    }

    public Date getPubtime() {
        return pubtime;
    }

    public String getPubtimeShortString() {
        return AppUtils.formatTimeOnly(getPubtime());
    }

    public String getPubtimeString() {
        return AppUtils.formatDateTime(getPubtime());
    }

    public float getRate() {
        return rate;
    }

    public int getStatus() {
        return status;
    }

    public Date getTimenow() {
        return timenow;
    }

    public String getUid() {
        return uid;
    }

    public void setA1(int a1) {
        this.a1 = a1;
    }

    public void setA2(int a2) {
        this.a2 = a2;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setExptime(Date exptime) {
        this.exptime = exptime;
    }

    public void setFulltime(Date fulltime) {
        this.fulltime = fulltime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoanDes(String loanDes) {
        this.loanDes = loanDes;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setPer(float per) {
        this.per = per;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimenow(Date timenow) {
        this.timenow = timenow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
