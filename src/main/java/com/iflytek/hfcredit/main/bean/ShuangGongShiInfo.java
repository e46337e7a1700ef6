/*
 * Holds six String fields of one record, each with a plain getter and setter and no checks, so
 * unset fields read as null. It has the same field names as HongHeiMingDanInfo, but the two types
 * are unrelated.
 */
package com.iflytek.hfcredit.main.bean;

public class ShuangGongShiInfo {

    private String id;
    private String xdrMc;
    private String xdrShxym;
    private String xzjg;
    private String jdrq;
    /**
     * Declared last here, in a different order than in HongHeiMingDanInfo. The order has no effect
     * on the getters and setters, and nothing keeps this field in step with xdrShxym.
     */
    private String xdrShxymSrc;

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

    public String getXdrShxymSrc() {
        return xdrShxymSrc;
    }

    public void setXdrShxymSrc(String xdrShxymSrc) {
        this.xdrShxymSrc = xdrShxymSrc;
    }
}
