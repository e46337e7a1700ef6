/*
 * Holds one signed-in account's profile as a database entity stored in table CIP_ACCOUNT, keyed by
 * userId, with every field defaulting to an empty string rather than null. Eight fields carry
 * @Column; idCard, qiyeStatus, qiyeName and qiyeUscCode do not. enCode and deCode rewrite the same
 * eight fields in place through AESEncryptorUtils, and both do nothing while userId is blank.
 * getUserIdWithAES gives an encoded copy of the id without changing the stored field.
 */
package com.iflytek.hfcredit.common.plugins;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.login.presenter.AESEncryptorUtils;

@Entity(table = "CIP_ACCOUNT")
public class CIPAccount {

    /**
     * Primary key of the row; enCode and deCode check this field alone to decide whether to
     * transform anything.
     */
    @Column(pk = true)
    private String userId = "";

    @Column
    private String account = "";

    @Column
    private String userType = "";

    @Column
    private String lastedLoginTime = "";

    @Column
    private String uccpUserId = "";

    @Column
    private String headImgUrl = "";

    @Column
    private String phone = "";

    /**
     * realName is a mapped column, but neither enCode nor deCode touches it.
     */
    @Column
    private String realName = "";
    private String idCard = "";
    private String qiyeStatus = "";
    private String qiyeName = "";

    private String qiyeUscCode = "";

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the encoded id and leaves the field as it is; if encoding throws, it returns the
     * plain id, so the result alone does not show which of the two the caller got.
     */
    public String getUserIdWithAES() {
        try {
            return AESEncryptorUtils.encode(userId);
        } catch (Exception e) {
            return userId;
        }
    }

    public String getQiyeName() {
        return qiyeName;
    }

    public void setQiyeName(String qiyeName) {
        this.qiyeName = qiyeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLastedLoginTime() {
        return lastedLoginTime;
    }

    public void setLastedLoginTime(String lastedLoginTime) {
        this.lastedLoginTime = lastedLoginTime;
    }

    public String getUccpUserId() {
        return uccpUserId;
    }

    public void setUccpUserId(String uccpUserId) {
        this.uccpUserId = uccpUserId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Replaces the fields' values with their encoded form, so calling it twice encodes twice.
     * Every step shares one try with an empty catch: if, for example, the fifth encode throws, the
     * first four fields stay encoded, the rest keep their old values, and the caller gets no
     * signal.
     */
    public void enCode() {
        try {
            if (StringUtils.isNotBlank(this.userId)) {
                this.userId = AESEncryptorUtils.encode(this.userId);
                this.account = AESEncryptorUtils.encode(this.account);
                this.userType = AESEncryptorUtils.encode(this.userType);
                this.lastedLoginTime = AESEncryptorUtils.encode(this.lastedLoginTime);
                this.uccpUserId = AESEncryptorUtils.encode(this.uccpUserId);
                this.headImgUrl = AESEncryptorUtils.encode(this.headImgUrl);
                this.phone = AESEncryptorUtils.encode(this.phone);
                this.qiyeName = AESEncryptorUtils.encode(this.qiyeName);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirror of enCode over the same eight fields in the same order. The blank check runs on the
     * still-encoded userId, and a throw part-way leaves earlier fields decoded and later ones
     * untouched.
     */
    public void deCode() {
        try {
            if (StringUtils.isNotBlank(this.userId)) {
                this.userId = AESEncryptorUtils.decode(this.userId);
                this.account = AESEncryptorUtils.decode(this.account);
                this.userType = AESEncryptorUtils.decode(this.userType);
                this.lastedLoginTime = AESEncryptorUtils.decode(this.lastedLoginTime);
                this.uccpUserId = AESEncryptorUtils.decode(this.uccpUserId);
                this.headImgUrl = AESEncryptorUtils.decode(this.headImgUrl);
                this.phone = AESEncryptorUtils.decode(this.phone);
                this.qiyeName = AESEncryptorUtils.decode(this.qiyeName);
            }
        } catch (Exception e) {

        }
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getQiyeUscCode() {
        return qiyeUscCode;
    }

    public void setQiyeUscCode(String qiyeUscCode) {
        this.qiyeUscCode = qiyeUscCode;
    }

    public String getQiyeStatus() {
        return qiyeStatus;
    }

    public void setQiyeStatus(String qiyeStatus) {
        this.qiyeStatus = qiyeStatus;
    }
}
