/*
 * A department holding a code and a name. toString returns the name, so any widget that shows
 * items through toString shows the department, while getDeptCode gives the value that goes with
 * it.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 信源部门；选择器按 toString() 显示部门名称
 */
public class YiYiShengQingXYBMInfo {

    private String deptCode;
    private String deptName;

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public String toString() {
        return deptName;
    }
}
