/*
 * Empty class that declares no fields or methods of its own.
 */
package com.iflytek.hfcredit.home.bean;

public class MovieBean {
}
