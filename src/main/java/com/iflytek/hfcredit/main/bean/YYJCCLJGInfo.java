/*
 * Holds one record as a mutable bean with twenty-one String fields and three lists, each reached
 * only through a plain getter and setter that store and return values unchanged. Two lists share
 * the nested AuthenticationAttachmentObjectsBean type, and the third holds the nested
 * OrgCheckListBean type. Both nested classes are static beans of the same kind: plain fields with
 * no validation, so any unset String reads as null and an unset double reads as 0.0. Status, flag
 * and time values are all plain text, so no value range or date format is enforced anywhere in
 * this class.
 */
package com.iflytek.hfcredit.main.bean;

import java.util.List;

public class YYJCCLJGInfo {

    private String dataSrc;
    private String dataTypeCode;
    private String creditBodyCode;
    private String creditBodyName;
    private String applyUserName;
    private String applyUserSfz;
    private String applyUserPhone;
    private String contentDesc;
    /**
     * A String, not a boolean, so any text or null is accepted and returned unchanged.
     */
    private String isInternalRelay;
    private String internalCheckType;
    private String internalCheckDesc;
    private String internalCheckTime;
    private String rlResultDesc;
    /**
     * orderStatus and checkStatus are independent fields; setting one never changes the other, and
     * nothing limits either to a fixed set of values.
     */
    private String orderStatus;
    private String checkStatus;
    private String applyTime;
    private String correctOrderId;
    private String updateTime;
    private String correctSrc;
    private String approvalOrg;
    /**
     * Declared last, but its accessors come first in the class; the order has no effect on
     * behavior.
     */
    private String orderSwitchStatus;
    /**
     * authenticationAttachmentObjects and evidenceAttachmentObjects use the same element type but
     * are separate lists, and neither setter touches the other.
     */
    private List<AuthenticationAttachmentObjectsBean> authenticationAttachmentObjects;
    private List<AuthenticationAttachmentObjectsBean> evidenceAttachmentObjects;
    /**
     * Uses this class's own OrgCheckListBean, which has camelCase fields and an order id. It is a
     * different type from ChuLiJieGuoInfo.OrgCheckListBean, so entries cannot be shared between
     * the two.
     */
    private List<OrgCheckListBean>                    orgCheckList;

    public String getOrderSwitchStatus() {
        return orderSwitchStatus;
    }

    public void setOrderSwitchStatus(String orderSwitchStatus) {
        this.orderSwitchStatus = orderSwitchStatus;
    }

    public String getCorrectOrderId() {
        return correctOrderId;
    }

    public void setCorrectOrderId(String correctOrderId) {
        this.correctOrderId = correctOrderId;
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

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getIsInternalRelay() {
        return isInternalRelay;
    }

    public void setIsInternalRelay(String isInternalRelay) {
        this.isInternalRelay = isInternalRelay;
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

    public String getInternalCheckTime() {
        return internalCheckTime;
    }

    public void setInternalCheckTime(String internalCheckTime) {
        this.internalCheckTime = internalCheckTime;
    }

    public String getRlResultDesc() {
        return rlResultDesc;
    }

    public void setRlResultDesc(String rlResultDesc) {
        this.rlResultDesc = rlResultDesc;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCorrectSrc() {
        return correctSrc;
    }

    public void setCorrectSrc(String correctSrc) {
        this.correctSrc = correctSrc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getApprovalOrg() {
        return approvalOrg;
    }

    public void setApprovalOrg(String approvalOrg) {
        this.approvalOrg = approvalOrg;
    }

    public List<AuthenticationAttachmentObjectsBean> getAuthenticationAttachmentObjects() {
        return authenticationAttachmentObjects;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so adding to or clearing that list
     * later also changes what the getter returns.
     */
    public void setAuthenticationAttachmentObjects(List<AuthenticationAttachmentObjectsBean> authenticationAttachmentObjects) {
        this.authenticationAttachmentObjects = authenticationAttachmentObjects;
    }

    /**
     * Returns the stored reference directly, or null if it was never set, so callers should check
     * for null before iterating.
     */
    public List<AuthenticationAttachmentObjectsBean> getEvidenceAttachmentObjects() {
        return evidenceAttachmentObjects;
    }

    public void setEvidenceAttachmentObjects(List<AuthenticationAttachmentObjectsBean> evidenceAttachmentObjects) {
        this.evidenceAttachmentObjects = evidenceAttachmentObjects;
    }

    public List<OrgCheckListBean> getOrgCheckList() {
        return orgCheckList;
    }

    public void setOrgCheckList(List<OrgCheckListBean> orgCheckList) {
        this.orgCheckList = orgCheckList;
    }

    /**
     * Static nested bean used as the element type of both attachment lists, so one instance can
     * appear in either or both lists.
     */
    public static class AuthenticationAttachmentObjectsBean {

        private String id;
        private String name;
        /**
         * path and fullPath are stored separately, and nothing builds one from the other.
         */
        private String path;
        private String fullPath;
        /**
         * A primitive double, so an unset size reads as 0.0, and a size set as 1024 comes back as
         * 1024.0.
         */
        private double fileSize;
        private String format;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public double getFileSize() {
            return fileSize;
        }

        public void setFileSize(double fileSize) {
            this.fileSize = fileSize;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Static nested bean with six String fields, each stored and returned unchanged, used as the
     * element type of orgCheckList.
     */
    public static class OrgCheckListBean {

        /**
         * correctOrgId and correctOrgName are set separately, and nothing keeps the id and the
         * name matching each other.
         */
        private String correctOrgId;
        private String orgCheckOrderId;
        private String orgCheckType;
        private String orgCheckDesc;
        private String correctOrgName;
        private String orgCheckTime;


        public String getOrgCheckOrderId() {
            return orgCheckOrderId;
        }

        public void setOrgCheckOrderId(String orgCheckOrderId) {
            this.orgCheckOrderId = orgCheckOrderId;
        }

        public String getCorrectOrgName() {
            return correctOrgName;
        }

        public void setCorrectOrgName(String correctOrgName) {
            this.correctOrgName = correctOrgName;
        }

        public String getCorrectOrgId() {
            return correctOrgId;
        }

        public void setCorrectOrgId(String correctOrgId) {
            this.correctOrgId = correctOrgId;
        }

        public String getOrgCheckType() {
            return orgCheckType;
        }

        public void setOrgCheckType(String orgCheckType) {
            this.orgCheckType = orgCheckType;
        }

        public String getOrgCheckDesc() {
            return orgCheckDesc;
        }

        public void setOrgCheckDesc(String orgCheckDesc) {
            this.orgCheckDesc = orgCheckDesc;
        }

        public String getOrgCheckTime() {
            return orgCheckTime;
        }

        /**
         * Stores the time as text with no parsing, so entries in a list are not ordered or checked
         * by their time.
         */
        public void setOrgCheckTime(String orgCheckTime) {
            this.orgCheckTime = orgCheckTime;
        }
    }
}
