/*
 * A reservation record row. reservePeriod and status are string codes, not numbers, so they must
 * be compared with equals, for example "10".equals(getStatus()).
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 预约查询记录；reservePeriod "0" 上午，status "0" 已提交、"10" 已完成、"11" 已逾期
 */
public class YuYueChaXunJiLuListInfo {

    private String id;
    private String creditName;
    /**
     * A code string, unlike the detail class where the period is an object with text.
     */
    private String reservePeriod;
    private String reserveTime;
    private String status;

    public String getId() {
        return id;
    }

    public String getCreditName() {
        return creditName;
    }

    public String getReservePeriod() {
        return reservePeriod;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getStatus() {
        return status;
    }
}
