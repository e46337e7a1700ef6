package com.iflytek.mobilex.utils;

import java.lang.reflect.Field;

public class RefUtil {

    /** The value of a field of the object, declared in its class or a superclass, private too. */
    public static Object getValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
