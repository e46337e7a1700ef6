/*
 * Holds one row of a record list as a plain mutable bean: every property is a String field reached
 * through a matching get/set pair, with no validation, conversion or derived state. Values start
 * as null and stay null until the matching setter runs, so readers must handle null for any
 * property that was never filled. Times, statuses and flags are all kept as text, so whatever
 * reads the bean does any ordering or comparison of them on strings.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance is built empty and then filled
 * property by property through the setters.
 */
public class YiYiJiuCuoJiLuListInfo  {

    private String correctOrderId;
    private String correctTopic;
    private String correctSrc;
    private String dataSrc;
    private String dataTypeCode;
    private String creditBodyType;
    private String creditBodyCode;
    private String creditBodyName;
    private String applyUserId;
    private String applyUserName;
    private String applyUserSfz;
    private String applyUserPhone;
    /**
     * Both times are stored as raw strings; ordering them with compareTo goes character by
     * character, which matches time order only if every value uses the same fixed-width format.
     */
    private String applyTime;
    private String updateTime;
    /**
     * Status codes here and in checkStatus are strings, so a check against a code must use equals
     * rather than ==, and a null status never matches any code.
     */
    private String orderStatus;
    private String loginType;
    private String emailSendStatus;
    private String contentDesc;
    /**
     * Each attachment property is a single String here, whereas YiYiJiuCuoXQInfo keeps attachments
     * as lists of AuthenticationAttachmentObjectsBean, so moving values between the two beans
     * needs an explicit conversion.
     */
    private String authenticationAttachments;
    private String evidenceAttachments;
    /**
     * Because this field is a String and not a boolean, its accessors are getIsInternalRelay and
     * setIsInternalRelay, and the bean property name taken from them is isInternalRelay.
     */
    private String isInternalRelay;
    private String internalCheckUserId;
    private String internalCheckType;
    private String internalCheckDesc;
    private String checkStatus;
    /**
     * rn is text here, while YiYiShengQingJiLuListInfo keeps RN as an int; copying between them
     * needs a conversion, and Integer.parseInt throws on a null or non-numeric value.
     */
    private String rn;

    /**
     * Each accessor reads or writes its field directly; the setters accept null and any string, so
     * no property enforces a format or range.
     */
    public String getCorrectOrderId() {
        return correctOrderId;
    }

    public void setCorrectOrderId(String correctOrderId) {
        this.correctOrderId = correctOrderId;
    }

    public String getCorrectTopic() {
        return correctTopic;
    }

    public void setCorrectTopic(String correctTopic) {
        this.correctTopic = correctTopic;
    }

    public String getCorrectSrc() {
        return correctSrc;
    }

    public void setCorrectSrc(String correctSrc) {
        this.correctSrc = correctSrc;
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

    public String getCreditBodyType() {
        return creditBodyType;
    }

    public void setCreditBodyType(String creditBodyType) {
        this.creditBodyType = creditBodyType;
    }

    public String getCreditBodyCode() {
        return creditBodyCode;
    }

    public void setCreditBodyCode(String creditBodyCode) {
        this.creditBodyCode = creditBodyCode;
    }

    public String getCreditBodyName() {
        return creditBodyName;
    }

    public void setCreditBodyName(String creditBodyName) {
        this.creditBodyName = creditBodyName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserSfz() {
        return applyUserSfz;
    }

    public void setApplyUserSfz(String applyUserSfz) {
        this.applyUserSfz = applyUserSfz;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getEmailSendStatus() {
        return emailSendStatus;
    }

    public void setEmailSendStatus(String emailSendStatus) {
        this.emailSendStatus = emailSendStatus;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getAuthenticationAttachments() {
        return authenticationAttachments;
    }

    public void setAuthenticationAttachments(String authenticationAttachments) {
        this.authenticationAttachments = authenticationAttachments;
    }

    public String getEvidenceAttachments() {
        return evidenceAttachments;
    }

    public void setEvidenceAttachments(String evidenceAttachments) {
        this.evidenceAttachments = evidenceAttachments;
    }

    public String getIsInternalRelay() {
        return isInternalRelay;
    }

    public void setIsInternalRelay(String isInternalRelay) {
        this.isInternalRelay = isInternalRelay;
    }

    public String getInternalCheckUserId() {
        return internalCheckUserId;
    }

    public void setInternalCheckUserId(String internalCheckUserId) {
        this.internalCheckUserId = internalCheckUserId;
    }

    public String getInternalCheckType() {
        return internalCheckType;
    }

    public void setInternalCheckType(String internalCheckType) {
        this.internalCheckType = internalCheckType;
    }

    public String getInternalCheckDesc() {
        return internalCheckDesc;
    }

    public void setInternalCheckDesc(String internalCheckDesc) {
        this.internalCheckDesc = internalCheckDesc;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }
}
