/*
 * Holds a set of money figures as BigDecimal, turns an entered amount into the amount left after
 * fees, and offers the balance as text with a unit through MoneyUtil.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class CalcData implements Serializable {

    private BigDecimal txfees;
    private BigDecimal unfees;
    private BigDecimal fees;
    private BigDecimal servicefees;
    private BigDecimal balance;
    private BigDecimal handlingCharge;

    /**
     * Subtracts fees in float arithmetic, e.g. 100 with fees of 2.5 gives 97.5. An amount of
     * exactly 0 returns 0 without reading fees, so fees must be set before any non-zero amount is
     * passed.
     */
    public float getActualDeposit(float value){
        // 实际金额 = 金额 - 手续费
        return value != 0 ? (value - getFees().floatValue()) : 0;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getBalanceFormatted() {
        return MoneyUtil.formatWithUnit(getBalance());
    }

    public BigDecimal getFees() {
        return fees;
    }

    /**
     * Replaces a null charge with zero and keeps it, so this getter never returns null, even after
     * a setter call with null.
     */
    public BigDecimal getHandlingCharge() {
        if(handlingCharge == null) {
            handlingCharge = new BigDecimal(0);
        }
        return handlingCharge;
    }

    public BigDecimal getTxfees() {
        return txfees;
    }

    public BigDecimal getUnfees() {
        return unfees;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setFees(BigDecimal fees) {
        this.fees = fees;
    }

    public void setHandlingCharge(BigDecimal handlingCharge) {
        this.handlingCharge = handlingCharge;
    }

    public void setTxfees(BigDecimal txfees) {
        this.txfees = txfees;
    }

    public void setUnfees(BigDecimal unfees) {
        this.unfees = unfees;
    }
}
