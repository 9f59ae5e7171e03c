/*
 * Classifies a USB device by its vendor id alone, so any product from the same vendor matches.
 * Each check returns false for a null device instead of throwing.
 */
package com.talvatia.pay.device.usb;

import android.hardware.usb.UsbDevice;

/**
 * 按 USB 厂商号识别的设备
 */
public class USBSupper {

    /**
     * 联迪
     */
    private static final int VENDOR_LANDI = 0x1C4F;
    /**
     * 商米内置打印机
     */
    private static final int VENDOR_SUNMI = 0x0519;
    /**
     * 使用新切纸指令的打印机（容大）
     */
    private static final int VENDOR_RONGDA = 0x0FE6;
    /**
     * 八达通读卡器
     */
    private static final int VENDOR_OCTOPUS = 0x0403;

    private static boolean isVendor(UsbDevice device, int vendorId) {
        return device != null && device.getVendorId() == vendorId;
    }

    public static boolean isLandiUsb(UsbDevice device) {
        return isVendor(device, VENDOR_LANDI);
    }

    public static boolean isSummiTicket(UsbDevice device) {
        return isVendor(device, VENDOR_SUNMI);
    }

    public static boolean isNewCutCMD(UsbDevice device) {
        return isVendor(device, VENDOR_RONGDA);
    }

    public static boolean isOctopus(UsbDevice device) {
        return isVendor(device, VENDOR_OCTOPUS);
    }
}
