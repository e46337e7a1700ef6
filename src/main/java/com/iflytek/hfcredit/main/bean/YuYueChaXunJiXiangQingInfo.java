/*
 * A reservation detail whose type, credit type, period and status are TextBean objects that carry
 * display text. The other fields are plain strings.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 预约查询记录详情；sType、creditType、reservePeriod、status 为带 text 的对象
 */
public class YuYueChaXunJiXiangQingInfo {

    private String id;
    /**
     * The getter is named getSType, so name-based mapping in a parser may differ from the field
     * name.
     */
    private TextBean sType;
    private TextBean creditType;
    /**
     * yyyy-MM-dd
     */
    private String reserveTime;
    /**
     * An object here, whereas YuYueChaXunJiLuListInfo holds the period as a code string.
     */
    private TextBean reservePeriod;
    private String creditName;
    private String creditCode;
    private TextBean status;
    private String agentName;
    private String agentIdcard;
    private String agentMobile;

    public String getId() {
        return id;
    }

    public TextBean getSType() {
        return sType;
    }

    public TextBean getCreditType() {
        return creditType;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public TextBean getReservePeriod() {
        return reservePeriod;
    }

    public String getCreditName() {
        return creditName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public TextBean getStatus() {
        return status;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentIdcard() {
        return agentIdcard;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    /**
     * Holds only the text to display. Callers read getStatus().getText(), which fails if
     * getStatus() returns null.
     */
    public static class TextBean {

        private String text;

        public String getText() {
            return text;
        }
    }
}
