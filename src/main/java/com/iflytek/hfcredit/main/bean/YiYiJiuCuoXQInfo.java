/*
 * Holds the full view of one record as a mutable bean. It has String properties for the record
 * itself, plus three lists whose elements are two nested static bean types, one for attachments
 * and one for per-organization check entries. The outer bean holds those lists by reference, and
 * each nested bean is a flat set of properties of its own. Nothing is validated or computed: every
 * String and list is null until set, and fileSize in each attachment is 0.0 until set.
 */
package com.iflytek.hfcredit.main.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every property, including the three lists,
 * must be filled through setters after construction.
 */
public class YiYiJiuCuoXQInfo {

    private String correctOrderId;
    private String creditBodyCode;
    private String creditBodyName;
    private String dataSrc;
    private String dataTypeCode;
    private String approvalOrg;
    private String applyUserName;
    private String applyUserSfz;
    private String applyUserPhone;
    private String contentDesc;
    private String isInternalRelay;
    private String internalCheckType;
    private String internalCheckDesc;
    /**
     * internalCheckTime, applyTime and updateTime are never parsed; ordering them with compareTo
     * follows time only when all of them share one fixed-width format.
     */
    private String internalCheckTime;
    private String rlResultDesc;
    private String orderStatus;
    private String checkStatus;
    private String applyTime;
    private String correctSrc;
    private String updateTime;
    /**
     * Both attachment lists use AuthenticationAttachmentObjectsBean as the element type, so
     * evidence files carry the same seven properties as authentication files, and a change to that
     * nested class affects both lists.
     */
    private List<AuthenticationAttachmentObjectsBean> authenticationAttachmentObjects;
    private List<AuthenticationAttachmentObjectsBean> evidenceAttachmentObjects;
    /**
     * Holds one OrgCheckListBean per check entry; the list can be null as well as empty, so
     * readers must test for both before iterating.
     */
    private List<OrgCheckListBean> orgCheckList;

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
     * The setter keeps the caller's list itself, not a copy, and the getter hands the same list
     * back, so adding to or removing from it on either side changes what this bean holds.
     */
    public void setAuthenticationAttachmentObjects(List<AuthenticationAttachmentObjectsBean> authenticationAttachmentObjects) {
        this.authenticationAttachmentObjects = authenticationAttachmentObjects;
    }

    public List<AuthenticationAttachmentObjectsBean> getEvidenceAttachmentObjects() {
        return evidenceAttachmentObjects;
    }

    public void setEvidenceAttachmentObjects(List<AuthenticationAttachmentObjectsBean> evidenceAttachmentObjects) {
        this.evidenceAttachmentObjects = evidenceAttachmentObjects;
    }

    /**
     * Returns null when no list was set, so a caller that loops over the result without a null
     * check throws NullPointerException.
     */
    public List<OrgCheckListBean> getOrgCheckList() {
        return orgCheckList;
    }

    public void setOrgCheckList(List<OrgCheckListBean> orgCheckList) {
        this.orgCheckList = orgCheckList;
    }

    /**
     * Declared static so it can be created with new AuthenticationAttachmentObjectsBean() without
     * an enclosing YiYiJiuCuoXQInfo instance; a non-static inner class would need an outer object,
     * which tools that build objects through a no-argument constructor cannot supply.
     */
    public static class AuthenticationAttachmentObjectsBean {

        private String id;
        private String name;
        /**
         * path and fullPath are stored independently, and nothing here derives one from the other,
         * so whoever fills the bean must set both.
         */
        private String path;
        private String fullPath;
        /**
         * fileSize is a primitive double, so it cannot be null: an attachment whose size was never
         * set reads as 0.0, the same as a set size of 0, and a fractional value such as 12.5 is
         * kept as given.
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
     * Also static nested, for the same construction reason; each instance is one element of
     * orgCheckList and has no link back to the outer record beyond membership in that list.
     */
    public static class OrgCheckListBean {

        private String correctOrgId;
        private String correctOrgName;
        private String orgCheckType;
        private String orgCheckDesc;
        /**
         * orgCheckTime is plain text like the outer times; no entry is sorted or checked here, so
         * the list keeps whatever order it was given.
         */
        private String orgCheckTime;
        private String orgCheckOrderId;

        /**
         * The accessor pairs appear in a different order from the fields, starting with
         * orgCheckOrderId, but each getter still returns only its own field.
         */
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

        public void setOrgCheckTime(String orgCheckTime) {
            this.orgCheckTime = orgCheckTime;
        }
    }
}
