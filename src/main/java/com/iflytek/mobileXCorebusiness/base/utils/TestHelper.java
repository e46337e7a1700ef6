/*
 * Single shared holder of per-area debug log switches, read through getters. The fields are plain
 * booleans that start at Java's default of false, and the class offers only getters.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

/**
 * 测试日志开关，全部默认关闭
 */
public final class TestHelper {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final TestHelper INSTANCE = new TestHelper();

    private boolean smsLogFlag;
    private boolean mscLogFlag;
    private boolean authLogFlag;
    private boolean scheduleLogFlag;
    private boolean statLogFlag;
    private boolean adbLogFlag;

    private TestHelper() {
    }

    public static TestHelper getInstance() {
        return INSTANCE;
    }

    public boolean getSmsLogFlag() {
        return smsLogFlag;
    }

    public boolean getMscLogFlag() {
        return mscLogFlag;
    }

    public boolean getAuthLogFlag() {
        return authLogFlag;
    }

    public boolean getScheduleLogFlag() {
        return scheduleLogFlag;
    }

    public boolean getStatLogFlag() {
        return statLogFlag;
    }

    public boolean getAdbLogFlag() {
        return adbLogFlag;
    }
}
