package com.iflytek.uaac;

/**
 * 统一认证页面回调
 */
public interface UccpWebInterface {
}
