/*
 * Holds one record as a mutable bean with thirteen String fields, a list of nested
 * OrgCheckListBean entries and an untyped attachments list. Each field is read and written only
 * through its own getter and setter, which do no checking or conversion. Unset fields therefore
 * read as null, and any value, including an empty string, is kept exactly as given. The nested
 * OrgCheckListBean is a separate, smaller bean of four String fields that fills the org_check_list
 * list.
 */
package com.iflytek.hfcredit.main.bean;

import java.util.List;

public class ChuLiJieGuoInfo {

    private String                   info_value;
    private String                   info_column_desc;
    private String                   status;
    private String                   info_column_name;
    private String                   create_user_id;
    private String                   internal_check_type;
    private String                   id;
    /**
     * Kept as a String rather than a boolean, so nothing here maps it to true or false and any
     * text or null passes through unchanged.
     */
    private String                   is_internal_relay;
    /**
     * Time values in this class are plain text with no parsing, so a malformed or empty time is
     * stored and returned as is.
     */
    private String                   internal_check_time;
    private String                   dissent_order_id;
    private String                   create_time;
    private String                   internal_check_desc;
    private String                   info_desc;
    /**
     * Element type is the OrgCheckListBean nested below, not YYJCCLJGInfo.OrgCheckListBean, whose
     * fields have different names, so objects of one cannot go into a list of the other.
     */
    private List<OrgCheckListBean>   org_check_list;
    /**
     * Declared as List<?>, so elements read from it are typed only as Object, and no value but
     * null can be added through this reference.
     */
    private List<?>                  attachments;


    public String getInfo_value() {
        return info_value;
    }

    public void setInfo_value(String info_value) {
        this.info_value = info_value;
    }

    public String getInfo_column_desc() {
        return info_column_desc;
    }

    public void setInfo_column_desc(String info_column_desc) {
        this.info_column_desc = info_column_desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo_column_name() {
        return info_column_name;
    }

    public void setInfo_column_name(String info_column_name) {
        this.info_column_name = info_column_name;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getInternal_check_type() {
        return internal_check_type;
    }

    public void setInternal_check_type(String internal_check_type) {
        this.internal_check_type = internal_check_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_internal_relay() {
        return is_internal_relay;
    }

    public void setIs_internal_relay(String is_internal_relay) {
        this.is_internal_relay = is_internal_relay;
    }

    public String getInternal_check_time() {
        return internal_check_time;
    }

    public void setInternal_check_time(String internal_check_time) {
        this.internal_check_time = internal_check_time;
    }

    public String getDissent_order_id() {
        return dissent_order_id;
    }

    public void setDissent_order_id(String dissent_order_id) {
        this.dissent_order_id = dissent_order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getInternal_check_desc() {
        return internal_check_desc;
    }

    public void setInternal_check_desc(String internal_check_desc) {
        this.internal_check_desc = internal_check_desc;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public List<OrgCheckListBean> getOrg_check_list() {
        return org_check_list;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes the caller
     * makes to that list show up through the getter.
     */
    public void setOrg_check_list(List<OrgCheckListBean> org_check_list) {
        this.org_check_list = org_check_list;
    }

    /**
     * Returns the stored list reference, or null if it was never set; callers must cast each
     * element to use it as anything more specific than Object.
     */
    public List<?> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<?> attachments) {
        this.attachments = attachments;
    }

    /**
     * Static, so instances are created without an enclosing ChuLiJieGuoInfo; its four String
     * fields default to null and are stored without checks.
     */
    public static class OrgCheckListBean {

        private String dissent_org_name;
        private String org_check_desc;
        private String org_check_time;
        private String org_check_type;

        public String getDissent_org_name() {
            return dissent_org_name;
        }

        public void setDissent_org_name(String dissent_org_name) {
            this.dissent_org_name = dissent_org_name;
        }

        public String getOrg_check_desc() {
            return org_check_desc;
        }

        public void setOrg_check_desc(String org_check_desc) {
            this.org_check_desc = org_check_desc;
        }

        public String getOrg_check_time() {
            return org_check_time;
        }

        public void setOrg_check_time(String org_check_time) {
            this.org_check_time = org_check_time;
        }

        public String getOrg_check_type() {
            return org_check_type;
        }

        public void setOrg_check_type(String org_check_type) {
            this.org_check_type = org_check_type;
        }
    }
}
