package com.iflytek.croods.daq.crash;

import java.lang.reflect.Method;

/** Hooked around a call: told of its target, method and arguments before and after it runs. */
public interface IDelegate {

    void beforeInvoke(Object target, Method method, Object[] args);

    void afterInvoke(Object target, Method method, Object[] args);
}
