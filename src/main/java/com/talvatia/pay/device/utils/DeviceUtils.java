package com.talvatia.pay.device.utils;

import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 串口波特率
     */
    public static final List<String> RATE_LIST = Arrays.asList("1200", "2400", "4800", "9600", "19200",
            "38400", "57600", "115200");

    /**
     * USB 设备的显示名：厂商 产品（VID/PID）
     */
    public static String getUSBName(UsbDevice device) {
        if (device == null) {
            return "";
        }
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(device.getManufacturerName())) {
            name.append(device.getManufacturerName()).append(' ');
        }
        if (!TextUtils.isEmpty(device.getProductName())) {
            name.append(device.getProductName()).append(' ');
        }
        name.append('(').append(device.getVendorId()).append('/').append(device.getProductId()).append(')');
        return name.toString();
    }

    /**
     * 屏幕对角线小于7英寸
     */
    public static boolean isSmallScreen() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y) < 7;
    }
}
