/*
 * Describes one entry of account money flow: when it happened, its amount and a numeric type code
 * that getrTypeString maps to a string resource for display. The date and amount reach the screen
 * through the AppUtils and MoneyUtil formatters.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Capital implements Serializable {
    private Date createTime;
    public Date getCreateTime() {
        return createTime;
    }
    /**
     * Combined date and time of creation, formatted by AppUtils.formatDateAndTime.
     */
    public String getCreateTimeString() {
        return AppUtils.formatDateAndTime(getCreateTime());
    }

    private BigDecimal rMoney;
    public BigDecimal getrMoney() {
        return rMoney;
    }
    /**
     * Amount shown with a unit by MoneyUtil.
     */
    public String getrMoneyFormatted() {
        return MoneyUtil.formatWithUnit(getrMoney());
    }

    private int rType;   // 0-投资,1-自动投标,2-收款,3-充值,4-提现
    public int getrType() {
        return rType;
    }
    /**
     * Returns a resource id, not text, so callers resolve it with a Context. Codes 0 to 12 each
     * pick their own label; the switch goes beyond the codes listed on rType. For example, 3 gives
     * R.string.ui_text_recharge, while any other code, negative or above 12, keeps the default
     * ui_text_def.
     */
    public int getrTypeString() {
        int id = R.string.ui_text_def;
        switch (getrType()) {
            case 0:
                id = R.string.ui_text_invest;
                break;
            case 1:
                id = R.string.ui_text_invest_auto;
                break;
            case 2:
                id = R.string.ui_text_returned_money;
                break;
            case 3:
                id = R.string.ui_text_recharge;
                break;
            case 4:
                id = R.string.ui_text_deposit;
                break;
            case 5:
                id = R.string.ui_text_project_failed_returned_money;
                break;
            case 6:
                id = R.string.ui_text_purchase_right;
                break;
            case 7:
                id = R.string.ui_text_transfer_right;
                break;
            case 8:
                id = R.string.ui_text_reward_recommend;
                break;
            case 9:
                id = R.string.ui_text_cancel_deposit_returned_money;
                break;
            case 10:
                id = R.string.ui_text_turn_lucky_use;
                break;
            case 11:
                id = R.string.ui_text_amani_lixi;
                break;
            case 12:
                id = R.string.ui_text_invest_cang;
                break;
        }
        return id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setrMoney(BigDecimal rMoney) {
        this.rMoney = rMoney;
    }

    public void setrType(int rType) {
        this.rType = rType;
    }
}
