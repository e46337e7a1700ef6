package com.iflytek.mobilex.hybrid.constants;

/**
 * Marker for device information beans.
 */
public interface DeviceConstant {
}
