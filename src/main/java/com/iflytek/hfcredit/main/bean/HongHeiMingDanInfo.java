/*
 * Holds six String fields of one record, each with a plain getter and setter and no validation, so
 * unset fields read as null. It has the same field names as ShuangGongShiInfo, but the two classes
 * are unrelated types and cannot be assigned to each other.
 */
package com.iflytek.hfcredit.main.bean;

public class HongHeiMingDanInfo {

    private String id;
    private String xdrMc;
    private String xdrShxym;
    /**
     * Separate from xdrShxym, and no method copies one into the other, so the two can disagree.
     */
    private String xdrShxymSrc;
    private String xzjg;
    private String jdrq;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXdrMc() {
        return xdrMc;
    }

    public void setXdrMc(String xdrMc) {
        this.xdrMc = xdrMc;
    }

    public String getXdrShxym() {
        return xdrShxym;
    }

    public void setXdrShxym(String xdrShxym) {
        this.xdrShxym = xdrShxym;
    }

    public String getXdrShxymSrc() {
        return xdrShxymSrc;
    }

    public void setXdrShxymSrc(String xdrShxymSrc) {
        this.xdrShxymSrc = xdrShxymSrc;
    }

    public String getXzjg() {
        return xzjg;
    }

    public void setXzjg(String xzjg) {
        this.xzjg = xzjg;
    }

    public String getJdrq() {
        return jdrq;
    }

    public void setJdrq(String jdrq) {
        this.jdrq = jdrq;
    }
}
