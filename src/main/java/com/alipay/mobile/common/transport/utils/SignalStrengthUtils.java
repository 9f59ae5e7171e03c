/*
 * Reads values from a SignalStrength object by looking up its methods or fields by name through
 * reflection, so values not exposed as public API can still be requested; each getter only names
 * the method to call. Lookups that find nothing or fail give -1 for numbers and false for
 * booleans, so -1 marks a missing value to callers.
 */
package com.alipay.mobile.common.transport.utils;

import android.telephony.SignalStrength;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SignalStrengthUtils {

    public static final String TAG = SignalStrengthUtils.class.getSimpleName();

    public static int getAsu(SignalStrength signalStrength) {
        return invokeReturnInt(signalStrength, "getAsuLevel");
    }

    public static int getDbm(SignalStrength signalStrength) {
        return invokeReturnInt(signalStrength, "getDbm");
    }

    /**
     * Makes the named field accessible before reading it; -1 is returned when the field is not
     * found or access is refused.
     */
    public static int getFieldInt(SignalStrength signalStrength, String fieldName) {
        Field field = ReflectUtils.getField(SignalStrength.class, fieldName);
        if (null == field) {
            return -1;
        }
        field.setAccessible(true);
        try {
            return (Integer) field.get(signalStrength);
        } catch (IllegalAccessException e) {

        }
        return -1;
    }

    public static int getLteLevel(SignalStrength signalStrength) {
        return invokeReturnInt(signalStrength, "getLteLevel");
    }

    public static int getLteRsrp(SignalStrength signalStrength) {
        return invokeReturnInt(signalStrength, "getLteRsrp");
    }

    public static int getLteRssnr(SignalStrength signalStrength) {
        return invokeReturnInt(signalStrength, "getLteRssnr");
    }

    public static boolean isGsm(SignalStrength signalStrength) {
        return invokeReturnBoolean(signalStrength, "isGsm");
    }

    /**
     * Only access and invocation errors are caught and logged; the cast assumes the named method
     * returns a Boolean.
     */
    public static boolean invokeReturnBoolean(SignalStrength signalStrength, String methodLabel) {
        Method method = ReflectUtils.getMethod(SignalStrength.class, methodLabel);
        if (null == method) {
            return false;
        }
        try {
            return (Boolean) method.invoke(signalStrength);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogCatUtil.error(TAG, "invoke: ", e);
        }
        return false;
    }

    /**
     * Shared by every int getter: a missing method and a failed call both give -1, so callers need
     * no exception handling.
     */
    public static int invokeReturnInt(SignalStrength signalStrength, String methodLabel) {
        Method method = ReflectUtils.getMethod(SignalStrength.class, methodLabel);
        if (null == method) {
            return -1;
        }
        try {
            return (Integer) method.invoke(signalStrength);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogCatUtil.error(TAG, "invoke: ", e);
        }
        return -1;
    }
}
