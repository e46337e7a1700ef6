/*
 * Declares one request: a list fetch keyed by a user id string.
 */
package com.iflytek.hfcredit.fragment.model;

public interface IMineModel1 {

    void getMineList(String userId);

}
