package com.alipay.iot.bpaas.api.ability;

import dalvik.system.PathClassLoader;

/**
 * Loads the classes of a BPaaS bundle file on systems without DelegateLastClassLoader.
 */
public class BundleClassLoader extends PathClassLoader {
    public BundleClassLoader(String bundlePath, ClassLoader parent) {
        super(bundlePath, parent);
    }
}
