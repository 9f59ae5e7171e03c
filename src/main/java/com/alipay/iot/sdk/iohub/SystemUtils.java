package com.alipay.iot.sdk.iohub;

import android.content.Context;
import android.content.Intent;

import com.alipay.iot.util.AlipayIoTServiceUtil;

public class SystemUtils {
    /**
     * True when the device's own IoT service (com.alipay.iot.service, answering its action) or
     * iohub4pos is installed, so the SDK talks to it instead of running its own service.
     */
    public static boolean isSingleServiceMode(Context context) {
        boolean serviceResolves = context.getPackageManager().resolveService(new Intent("com.alipay.iot.service"), 0) != null;
        boolean serviceInstalled = AlipayIoTServiceUtil.isPackageInstalled(context, "com.alipay.iot.service");
        boolean iohubInstalled = AlipayIoTServiceUtil.isPackageInstalled(context, "com.alipay.iot.iohub4pos");
        return (serviceInstalled && serviceResolves) || iohubInstalled;
    }
}
