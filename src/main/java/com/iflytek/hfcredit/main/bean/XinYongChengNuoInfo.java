/*
 * Holds six String fields of one record, each with a plain getter and setter that store and return
 * values unchanged, so unset fields read as null and no field is checked against another.
 */
package com.iflytek.hfcredit.main.bean;

public class XinYongChengNuoInfo {

    private String creditSubject;
    private String pubId;
    private String subjectCode;
    /**
     * Kept as a String, so the time is neither parsed nor validated and is returned in whatever
     * format it was set.
     */
    private String signedTime;
    private String title;
    private String deptName;

    public String getCreditSubject() {
        return creditSubject;
    }

    public void setCreditSubject(String creditSubject) {
        this.creditSubject = creditSubject;
    }

    public String getPubId() {
        return pubId;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
