package com.iflytek.hfcredit;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.iflytek.hfcredit";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "robotOnline";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String ROUTE_URL = "http://203.0.113.1:8801/mserver";
  public static final boolean ROUTE_ENC = true;
  public static final boolean CROSS_LOG = true;
  public static final int DATABASE_VERSION = 1;
  public static final String UCCP_HOST = "https://sso.example/";
  public static final String CROODS_H5_URL = "http://203.0.113.2:18080";
  public static final int DEV_MODE = 1;
  public static final boolean ROUTE_MOCK = false;
  public static final int HTML_VERSION_DEL = 1;
}
