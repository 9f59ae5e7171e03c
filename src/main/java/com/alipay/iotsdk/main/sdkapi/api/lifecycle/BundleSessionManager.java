/*
 * Starts a component known only by class name: loads it reflectively, builds a fresh instance and
 * calls a public method that takes a Context.
 */
package com.alipay.iotsdk.main.sdkapi.api.lifecycle;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class BundleSessionManager {
    public static void callVoidMethod(String className, String methodName, Context context) {
        try {
            Log.i("BundleSessionManager", className + ":" + methodName);
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName, Context.class);
            // Each call makes a new instance, so the target needs a public no-argument
            // constructor; failures are only printed.
            Object newInstance = cls.newInstance();
            method.invoke(newInstance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void earlyStart(Context context) {
        callVoidMethod("com.alipay.iotsdk.base.engine.biz.engine.RuleEngineServiceImpl", "earlyStart", context);
    }
}
