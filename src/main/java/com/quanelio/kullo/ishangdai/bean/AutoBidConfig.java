/*
 * Auto-bid settings with raw getters and setters plus String getters that turn the stored codes
 * into display text. Money fields are BigDecimal and are formatted through MoneyUtil, rates go
 * through AppUtils.formatPercentTrimmed, and the period, sort and retain values are turned into
 * text by string concatenation. The payway and itemtype codes are mapped to fixed Chinese labels,
 * each ending in a tab so that several labels can sit side by side. Only the defaults below are
 * set here; the other fields hold null or zero until a setter runs.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.math.BigDecimal;

public class AutoBidConfig {
    private BigDecimal balance;
    private String ismoney;
    private float rateS;
    private float rateE;
    private int periodS;
    private int periodE;
    /**
     * -1 matches none of the payway cases, so until it is set getPaywayString returns only a tab.
     */
    private int payway = -1;
    /**
     * Defaults to the empty string, so getItemtypeString yields "" rather than throwing when no
     * type was ever set.
     */
    private String itemtype = "";
    /**
     * Stored as an int flag; getHongbaoStatus treats only the value 1 as on.
     */
    private int hongbao;
    private BigDecimal retain;

    private int uid;
    private BigDecimal queumoney;
    private int sort;
    private int state;

    public String getBackString(BigDecimal account) {
        return MoneyUtil.formatWithoutSymbol(getIsmoney());
    }

    public BigDecimal getBalance() {
        return balance;
    }

    /**
     * Appends the yuan character after MoneyUtil.formatAmount; the amount text itself comes from
     * that helper.
     */
    public String getBalanceString() {
        return MoneyUtil.formatAmount(getBalance()) + "元";
    }

    public int getHongbao() {
        return hongbao;
    }

    public boolean getHongbaoStatus() {
        // Any value other than 1, including 0 and negatives, reports false.
        return getHongbao() == 1;
    }

    public String getIsmoney() {
        return ismoney;
    }

    /**
     * Returns the raw ismoney string, with no formatting.
     */
    public String getIsmoneyString() {
        return getIsmoney();

    }

    public String getItemtype() {
        return itemtype;
    }

    public String getItemtypeString() {
        StringBuilder sb = new StringBuilder();
        // Splitting "" yields one empty element; an empty or blank code becomes -1, which adds
        // nothing, and spaces around a code are dropped. A null itemtype throws
        // NullPointerException.
        String[] types = getItemtype().split(",");
        // For example, "0, 2" gives the labels for codes 0 and 2, each followed by a tab; an
        // unknown code such as 5 adds nothing, and a non-numeric piece makes Integer.parseInt
        // throw NumberFormatException.
        for (String type : types) {
            int typeInt = type.trim().isEmpty() ? -1 : Integer.parseInt(type.trim());
            switch (typeInt) {
                case 0:
                    sb.append("抵押标\t");
                    break;
                case 1:
                    sb.append("质押标\t");
                    break;
                case 2:
                    sb.append("信用标\t");
                    break;
            }

        }
        return sb.toString();
    }

    public int getPayway() {
        return payway;
    }

    public String getPaywayString() {
        // Codes 0 to 3 choose a label; any other code leaves the label empty, so the result is
        // just "\t".
        String payway = "";
        switch (getPayway()) {
            case 0:
                payway = "不限";
                break;
            case 1:
                payway = "等额本息";
                break;
            case 2:
                payway = "按月付息,到期还本";
                break;
            case 3:
                payway = "到期还本息";
                break;
        }
        return payway + "\t";
    }

    public int getPeriodE() {
        return periodE;
    }

    public String getPeriodEString() {
        // Concatenation with "" turns the int into decimal text; 12, for example, becomes "12".
        return "" + getPeriodE();
    }

    public int getPeriodS() {
        return periodS;
    }

    public String getPeriodSString() {
        return "" + getPeriodS();
    }

    public BigDecimal getQueumoney() {
        return queumoney;
    }

    public String getQueumoneyString() {
        return MoneyUtil.formatAmount(getQueumoney()) + "元";
    }

    public float getRateE() {
        return rateE;
    }

    public String getRateEString() {
        return AppUtils.formatPercentTrimmed(getRateE());
    }

    public float getRateS() {
        return rateS;
    }

    public String getRateSString() {
        return AppUtils.formatPercentTrimmed(getRateS());
    }

    public BigDecimal getRetain() {
        return retain;
    }

    public String getRetainString() {
        // A null retain comes out as the text "null" through string concatenation.
        return "" + getRetain();
    }

    public int getSort() {
        return sort;
    }

    public String getSortString() {
        return "" + getSort();
    }

    public int getState() {
        return state;
    }

    public int getUid() {
        return uid;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setHongbao(int hongbao) {
        this.hongbao = hongbao;
    }

    public void setIsmoney(String ismoney) {
        this.ismoney = ismoney;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setPayway(int payway) {
        this.payway = payway;
    }

    public void setPeriodE(int periodE) {
        this.periodE = periodE;
    }

    public void setPeriodS(int periodS) {
        this.periodS = periodS;
    }

    public void setQueumoney(BigDecimal queumoney) {
        this.queumoney = queumoney;
    }

    public void setRateE(float rateE) {
        this.rateE = rateE;
    }

    public void setRateS(float rateS) {
        this.rateS = rateS;
    }

    public void setRetain(BigDecimal retain) {
        this.retain = retain;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Only the bid criteria are listed; balance, uid, queumoney, sort and state are left out
        // of the text.
        return "AutoBidConfig{" +
                " ismoney='" + ismoney + '\'' +
                ", rateS=" + rateS +
                ", rateE=" + rateE +
                ", periodS=" + periodS +
                ", periodE=" + periodE +
                ", payway=" + payway +
                ", itemtype='" + itemtype + '\'' +
                ", hongbao=" + hongbao +
                ", retain=" + retain +
                '}';
    }
}
