/*
 * Holds one row of a second record list as a bean whose fields keep underscore-style names, with
 * three int fields beside the String ones.
 */
package com.iflytek.hfcredit.main.bean;

public class YiYiShengQingJiLuListInfo {

   private String id;
    /**
     * The underscores carry into the accessors, giving getApply_time and setApply_time, so the
     * bean property name is exactly apply_time.
     */
    private String apply_time;
    /**
     * flag, RN and operate_flag are primitive ints that start at 0, so a row that never had them
     * set cannot be told apart from one set to 0.
     */
    private int flag;
    private String credit_body_code;
    private String status;
    private String dissent_topic;
    private String credit_body_name;
    private String app_apply_id;
    private int RN;
    private int operate_flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCredit_body_code() {
        return credit_body_code;
    }

    public void setCredit_body_code(String credit_body_code) {
        this.credit_body_code = credit_body_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDissent_topic() {
        return dissent_topic;
    }

    public void setDissent_topic(String dissent_topic) {
        this.dissent_topic = dissent_topic;
    }

    public String getCredit_body_name() {
        return credit_body_name;
    }

    public void setCredit_body_name(String credit_body_name) {
        this.credit_body_name = credit_body_name;
    }

    public String getApp_apply_id() {
        return app_apply_id;
    }

    public void setApp_apply_id(String app_apply_id) {
        this.app_apply_id = app_apply_id;
    }

    /**
     * getRN keeps both capitals in the property name RN, because JavaBeans naming leaves a name
     * unchanged when its first two letters are uppercase.
     */
    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }


    public int getOperate_flag() {
        return operate_flag;
    }

    public void setOperate_flag(int operate_flag) {
        this.operate_flag = operate_flag;
    }

}
