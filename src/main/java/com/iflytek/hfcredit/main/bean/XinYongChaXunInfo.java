/*
 * Holds ten String fields describing one record, each exposed through a plain getter and setter
 * with no validation or conversion. A field that is never set reads as null. Dates such as
 * baseClrq and gxrq are kept as text, so their format is whatever the caller supplied.
 */
package com.iflytek.hfcredit.main.bean;

public class XinYongChaXunInfo {

    private String id;
    private String baseDwmc;
    private String baseFddbr;
    private String baseZch;
    private String baseHy;
    private String baseClrq;
    private String baseXxdz;
    private String gxrq;
    private String baseJgdm;
    /**
     * Its accessors appear right after those of id rather than in declaration order; this only
     * affects how the source reads.
     */
    private String uniscid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored value as is; this class does not link it to baseZch or baseJgdm, so the
     * three identifiers can differ or be null independently.
     */
    public String getUniscid() {
        return uniscid;
    }

    public void setUniscid(String uniscid) {
        this.uniscid = uniscid;
    }

    public String getBaseDwmc() {
        return baseDwmc;
    }

    public void setBaseDwmc(String baseDwmc) {
        this.baseDwmc = baseDwmc;
    }

    public String getBaseFddbr() {
        return baseFddbr;
    }

    public void setBaseFddbr(String baseFddbr) {
        this.baseFddbr = baseFddbr;
    }

    public String getBaseZch() {
        return baseZch;
    }

    public void setBaseZch(String baseZch) {
        this.baseZch = baseZch;
    }

    public String getBaseHy() {
        return baseHy;
    }

    public void setBaseHy(String baseHy) {
        this.baseHy = baseHy;
    }

    public String getBaseClrq() {
        return baseClrq;
    }

    /**
     * Takes the date as an unparsed String, so no format or range is enforced here.
     */
    public void setBaseClrq(String baseClrq) {
        this.baseClrq = baseClrq;
    }

    public String getBaseXxdz() {
        return baseXxdz;
    }

    public void setBaseXxdz(String baseXxdz) {
        this.baseXxdz = baseXxdz;
    }

    public String getGxrq() {
        return gxrq;
    }

    public void setGxrq(String gxrq) {
        this.gxrq = gxrq;
    }

    public String getBaseJgdm() {
        return baseJgdm;
    }

    public void setBaseJgdm(String baseJgdm) {
        this.baseJgdm = baseJgdm;
    }
}
