/*
 * A read-only record for one row of the user's investment list: the amount goes through MoneyUtil,
 * the date and rate through AppUtils, and the status through a fixed label table, while only the
 * term and description are returned raw.
 */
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

    /**
     * The project status labels of ProjectBean, by status 0 to 6.
     */
    private static final String[] statusLabels = {ProjectBean.status_0, ProjectBean.status_1,
            ProjectBean.status_2, ProjectBean.status_3, ProjectBean.status_4, ProjectBean.status_5,
            ProjectBean.status_6};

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

    /**
     * statusLabels holds seven entries, so 6 is the last code that maps; a new ProjectBean status
     * needs its label appended to that table as well.
     */
    public String getStatusString() {
        // An unknown status gives an empty string.
        return status >= 0 && status < statusLabels.length ? statusLabels[status] : "";
    }
}
