/*
 * A record detail with an apply date, status and a list of detail entries. Each entry nests its
 * own attachment list, so the data is read two levels deep: record, then entry, then attachment.
 */
package com.iflytek.hfcredit.main.bean;

import java.util.List;

/**
 * 异议申请记录详情
 */
public class YiYiShengQingJiLuXiangQingInfo {

    private String applyDate;
    private String status;
    /**
     * May be null when nothing sets it, so callers must check it before iterating.
     */
    private List<YysqDetailListBean> yysqDetailList;

    public String getApplyDate() {
        return applyDate;
    }

    public String getStatus() {
        return status;
    }

    public List<YysqDetailListBean> getYysqDetailList() {
        return yysqDetailList;
    }

    /**
     * Static nested class, so it can be created without an outer instance. A parser can fill it
     * directly for each element of yysqDetailList.
     */
    public static class YysqDetailListBean {

        private String srcDeptName;
        private String objectionDesc;
        /**
         * Can be null or empty independently for each entry.
         */
        private List<AttachmentListBean> attachmentList;

        public String getSrcDeptName() {
            return srcDeptName;
        }

        public String getObjectionDesc() {
            return objectionDesc;
        }

        public List<AttachmentListBean> getAttachmentList() {
            return attachmentList;
        }

        /**
         * Holds one attachment's display name and its fullPath.
         */
        public static class AttachmentListBean {

            private String name;
            private String fullPath;

            public String getName() {
                return name;
            }

            public String getFullPath() {
                return fullPath;
            }
        }
    }
}
