/*
 * Shares one cached thread pool for background work. It creates threads on demand and reuses idle
 * ones, with no upper bound on their number.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public final class ThreadPoolManager {

    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }
}
