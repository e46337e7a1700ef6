/*
 * Contract for reading the stored user account and refreshing it from the server.
 */
package com.iflytek.hfcredit.main.model;

import com.iflytek.hfcredit.common.plugins.CIPAccount;

public interface IUserModel {

    CIPAccount getUserAccount();
    void refreshUser();
}
