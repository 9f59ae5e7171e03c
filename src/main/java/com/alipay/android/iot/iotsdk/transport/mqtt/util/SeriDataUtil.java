package com.alipay.android.iot.iotsdk.transport.mqtt.util;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tool class for message transform.
 */
public class SeriDataUtil {
    public static final String TAG = "SeriDataUtil";
    
    /**
     * Parse given payload into data object.
     *  
     * @param <T>         Generic type for return.
     * @param messageClass Class for data transform. If null, RETURN NULL. Since this is must. Data-proto is required
     * @param payload     Raw payload bytes to be parsed. If null, use new byte[0].
     * @return          Data objection if parse succeeds. Null if not support proto. Throwable for parse fails.
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static <T> T deserilizePb3(Class<T> messageClass, byte[] payload) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (null == messageClass) {
            LogUtil.warn(TAG, "[deserilizePb3] messageClass is null.");
            return null;
        }
        if (null == payload || payload.length < 0) {
            LogUtil.warn(TAG, "[deserilizePb3] payload length < 0.");
            payload = new byte[0];
        }
        
        // Only classes that pass the full-protobuf, lite-protobuf or byte[] checks go on. Any
        // other class returns null instead of throwing, so callers must treat null as
        // "unsupported".
        boolean supported = isSupportedDataProto(messageClass);
        if (!supported) {
            return null;
        }
        if (isByteArray(messageClass)) {
            return (T) payload;
        }
        
        // getDeclaredMethod looks only at methods declared on messageClass itself, not inherited
        // ones. A class without its own parseFrom(byte[]) raises NoSuchMethodException to the
        // caller.
        Method parseFrom = messageClass.getDeclaredMethod("parseFrom", new Class[]{byte[].class});
        // parseFrom is static, so the receiver argument is ignored. Parse failures arrive wrapped
        // in InvocationTargetException.
        return (T)parseFrom.invoke(messageClass, new Object[]{payload});
    }
    
    /**
     * True for byte[] and also for any supertype of it, such as Object, because the check runs
     * from messageClass towards byte[].
     */
    public static final boolean isByteArray(Class messageClass) {
        boolean isDirectByteDataProto = false;
        if (messageClass.isAssignableFrom(byte[].class)) {
            isDirectByteDataProto = true;
        }
        return isDirectByteDataProto;
    }
    
    public static final boolean isGoogleProtobuf(Class messageClass) {
        boolean isGoogleProtobuf = false;
        String logMsg = "";

        Class generatedMessageV3Class = null;
        try {
            // The class is looked up by name so protobuf stays an optional runtime dependency. If
            // it is absent, this returns false without logging.
            generatedMessageV3Class = Class.forName("com.google.protobuf.GeneratedMessageV3");
        } catch (Throwable e) {
            // Protobuf runtime not available.
            return false;
        }
        
        if (null == generatedMessageV3Class) {
            logMsg = "[isGoogleProtobuf] generatedMessageV3Class is null";
        } else {
            boolean isAssignable = generatedMessageV3Class.isAssignableFrom(messageClass);
            if (isAssignable) {
                isGoogleProtobuf = true;
            } else {
                logMsg = "[isGoogleProtobuf] GeneratedMessageV3 not assignable from messageClass = " + messageClass.getName();
            }
        }
        
        // Every non-match is logged. A lite or byte[] class passed through isSupportedDataProto
        // therefore logs a warning here first.
        if (!isGoogleProtobuf) {
            LogUtil.warn(TAG, logMsg);
        }
        return isGoogleProtobuf;
    }
    
    public static final boolean isGoogleProtobufLite(Class messageClass) {
        boolean isGoogleProtobufLite = false;
        String logMsg = "";

        Class generatedMessageLiteClass = null;
        try {
            // Same optional lookup as the full runtime. A missing lite runtime gives false
            // silently.
            generatedMessageLiteClass = Class.forName("com.google.protobuf.GeneratedMessageLite");
        } catch (Throwable e) {
            // Protobuf lite runtime not available.
            return false;
        }
        
        if (null == generatedMessageLiteClass) {
            logMsg = "[isGoogleProtobufLite] generatedMessageLiteClass is null";
        } else {
            boolean isAssignable = generatedMessageLiteClass.isAssignableFrom(messageClass);
            if (isAssignable) {
                isGoogleProtobufLite = true;
            } else {
                logMsg = "[isGoogleProtobufLite] GeneratedMessageLite not assignable from messageClass = " + messageClass.getName();
            }
        }
        
        if (!isGoogleProtobufLite) {
            LogUtil.warn(TAG, logMsg);
        }
        return isGoogleProtobufLite;
    }
    
    /**
     * Checks run in order: full protobuf, then lite, then raw byte[]. The first match makes the
     * class supported.
     */
    public static boolean isSupportedDataProto(Class messageClass) {
        boolean isSupported = false;
        
        boolean isGoogleProtobuf = isGoogleProtobuf(messageClass);
        // Short-circuit: the lite lookup and its warning are skipped once the full check succeeds.
        boolean isGoogleProtobufLite = !isGoogleProtobuf && isGoogleProtobufLite(messageClass);

        if (isGoogleProtobuf || isGoogleProtobufLite) {
            isSupported = true;
        } else {
            boolean isDirectByteDataProto = isByteArray(messageClass);
            if (isDirectByteDataProto) {
                isSupported = true;
            } else {
                LogUtil.warn(TAG, "[isSupportedDataProto] Unknown message data proto. messageClass = " + messageClass.getName());
            }
        }
        return isSupported;
    }

    /**
     * Serialize data object to bytes.
     *  
     * @param object    Data object to be serialized. If null, return null.
     * @return          Data object-serialized bytes. Null for invalid object.
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static byte[] serializePb3(Object object) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
        if (null == object) {
            LogUtil.warn(TAG, "[serializePb3] object is null.");
            return null;
        }
        
        // getMethod also finds an inherited public toByteArray, unlike the declared-only lookup in
        // deserilizePb3. An object without one throws NoSuchMethodException.
        Method toByteArray = object.getClass().getMethod("toByteArray", new Class[]{});
        return (byte[])toByteArray.invoke(object, new Object[]{});
    }
}
