/*
 * Edits a device address in one of three modes chosen by the constructor. The first mode is a
 * plain field whose value goes to a Callback. The second sets a store printer's IP on its
 * PrintDeviceModel and sends it with DataManager.netTicketUpdateAll. The third is a connection
 * form for a SettingKey: connectKeys maps the key to one setting key per DeviceConnectType
 * ordinal, only types with a non-null slot are offered, and the chosen type and address are
 * written with AppSettingConfig.putData. Each mode ends by calling the refresh listener when one
 * was given; in the printer mode this happens only after the network reply.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备地址：直接回调输入的地址，或修改打印机的 IP，或设置某类打印机/条码秤的连接方式
 * （内置、USB 设备、蓝牙 MAC、网络 IP）并保存到对应的设置项，保存后刷新
 */
public class InputDeviceDialog extends FormDialog {

    private final String title;
    private final String value;
    /**
     * Set only by the first constructor; the other two leave it null, so the confirm handler skips
     * it.
     */
    private Callback callback;
    /**
     * Non-null only after the SettingKey constructor, and makes buildForm switch to
     * buildSettingForm.
     */
    private SettingKey settingKey;
    /**
     * When set, the confirmed address is stored on this model and sent to the server before
     * refreshing.
     */
    private PrintDeviceModel printDeviceModel;
    private OnRefreshDataListener refreshListener;

    public InputDeviceDialog(String title, String value, Callback callback) {
        this.title = title;
        this.value = value;
        this.callback = callback;
    }

    public InputDeviceDialog(SettingKey settingKey, OnRefreshDataListener refreshListener) {
        this.settingKey = settingKey;
        this.title = settingKey.title;
        // Left null because buildSettingForm reads the stored addresses itself.
        this.value = null;
        this.refreshListener = refreshListener;
    }

    public InputDeviceDialog(PrintDeviceModel model, OnRefreshDataListener refreshListener) {
        this.printDeviceModel = model;
        this.title = model.getTmNameCn();
        this.value = model.getPrintIp();
        this.refreshListener = refreshListener;
    }

