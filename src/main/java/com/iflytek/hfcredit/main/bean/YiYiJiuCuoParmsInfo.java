/*
 * Groups the values used to look up one record as a plain bean of six String properties, each null
 * until its setter is called and returned unchanged by its getter.
 */
package com.iflytek.hfcredit.main.bean;

public class YiYiJiuCuoParmsInfo {

    private String recordId;
    private String creditBodyCode;
    private String englishName;
    private String creditBodyName;

    public String getCreditBodyName() {
        return creditBodyName;
    }

    public void setCreditBodyName(String creditBodyName) {
        this.creditBodyName = creditBodyName;
    }

    public String getCreditBodyCode() {
        return creditBodyCode;
    }

    public void setCreditBodyCode(String creditBodyCode) {
        this.creditBodyCode = creditBodyCode;
    }

    /**
     * dataSrc and dataTypeCode share names with the same properties in YiYiJiuCuoJiLuListInfo and
     * YiYiJiuCuoXQInfo, so values can be carried across by pairing each getter with the matching
     * setter.
     */
    private String dataSrc;
    private String dataTypeCode;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getDataTypeCode() {
        return dataTypeCode;
    }

    public void setDataTypeCode(String dataTypeCode) {
        this.dataTypeCode = dataTypeCode;
    }

}
