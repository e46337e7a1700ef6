/*
 * A persisted description of one service entry, mapped by the framework's @Entity/@Column
 * annotations to the CIP_SERVICE table, with serviceId as the primary key and every other field
 * stored as its own column. All values are Strings, including version numbers and type flags, so
 * any comparison of them is a string comparison. Each getter returns the field as stored, and each
 * setter overwrites it without any check, so null or blank values pass straight through to
 * whatever reads the record.
 */
package com.iflytek.hfcredit.h5Load.model;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * Android客户端详情
 *
 */
@Entity(table = "CIP_SERVICE")
public class AndroidDetail {

    /******服务id*****/
    @Column(pk=true)
    private String serviceId;

    /******认证类型*****/
    @Column
    private String authType;

    /******服务编码*****/
    @Column
    private String id;

    /******原生服务包名*****/
    @Column
    private String installPackageName;

    /******服务页面入口*****/
    @Column
    private String startPage;

    /******应用包名*****/
    @Column
    private String packageName;

    /******服务入口*****/
    @Column
    private String serviceAddr;

    /******服务地址类型*****/
    @Column
    private String serviceAddrType;

    /******服务接入类型*****/
    @Column
    private String serviceJoinType;

    /******服务版本号*****/
    @Column
    private String serviceVersion;

    /******原生服务版本号*****/
    @Column
    private String versionName;

    /**
     * Kept as a string flag rather than a boolean; CrossActivity compares its own isAddHeader
     * intent value against "1" to decide whether its title bar is shown.
     */
    @Column
    private String isAddHeader;

    /**
     * Display name of the service; CrossActivity uses a serviceName intent value as its title text
     * and falls back to "服务" when that value is blank.
     */
    @Column
    private String serviceName;


    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstallPackageName() {
        return installPackageName;
    }

    public void setInstallPackageName(String installPackageName) {
        this.installPackageName = installPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceAddr() {
        return serviceAddr;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    public String getServiceAddrType() { return serviceAddrType; }

    public void setServiceAddrType(String serviceAddrType) {
        this.serviceAddrType = serviceAddrType;
    }

    /**
     * Returns the primary key column; records are told apart by this value, not by id.
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceJoinType() {
        return serviceJoinType;
    }

    public void setServiceJoinType(String serviceJoinType) {
        this.serviceJoinType = serviceJoinType;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public String getIsAddHeader() {
        return isAddHeader;
    }

    public void setIsAddHeader(String isAddHeader) {
        this.isAddHeader = isAddHeader;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
