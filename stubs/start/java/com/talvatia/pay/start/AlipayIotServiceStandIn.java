package com.talvatia.pay.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.DelegateLastClassLoader;

/**
 * Stand-in for the Alipay IoT device service, an app of the face-pay device that can't be had: it installs on the
 * till the service's package, a camera, and the BPaaS-lite bundle that the service hands its apps (a bundle file
 * whose main class is the bundle's stand-in, BPaaSLiteStandIn in stubs/java). Android loads a bundle with a
 * DelegateLastClassLoader, which looks first in the boot class loader, of which the JVM has none under Robolectric:
 * as that loader's shadow (named in the test's Config), it looks in the JVM's platform class loader instead, then in
 * the loader's parent, as the bundle file holds no code that the JVM can read. Used by the tests only.
 */
@Implements(DelegateLastClassLoader.class)
public class AlipayIotServiceStandIn {

    @RealObject
    private DelegateLastClassLoader loader;

    /** Installs the service with its bundle, and a camera, on the till. */
    public static void install() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.alipay.iot.service";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(app.getPackageManager()).installPackage(service);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        File bundle = new File(app.getFilesDir(), "bpaas_bundles/iot-middleware-bpaaslite.jar");
        bundle.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bundle))) {
            zip.putNextEntry(new ZipEntry("main.properties"));
            zip.write("mainClass=com.alipay.iot.bpaas.lite.BPaaSLiteStandIn\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Implementation
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        try {
            return ClassLoader.getPlatformClassLoader().loadClass(name);
        } catch (ClassNotFoundException notInPlatform) {
            return loader.getParent().loadClass(name);
        }
    }
}