    /**
     * 设备项在各连接方式下保存地址的设置项，顺序为 内置、USB、网络、蓝牙；null 为不支持该方式
     */
    private static SettingKey[] connectKeys(SettingKey key) {
        // The array is indexed by DeviceConnectType.ordinal(), so its four slots must follow the
        // enum's declaration order. For example, for L3_WMXPDYJ the fourth slot is null, so
        // buildSettingForm offers no entry for that type. A slot holding key itself means that
        // type stores no separate address.
        switch (key) {
            case L3_XPDYJ:
                return new SettingKey[]{key, SettingKey.L3_USBDYJ, SettingKey.L3_WLDYJ, SettingKey.L3_BLDYJ};
            case L3_WMXPDYJ:
                return new SettingKey[]{key, SettingKey.L3_WMUSBDYJ, SettingKey.L3_WMWLDYJ, null};
            case L3_WDXPDYJ:
                return new SettingKey[]{key, SettingKey.L3_WDUSBDYJ, SettingKey.L3_WDWLDYJ, null};
            case L3_PDDXPDYJ:
                return new SettingKey[]{null, SettingKey.L3_USBDYJ, SettingKey.L3_PDDWLDYJ, null};
            case L3_BQDYJ:
                return new SettingKey[]{null, SettingKey.L3_USBBQJ, SettingKey.L3_WLBQJ, SettingKey.L3_BLBQJ};
            case L3_JPDYJ:
                return new SettingKey[]{null, SettingKey.L3_USBJQDYJ, null, null};
            // Any key without its own case, L3_TMC included, gets only the network slot.
            default:
                return new SettingKey[]{null, null, SettingKey.L3_WLTMC, null};
        }
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        // The setting form is built instead of the single field and returns before the field below
        // is added.
        if (settingKey != null) {
            buildSettingForm(form);
            return;
        }
        EditText ipEt = form.addEdit(null, value, 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String ip = DialogForm.textOf(ipEt);
            // An empty address keeps the dialog open and uses the title as the toast text.
            if (TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(title);
                return;
            }
            dismiss();
            // The address is passed as the third argument, with success true and an empty message.
            if (callback != null) callback.onCallback(true, "", ip);
            if (printDeviceModel != null) {
                // 门店的打印机：地址保存到后台，再刷新
                printDeviceModel.setPrintIp(ip);
                DataManager.getInstance().netTicketUpdateAll(Collections.singletonList(printDeviceModel), status -> {
                    if (!status.success) AppInfoUtils.toast(status.msg);
                    if (refreshListener != null) refreshListener.onRefreshData();
                });
                return;
            }
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }

    private void buildSettingForm(DialogForm form) {
        SettingKey[] keys = connectKeys(settingKey);
        DeviceConnectType[] allTypes = DeviceConnectType.values();
        List<DeviceConnectType> types = new ArrayList<>();
        List<String> typeNames = new ArrayList<>();
        for (DeviceConnectType type : allTypes) {
            if (keys[type.ordinal()] != null) {
                types.add(type);
                typeNames.add(type.getTitle());
            }
        }
        ListView typeLv = form.addList(typeNames, ListView.CHOICE_MODE_SINGLE);
        // 条码秤与价签机只有一种连接方式，其它打印机的连接方式保存在设备项本身
        boolean typeInKey = settingKey != SettingKey.L3_JPDYJ && settingKey != SettingKey.L3_TMC;
        // Keys other than L3_JPDYJ and L3_TMC store their chosen connect type as an int in their
        // own setting. The other two store none, so -1 matches no type and the first offered type
        // stays checked. If the stored value equals, say, the network type's value, checked
        // becomes that type's index in the filtered list, not its ordinal.
        int current = typeInKey ? AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(settingKey)) : -1;
        int checked = 0;
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getValue() == current) checked = i;
        }
        typeLv.setItemChecked(checked, true);
        EditText addressEt = form.addEdit("IP / MAC", "", 0);
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        // Devices are copied into a list once, so a row index in usbLv still maps to the same
        // UsbDevice at confirm. A missing UsbManager gives an empty list.
        List<UsbDevice> devices = new ArrayList<>(usbManager == null ? new ArrayList<>() : usbManager.getDeviceList().values());
        ListView usbLv = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_SINGLE);
        // Relies on addList having given the list a string ArrayAdapter; rows are added in the
        // same order as devices.
        ArrayAdapter<String> usbAdapter = (ArrayAdapter<String>) usbLv.getAdapter();
        for (UsbDevice device : devices) {
            usbAdapter.add((device.getProductName() == null ? device.getDeviceName() : device.getProductName())
                    + "  " + device.getVendorId() + ":" + device.getProductId());
        }
        // Shows the address field only for network and Bluetooth, and the USB list only for USB.
        // For types with a separate setting key, it loads that key's stored address into the
        // field. Math.max(0, …) treats no selection as the first offered type.
        Runnable showType = () -> {
            DeviceConnectType type = types.get(Math.max(0, typeLv.getCheckedItemPosition()));
            SettingKey valueKey = keys[type.ordinal()];
            addressEt.setVisibility(type == DeviceConnectType.NETWORK || type == DeviceConnectType.BLTTOCH ? android.view.View.VISIBLE : android.view.View.GONE);
            usbLv.setVisibility(type == DeviceConnectType.USB ? android.view.View.VISIBLE : android.view.View.GONE);
            if (valueKey != settingKey) {
                addressEt.setText(AppSettingConfig.valueToString(AppSettingConfig.getItemByUuid(valueKey)));
            }
        };
        typeLv.setOnItemClickListener((parent, view, position, id) -> showType.run());
        // Run once so the initial visibility and address match the preselected type.
        showType.run();
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            DeviceConnectType type = types.get(Math.max(0, typeLv.getCheckedItemPosition()));
            SettingKey valueKey = keys[type.ordinal()];
            String address;
            if (type == DeviceConnectType.USB) {
                int position = usbLv.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    AppInfoUtils.toast(type.getTitle());
                    return;
                }
                // The stored USB address is vendorId:productId; for example, vendor 1155 and
                // product 22304 give "1155:22304".
                address = devices.get(position).getVendorId() + ":" + devices.get(position).getProductId();
            } else {
                address = DialogForm.textOf(addressEt);
            }
            // An address is required only when the type writes to its own key; the type whose slot
            // is settingKey itself saves with none.
            if (valueKey != settingKey && TextUtils.isEmpty(address)) {
                AppInfoUtils.toast(type.getTitle());
                return;
            }
            if (typeInKey) {
                AppSettingConfig.putData(settingKey, type.getValue());
            }
            // Skipped when the slot is settingKey itself, so the type value written above is not
            // overwritten by the address.
            if (valueKey != settingKey) {
                AppSettingConfig.putData(valueKey, address);
            }
            dismiss();
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }
}
