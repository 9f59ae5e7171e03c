/*
 * Looks up the Application once, through reflection on the framework's ActivityThread, and caches
 * it for later calls.
 */
package com.talvatia.pay.baselibrary.util;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * 应用的 Application，取自当前进程的 ActivityThread
 */
public class AppGlobals {

    private static Application application;

    public static Application get() {
        if (application == null) {
            try {
                Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                // A null result, which occurs before the app is created, is not kept, so later
                // calls try again.
                application = (Application) method.invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return application;
    }
}
