/*
 * Serializable record of one bid: the amount, a bid-type code, the creation time and user and sort
 * ids. Display getters format these for the UI: the amount is split by MoneyUtil into a
 * ten-thousand-scaled value and a unit and given to HtmlUtil.buildColoredSpan with the shown zero
 * arguments, the time goes through AppUtils.formatDateTime, and the type code is mapped to a fixed
 * label.
 */
package com.quanelio.kullo.ishangdai.bean;

import android.content.Context;
import android.text.Spanned;

import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.HtmlUtil;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Bid implements Serializable {

    /**
     * Labels for bidtType codes 0 to 3, used in that order by getBidtTypeString.
     */
    private static final String investType_0 = "手动投标";
    private static final String investType_1 = "自动投标";
    private static final String investType_2 = "Android";
    private static final String investType_3 = "iPhone";

    private BigDecimal amount;
    /**
     * Defaults to 0, so a bid whose type was never set is labelled as manual.
     */
    private int bidtType = 0;
    private Date createTime;
    private String rid;
    private String sortId;
    private String uid;
    private String username;

    public BigDecimal getAmount() {
        return amount;
    }

    public Spanned getAmountSpanned(Context context) {
        // Needs a Context because the span helper takes one; the amount is read twice, once for
        // the scaled value and once for its unit.
        return HtmlUtil.buildColoredSpan(context, MoneyUtil.formatWan(getAmount()), 0, 0, MoneyUtil.unitOf(getAmount()), 0);
    }

    public int getBidtType() {
        return bidtType;
    }

    public String getBidtTypeString() {
        // Starts with the code-0 label, so any code outside 0 to 3 also falls back to it.
        String type = investType_0;
        switch (getBidtType()) {
            case 0:
                type = investType_0;
                break;
            case 1:
                // Automatic bids add the sort id in brackets; a sortId of "3" gives "自动投标(3)", and
                // a null one gives "自动投标(null)".
                type = investType_1 + "(" + getSortId() + ")";
                break;
            case 2:
                type = investType_2;
                break;
            case 3:
                type = investType_3;
                break;
        }
        return type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return AppUtils.formatDateTime(getCreateTime());
    }

    public String getRid() {
        return rid;
    }

    public String getSortId() {
        return sortId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBidtType(int bidtType) {
        this.bidtType = bidtType;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
