/*
 * Loads an InvocationHandler from a separately installed bundle file and caches it in a lazily
 * created singleton. Under the instance lock, loadHandler finds the bundle file and reads
 * mainClass from its main.properties. It loads that class through a class loader built on the file
 * and instantiates it. The instance is asked, with a "loadHandler" call, for a handler: a returned
 * handler is cached, otherwise the instance itself is. Every call into a handler passes the
 * Context as the proxy argument and the operation name as the first element of the args array.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import dalvik.system.DelegateLastClassLoader;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.util.Properties;

public class LocalHandlerLoader {

    public static final String TAG = "LocalInvocationHandler";

    public static volatile LocalHandlerLoader INSTANCE;

    /**
     * Double-checked locking on the volatile INSTANCE, so only the first callers pay for the class
     * lock.
     */
    public static LocalHandlerLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (LocalHandlerLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalHandlerLoader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Cached handler. It stays null until a load succeeds, so every getHandler call before then
     * retries the whole load.
     */
    public InvocationHandler handler;

    /**
     * Clears the cache under the lock first, then sends the old handler a "reset" call outside the
     * lock. Errors from that call are only logged.
     */
    private void reset(Context context) {
        InvocationHandler oldHandler = this.handler;
        synchronized (this) {
            this.handler = null;
        }
        if (oldHandler != null) {
            try {
                oldHandler.invoke(context, null, new Object[]{"reset", null});
            } catch (Throwable error) {
                Logger2.error(TAG, "invoke onStopJob error", error);
            }
        }
    }

    private InvocationHandler loadHandler(Context context, String packageName) {
        synchronized (this) {
            // A cached handler is returned without touching the bundle file again.
            if (handler != null) {
                return handler;
            }

            try {
                File localFile = BundleFileUtil.findBundleFile(context, "iot-middleware-bpaaslite", true, packageName);
                if (localFile == null) {
                    Logger2.info(TAG, "bpaas-lite bundle not found");
                    reset(context);
                    return null;
                }

                // A missing file, unreadable properties and an empty mainClass each lead to reset
                // and a null return, rather than an exception.
                Properties properties = BundleFileUtil.readProperties(localFile, "main.properties");
                if (properties == null) {
                    Logger2.warn(TAG, "read main.properties file fail!");
                    reset(context);
                    return null;
                }

                String mainClass = properties.getProperty("mainClass");

                if (TextUtils.isEmpty(mainClass)) {
                    Logger2.warn(TAG, "mainClass invalid!");
                    reset(context);
                    return null;
                }

                String classLoaderPath = localFile.getAbsolutePath();
                Logger2.info(TAG, "loadHandler classLoader " + classLoaderPath);
                ClassLoader parentClassLoader = BundleFileUtil.class.getClassLoader();
                ClassLoader classLoader;

                // DelegateLastClassLoader, available from API 27, looks in the bundle file before
                // its parent. Older releases use BundleClassLoader instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    try {
                        classLoader = new DelegateLastClassLoader(classLoaderPath, parentClassLoader);
                    } catch (SecurityException e) {
                        // On SecurityException the file is marked read-only and construction is
                        // retried once. A second failure falls through to the outer catch.
                        Logger2.info(TAG, "setReadOnly " + localFile.setReadOnly() );
                        classLoader = new DelegateLastClassLoader(classLoaderPath, parentClassLoader);
                    }
                } else {
                    try {
                        classLoader = new BundleClassLoader(classLoaderPath, parentClassLoader);
                    } catch (SecurityException e) {
                        Logger2.info(TAG, "setReadOnly " + localFile.setReadOnly());
                        classLoader = new BundleClassLoader(classLoaderPath, parentClassLoader);
                    }
                }
                Class<?> cls = classLoader.loadClass(mainClass);

                InvocationHandler temp = (InvocationHandler) cls.newInstance();
                // The loaded class acts as a bootstrap. Called with "loadHandler" and the bundle
                // path, it may return a different InvocationHandler, which is cached and logged as
                // "bundle". Any other return value caches the bootstrap instance itself, logged as
                // "local".
                Object o = temp.invoke(context, null, new Object[]{"loadHandler", null, classLoaderPath});
                boolean isBundle = false;
                if (o instanceof InvocationHandler) {
                    handler = (InvocationHandler) o;
                    isBundle = true;
                } else {
                    handler = temp;
                }
                String version = null;
                // The version is fetched only for the log line. Any failure leaves it null and
                // does not affect loading.
                try {
                    version = (String) handler.invoke(context, null, new Object[]{"getVersion", null, classLoaderPath});
                } catch (Throwable err) {

                }
                Logger2.info(TAG, "loadHandler from " + (isBundle ? "bundle" : "local") + " success " + DebugUtil.describe(temp) + "; version=" + version);
                return handler;
            } catch (Throwable error) {
                Logger2.error(TAG, "loadHandler error", error);
                return null;
            }
        }
    }

    public InvocationHandler getHandler(Context context, String packageName) {
        return loadHandler(context, packageName);
    }

}
