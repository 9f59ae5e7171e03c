/*
 * Singleton around UsbManager that lists printer-class USB devices and asks the user for access to
 * them. requestPermission registers a broadcast receiver on first use, stores the callback under
 * the device name, and starts a permission request whose answer arrives as a broadcast. The
 * receiver removes the matching callback and calls it with the granted flag. The callbacks map is
 * locked because both requestPermission and the receiver touch it.
 */
package com.talvatia.pay.device.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.device.listener.OnUsbPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * USB 设备列表与权限申请
 */
public class USBController {

    private static final String ACTION_USB_PERMISSION = "com.talvatia.pay.device.USB_PERMISSION";
    /**
     * Created on the first getInstance call and kept in a static field from then on.
     */
    private static USBController instance;

    private final Context context;
    private final UsbManager usbManager;
    /**
     * Pending callbacks keyed by device name; a second request for the same device replaces the
     * first, so only the latest caller is answered.
     */
    private final Map<String, OnUsbPermissionCallback> callbacks = new HashMap<>();
    private boolean registered;

    public static synchronized USBController getInstance() {
        if (instance == null) {
            instance = new USBController(AppGlobals.get());
        }
        return instance;
    }

    private USBController(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            OnUsbPermissionCallback callback;
            synchronized (callbacks) {
                // Broadcasts without a device, or for a device no one is waiting on, are ignored;
                // remove makes each callback fire at most once.
                callback = device == null ? null : callbacks.remove(device.getDeviceName());
            }
            if (callback != null) {
                callback.onUsbPermissionEvent(device, granted);
            }
        }
    };

    /**
     * 打印机类 USB 设备（接口类 7）
     *
     * @param deviceName 只找这个设备名，null 时全部
     */
    public List<UsbDevice> findAllUsbPrinter(String deviceName) {
        List<UsbDevice> list = new ArrayList<>();
        if (usbManager == null) {
            return list;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (deviceName != null && !deviceName.equals(device.getDeviceName())) {
                continue;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                // A device is added once, as soon as any of its interfaces reports the printer
                // class.
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    list.add(device);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 已有权限时返回true；否则申请权限，结果通过 callback 返回
     */
    public boolean requestPermission(UsbDevice device, OnUsbPermissionCallback callback) {
        if (usbManager == null || device == null) {
            return false;
        }
        // When access is already granted, true is returned at once and the callback is never
        // called.
        if (usbManager.hasPermission(device)) {
            return true;
        }
        synchronized (callbacks) {
            if (!registered) {
                IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                // The export flag exists from API 33 on; NOT_EXPORTED keeps other apps from
                // sending to this receiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                registered = true;
            }
            callbacks.put(device.getDeviceName(), callback);
        }
        // The explicit package keeps the broadcast inside this app, and FLAG_MUTABLE lets the
        // system add the device and granted extras that the receiver reads.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        return false;
    }
}
