/*
 * Loads classes by name through reflection and obtains objects from them, either through a
 * declared constructor or through a public static no-argument getInstance method. The String
 * overloads resolve the class with getClass and then follow the same steps as the Class overloads.
 * Every failure gives null rather than an exception, so callers must check for null.
 */
package com.pax.poscomm.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ClassUtils {
    private static final String TAG = "ClassUtils";

    public static <T> Class<T> getClass(String name) {
        Class<T> clazz = null;
        try {
            // The cast is unchecked, so a wrong T only surfaces later as a ClassCastException at
            // the caller; a failed lookup is swallowed without logging.
            clazz = (Class<T>) Class.forName(name);
        } catch (Exception e) {
        }
        return clazz;
    }

    private static String getClassHash(Class<?> clazz) {
        // Formats the class as its simple name, "@", and its hash code in hex.
        return clazz.getSimpleName() + "@" + Integer.toHexString(clazz.hashCode());
    }

    public static <T> T getClassInstance(String clazzName) {
        return getClassInstance(ClassUtils.<T>getClass(clazzName));
    }

    public static <T> T getClassSingleton(String clazzName) {
        return getClassSingleton(ClassUtils.<T>getClass(clazzName));
    }

    public static <T> T getClassInstance(String clazzName, Class[] parameterTypes, Object... args) {
        T instance = null;
        Class<T> clazz = ClassUtils.getClass(clazzName);
        if (clazz != null) {
            try {
                // parameterTypes must match a declared constructor exactly. setAccessible lets
                // private constructors be used too.
                Constructor<T> constructor = clazz.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                instance = constructor.newInstance(args);
            } catch (Exception e) {
                CommLog.exceptionLog(e);
            }
        }
        return instance;
    }

    public static <T> T getClassSingleton(Class<T> clazz) {
        T instance = null;
        if (clazz != null) {
            try {
                // getMethod finds only public methods, including inherited ones. Invoking with a
                // null target works only for a static method; anything else is caught, logged, and
                // gives null.
                Method method = clazz.getMethod("getInstance");
                instance = (T) method.invoke(null);
            } catch (Exception e) {
                CommLog.exceptionLog(e);
            }
        }
        return instance;
    }

    public static <T> T getClassInstance(Class<T> clazz) {
        T instance = null;
        if (clazz != null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                CommLog.exceptionLog(e);
            }
        }
        return instance;
    }
}
