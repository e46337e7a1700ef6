/*
 * Single callback that receives the YuYueChaXunJiLu result as a JSON string.
 */
package com.iflytek.hfcredit.main.view;

public interface IYuYueChaXunJiLuView {
    void YuYueChaXunJiLuSuccess(String jsonString);
}
