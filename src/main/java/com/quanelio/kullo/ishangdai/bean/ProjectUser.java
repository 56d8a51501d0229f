package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One investment of the signed-in user: the project, its rate and term, the amount and when it
 * was made.
 */
public class ProjectUser implements Serializable {

    private static final String status_0 = "录入保存";
    private static final String status_1 = "投标中";
    private static final String status_2 = "满额";
    private static final String status_3 = "还款中";
    private static final String status_4 = "还款完成";
    private static final String status_5 = "流标未还款";
    private static final String status_6 = "流标已回款";

    private String loanDes;
    private float rate;
    private Date createTime;
    private BigDecimal amount;
    private int limit;
    private int status;

    public String getAmountFormatted() {
        return MoneyUtil.formatWithUnit(amount);
    }

    public String getCreateTimeShortYMDString() {
        return AppUtils.formatDateOnly(createTime);
    }

    public int getLimit() {
        return limit;
    }

    public String getLoanDes() {
        return loanDes;
    }

    public String getRateFormattedPer() {
        return AppUtils.formatPercent(rate);
    }

    public String getStatusString() {
        // An unknown status gives an empty string.
        String txt = "";
        switch (status) {
            case 0:
                txt = status_0;
                break;
            case 1:
                txt = status_1;
                break;
            case 2:
                txt = status_2;
                break;
            case 3:
                txt = status_3;
                break;
            case 4:
                txt = status_4;
                break;
            case 5:
                txt = status_5;
                break;
            case 6:
                txt = status_6;
                break;

            default:
                break;
        }
        return txt;
    }
}
