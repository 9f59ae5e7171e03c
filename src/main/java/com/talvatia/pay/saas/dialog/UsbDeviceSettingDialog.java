/*
 * Base dialog that binds one attached USB device to a setting key. It lists the attached devices,
 * names each by its vendor id and product id joined with a colon, and checks the one already
 * saved. It saves the chosen key, or an empty value on Clear, then closes and tells the refresh
 * listener. Subclasses supply only the key.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.ListView;

import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;

import java.util.ArrayList;
import java.util.List;

/**
 * USB 外设设置：列出已接入的 USB 设备，选中的以 "厂商号:产品号" 保存到设置项，可清除
 */
public abstract class UsbDeviceSettingDialog extends FormDialog {

    private final SettingKey settingKey;
    private final OnRefreshDataListener refreshListener;

    protected UsbDeviceSettingDialog(SettingKey settingKey, OnRefreshDataListener refreshListener) {
        this.settingKey = settingKey;
        this.refreshListener = refreshListener;
    }

    @Override
    protected CharSequence getTitle() {
        return settingKey.title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        // Without a USB service the list is empty. Copying the device map's values gives index
        // access that matches list positions.
        List<UsbDevice> devices = new ArrayList<>(usbManager == null ? new ArrayList<>() : usbManager.getDeviceList().values());
        String saved = AppSettingConfig.valueToString(AppSettingConfig.getItemByUuid(settingKey));
        List<String> names = new ArrayList<>();
        for (UsbDevice device : devices) {
            // The label uses the product name when present, otherwise the system device name,
            // followed by the key.
            names.add((device.getProductName() == null ? device.getDeviceName() : device.getProductName())
                    + "  " + key(device));
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < devices.size(); i++) {
            // With single choice, if two devices share a key, the later one ends up checked.
            if (key(devices.get(i)).equals(saved)) listView.setItemChecked(i, true);
        }
        // Clear saves an empty value and closes the dialog right away.
        form.addButton("Clear", false, v -> save(""));
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int position = listView.getCheckedItemPosition();
            // With nothing checked, confirm saves the stored value again, then still closes and
            // refreshes.
            save(position == ListView.INVALID_POSITION ? saved : key(devices.get(position)));
        });
    }

    private static String key(UsbDevice device) {
        // Vendor 1234 and product 5678 give "1234:5678".
        return device.getVendorId() + ":" + device.getProductId();
    }

    private void save(String value) {
        // The value is stored before the refresh listener runs, so the listener reads the new
        // setting.
        AppSettingConfig.putData(settingKey, value);
        dismiss();
        if (refreshListener != null) refreshListener.onRefreshData();
    }
}
