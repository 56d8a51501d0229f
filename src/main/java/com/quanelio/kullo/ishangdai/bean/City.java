/*
 * Plain holder for one city record: id, name, parent id, sort order and city code, with no logic
 * beyond getters and setters.
 */
package com.quanelio.kullo.ishangdai.bean;

public class City {
    private String aid;
    private String aName;
    private String pid;
    private int orderNum;
    private String CityCode;

    public String getAid() {
        return aid;
    }

    public String getCityCode() {
        return CityCode;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getPid() {
        return pid;
    }

    public String getaName() {
        return aName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * The field is named CityCode with a capital C, so it differs from the lowercase parameter and
     * is assigned without this.
     */
    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }
}
