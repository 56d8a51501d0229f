/*
 * Serializable profile of a borrower with age, area, income, marital status, sex, loan counts and
 * amounts, and three com text fields. Each field has a plain getter and setter. Only the two
 * BigDecimal loan amounts have formatted getters, and both pass the value to
 * MoneyUtil.formatWithUnit. All other values are returned as stored, with no parsing or checks.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class Borrower implements Serializable {

    /**
     * A primitive int, so an unset age reads as 0 rather than null.
     */
    private int age;
    private String areas;
    private String id;
    /**
     * Income, loan count and loan times are kept as strings and handed out without any number
     * parsing.
     */
    private String income;
    private String loanCount;
    private BigDecimal loanMoney;
    private BigDecimal loanPay;
    private String loanTimes;
    private String married;
    private String sex;
    /**
     * Unlike the other String fields, which start as null, the three com fields start as "" so
     * they can be shown without a null check; a setter can still put null in them.
     */
    private String com1 = "";
    private String com2 = "";
    private String com3 = "";

    public int getAge() {
        return age;
    }

    public String getAreas() {
        return areas;
    }

    public String getCom1() {
        return com1;
    }

    public String getCom2() {
        return com2;
    }

    public String getCom3() {
        return com3;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public String getLoanCount() {
        return loanCount;
    }

    public BigDecimal getLoanMoney() {
        return loanMoney;
    }

    /**
     * Reads through getLoanMoney, so a null amount is passed on to MoneyUtil.formatWithUnit
     * unchanged.
     */
    public String getLoanMoneyFormatted() {
        return MoneyUtil.formatWithUnit(getLoanMoney());
    }

    public BigDecimal getLoanPay() {
        return loanPay;
    }

    public String getLoanPayFormatted() {
        return MoneyUtil.formatWithUnit(getLoanPay());
    }

    public String getLoanTimes() {
        return loanTimes;
    }

    public String getMarried() {
        return married;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public void setCom1(String com1) {
        this.com1 = com1;
    }

    public void setCom2(String com2) {
        this.com2 = com2;
    }

    public void setCom3(String com3) {
        this.com3 = com3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setLoanCount(String loanCount) {
        this.loanCount = loanCount;
    }

    public void setLoanMoney(BigDecimal loanMoney) {
        this.loanMoney = loanMoney;
    }

    public void setLoanPay(BigDecimal loanPay) {
        this.loanPay = loanPay;
    }

    public void setLoanTimes(String loanTimes) {
        this.loanTimes = loanTimes;
    }

    public void setMarried(String married) {
        this.married = married;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
