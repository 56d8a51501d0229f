/*
 * Serializable bank-card record whose getters partly normalise values for display. The card number
 * goes through DataMasker.maskBankCard, and an empty BankType is replaced by one of two hint
 * strings depending on the screen. The city and province name getters turn null into the empty
 * string, while the id, subbranch and user name getters return fields as stored, null included.
 */
package com.quanelio.kullo.ishangdai.bean;

import com.quanelio.kullo.ishangdai.util.DataMasker;

import java.io.Serializable;

public class Bank implements Serializable {
    /**
     * Capitalised field names; setBankNum and setBankType assign them directly because the
     * parameter names differ only in case.
     */
    private String BankNum;
    private String BankType;
    private String city;
    private String cityId;
    private String cityName;
    private String id;
    private String province;
    private String provinceId;
    private String provinceName;
    private String subbranch;
    private String userName;

    public String getBankNum() {
        return BankNum;
    }

    public String getBankNumFormatString() {
        // The raw number is passed straight to DataMasker.maskBankCard, so whatever that helper
        // does with null applies here.
        return DataMasker.maskBankCard(getBankNum());
    }

    public String getBankType() {
        return BankType;
    }

    public String getBankTypeString() {
        // Only an exact "" shows the hint; a null BankType fails the equals check and is returned
        // as null.
        return "".equals(getBankType()) ? "请先完善银行卡信息(不影响提现)" : getBankType();
    }

    public String getBankTypeOrEditHint() {
        // Same test as getBankTypeString, but with a different hint for views where the card can
        // be edited.
        return "".equals(getBankType()) ? "点击,可完善银行卡信息" : getBankType();
    }

    public String getCity() {
        // Null becomes "" so callers can show or compare the value without a null check; cityId
        // has no such guard.
        return (city == null) ? "" : city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return (cityName == null) ? "" : cityName;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return (province == null) ? "" : province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return (provinceName == null) ? "" : provinceName;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankNum(String bankNum) {
        BankNum = bankNum;
    }

    public void setBankType(String bankType) {
        BankType = bankType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
