/*
 * Holds the custom JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.iflytek.hfcredit;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.iflytek.hfcredit.permission.JPUSH_MESSAGE";
  }
}
