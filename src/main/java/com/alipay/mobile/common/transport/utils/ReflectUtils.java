package com.alipay.mobile.common.transport.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up members by name, searching the class and its superclasses; null when there is none.
 */
public class ReflectUtils {
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /**
     * The method called name that takes no arguments.
     */
    public static Method getMethod(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
