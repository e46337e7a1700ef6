/*
 * Data holder read through getters only; columnId and columnName have no getter. Each
 * InfoContentDtoListBean carries one article's releaseId, title, sltPath, infoSources and
 * publishDate as strings.
 */
package com.iflytek.hfcredit.fragment.bean;

import java.util.List;

/**
 * One news column with its latest articles (home 信用动态 list).
 */
public class XinYongDongTaiInfo {

    private String columnId;
    private String columnName;
    private List<InfoContentDtoListBean> infoContentDtoList;

    public List<InfoContentDtoListBean> getInfoContentDtoList() {
        return infoContentDtoList;
    }

    /**
     * Static, so instances can be created without an outer XinYongDongTaiInfo.
     */
    public static class InfoContentDtoListBean {
        private String releaseId;
        private String title;
        private String sltPath;
        private String infoSources;
        private String publishDate;

        public String getReleaseId() {
            return releaseId;
        }

        public String getTitle() {
            return title;
        }

        public String getSltPath() {
            return sltPath;
        }

        public String getInfoSources() {
            return infoSources;
        }

        public String getPublishDate() {
            return publishDate;
        }
    }
}
