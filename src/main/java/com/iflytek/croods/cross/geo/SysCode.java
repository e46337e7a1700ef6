/*
 * Holds the numeric result codes that the geo plugin reports; PluginGeo registers a message for
 * each one when it loads.
 */
package com.iflytek.croods.cross.geo;

/**
 * GET_NO_ADDRESS and LOCATION_TIMEOUT are sent from the task classes' worker threads.
 */
public class SysCode {
    // 开启定位服务位置获取，断网无GPS
    public static final int GPS_AND_NETWORK_UNAVAILABLE = 70016;
    // 重复定位任务
    public static final int DUPLICATE_LOCATION_TASK = 70017;
    // 重复地址解析任务
    public static final int DUPLICATE_GEO_CODER_TASK = 70018;
    // 停止定位被拒绝，定位任务已结束
    public static final int INVALID_STOP_LOCATION = 70019;
    // 地址解析后无任何地址
    public static final int GET_NO_ADDRESS = 50006;
    // 定位服务不工作
    public static final int LOCATION_SERVICE_UNAVAILABLE = 70033;
    // 定位超时
    public static final int LOCATION_TIMEOUT = 50009;
}
