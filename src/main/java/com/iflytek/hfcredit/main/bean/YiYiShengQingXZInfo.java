/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.iflytek.hfcredit.main.bean;

public class YiYiShengQingXZInfo {
}
