/*
 * Carries a single reason text. The getter keeps the field's snake_case name.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 异议申请驳回原因
 */
public class YiYiSQBHYYInfo {

    private String rl_result_desc;

    public String getRl_result_desc() {
        return rl_result_desc;
    }
}
