/*
 * Lets the user pick a printer manufacturer and a connection, either a network IP or a chosen USB
 * device. It then sends printer commands built by PrintDeviceCmdHelps: an instruction-mode switch,
 * a character code page switch or a self-test page. Network commands go to port 9100 of the
 * entered IP on a new thread. USB commands are written once USB permission is held, also on a new
 * thread, and results come back as toasts posted to the UI thread. Picker dialogs update the
 * shared fields companyIndex, connectType, usbDevice, codePageItem and printMode, and each send
 * reads them. The confirm button only dismisses the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.listener.OnUsbPermissionCallback;
import com.talvatia.pay.device.usb.USBController;
import com.talvatia.pay.device.usb.UsbPrinter;
import com.talvatia.pay.device.utils.DeviceUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.print.PrintDeviceCmdHelps;
import com.talvatia.pay.saas.print.PrinterCmdMinaClient;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.IPEditView;
import com.talvatia.pay.translate.I18nUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打印设备设置弹窗
 */
public class PrintDeviceSettingDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "PrintDeviceSettingDialog";
    private TextView companyTv;
    private TextView modeTv;
    private TextView deviceTypeTv;
    private TextView usbInfoTv;
    private View usbLayout;
    private IPEditView ipEditView;
    private Button switchCharsetBtn;
    private Button selfTestBtn;

    /**
     * The key and name lists come from the keySet and values of the same map, which iterate in the
     * same order. So companyIndex selects the matching key (getCompany) and display name in both
     * lists.
     */
    private final List<String> companyKeyList = new ArrayList<>(DataConstants.TmModelType.DEVICE_TYPE_MAP.keySet());
    private final List<String> companyNameList = new ArrayList<>(DataConstants.TmModelType.DEVICE_TYPE_MAP.values());
    /**
     * Index 0 is the network connection and index 1 is USB. showConnectTypeSelect and
     * updateConnectView rely on this order.
     */
    private final List<String> connectNameList = Arrays.asList(DeviceConnectType.NETWORK.getTitle(), DeviceConnectType.USB.getTitle());
    private final List<I18nUtils.LanguageConfigItem> languageList = new ArrayList<>(Arrays.asList(I18nUtils.LanguageConfigItem.values()));

    /**
     * Field initializers run in declaration order, so companyKeyList is filled before this runs.
     * If that key is absent, indexOf returns -1 and Math.max picks the first company.
     */
    private int companyIndex = Math.max(companyKeyList.indexOf("LAN-JB-CD-ZDJ"), 0);
    private DeviceConnectType connectType = DeviceConnectType.NETWORK;
    private UsbDevice usbDevice;
    private I18nUtils.LanguageConfigItem codePageItem;
    private int printMode = 0;

    public PrintDeviceSettingDialog() {
        this.isCanKeyBoard = false;
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_print_device_setting_layout;
    }

    @Override
    protected void initView() {
        companyTv = (TextView) findViewById(R.id.companyTv);
        companyTv.setOnClickListener(this);
        companyTv.setText(companyNameList.get(companyIndex));
        deviceTypeTv = (TextView) findViewById(R.id.deviceTypeTv);
        deviceTypeTv.setOnClickListener(this);
        usbLayout = findViewById(R.id.usbLayout);
        usbInfoTv = (TextView) findViewById(R.id.usbInfoTv);
        usbInfoTv.setOnClickListener(this);
        ipEditView = (IPEditView) findViewById(R.id.ipEditView);
        modeTv = (TextView) findViewById(R.id.modeTv);
        modeTv.setOnClickListener(this);
        // The initial company may be a Star raster model, so the mode is normalized and its label
        // set before any user choice.
        updateModeView();

        switchCharsetBtn = (Button) findViewById(R.id.switchCharsetBtn);
        switchCharsetBtn.setOnClickListener(this);
        selfTestBtn = (Button) findViewById(R.id.selfTestBtn);
        selfTestBtn.setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);

        updateConnectView();
    }

    @Override
    public void onClick(View v) {
        // A second click within the fast-double-click window is ignored, so quick taps do not open
        // a second picker or send a command twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.companyTv:
                showCompanySelect();
                break;
            case R.id.modeTv:
                showModeSelect();
                break;
            case R.id.deviceTypeTv:
                showConnectTypeSelect();
                break;
            case R.id.usbInfoTv:
                showUsbDeviceSelect();
                break;
            case R.id.switchCharsetBtn:
                showCodePageSelect();
                break;
            case R.id.selfTestBtn:
                printSelfTest();
                break;
            case R.id.confirmBtn:
                dismiss();
                break;
        }
    }

    private void showCompanySelect() {
        new SelectListDialog<String>(I18nUtils.getString(R.string.xuan_ze_chang_jia), companyIndex, companyNameList, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int position, String content) {
                companyIndex = position;
                companyTv.setText(content);
                // A code page chosen for the previous company is dropped, so the self-test reports
                // the default code page name until a new one is sent.
                codePageItem = null;
                updateModeView();
            }

            @Override
            public String getItemText(String item) {
                return item;
            }
        }).show();
    }

    private void showConnectTypeSelect() {
        new SelectListDialog<String>(I18nUtils.getString(R.string.xuan_ze_lian_jie_fang_shi), connectType == DeviceConnectType.USB ? 1 : 0, connectNameList, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int position, String content) {
                // Maps the picker position back through connectNameList's order: 1 means USB and
                // anything else means network.
                connectType = position == 1 ? DeviceConnectType.USB : DeviceConnectType.NETWORK;
                updateConnectView();
            }

            @Override
            public String getItemText(String item) {
                return item;
            }
        }).show();
    }

    /**
     * Keeps printMode consistent with the company. For example, mode 2 becomes 0 after switching
     * to a non-Star-raster company, while mode 1 is kept.
     */
    private void updateModeView() {
        // Star raster printers are fixed to mode 2; other printers fall back to mode 0
        if (PrintDeviceCmdHelps.isStarRaster(getCompany())) {
            printMode = 2;
        } else if (printMode == 2) {
            printMode = 0;
        }
        modeTv.setText(PrintDeviceCmdHelps.getModeName(printMode));
    }

    private void updateConnectView() {
        boolean usb = connectType == DeviceConnectType.USB;
        ipEditView.setVisibility(usb ? View.GONE : View.VISIBLE);
        usbLayout.setVisibility(usb ? View.VISIBLE : View.GONE);
        deviceTypeTv.setText(usb ? connectNameList.get(1) : connectNameList.get(0));
    }

    private void showUsbDeviceSelect() {
        // An empty result ends here with a toast. The picker opens with no preselected row (-1),
        // and a confirmed device is used for later USB sends.
        List<UsbDevice> list = USBController.getInstance().findAllUsbPrinter(null);
        if (list.isEmpty()) {
            toast(I18nUtils.getString(R.string.mei_you_ke_xuan_ze_de_usbshe_bei));
            return;
        }
        new SelectListDialog<UsbDevice>(I18nUtils.getString(R.string.xuan_ze_usbshe_bei), -1, list, new SelectListDialog.OnSelectListListener<UsbDevice>() {
            @Override
            public void onSelectConfirm(int position, UsbDevice content) {
                usbDevice = content;
                usbInfoTv.setText(DeviceUtils.getUSBName(content));
            }

            @Override
            public String getItemText(UsbDevice item) {
                return DeviceUtils.getUSBName(item);
            }
        }).show();
    }

    private void showModeSelect() {
        if (!PrintDeviceCmdHelps.isSupportModeSwitch(getCompany())) {
            toast(companyNameList.get(companyIndex) + I18nUtils.getString(R.string.bu_zhi_chi_qie_huan_zhi_ling_mo_shi));
            return;
        }
        // Only modes 0 and 1 are offered, so mode 2 is reached only through updateModeView for
        // Star raster companies.
        List<String> modeNameList = Arrays.asList(PrintDeviceCmdHelps.getModeName(0), PrintDeviceCmdHelps.getModeName(1));
        new SelectListDialog<String>(I18nUtils.getString(R.string.qie_huan_zhi_ling_mo_shi), printMode, modeNameList, new SelectListDialog.OnSelectListListener<String>() {
            @Override
            public void onSelectConfirm(int position, String content) {
                switchPrintMode(position);
            }

            @Override
            public String getItemText(String item) {
                return item;
            }
        }).show();
    }

    private void switchPrintMode(int mode) {
        // A null command means the company has no command for that mode. Nothing changes then, and
        // checkConnectConfig is not even consulted.
        byte[] cmd = PrintDeviceCmdHelps.getModeSwitchCmd(getCompany(), mode);
        if (cmd == null) {
            toast(companyNameList.get(companyIndex) + I18nUtils.getString(R.string.bu_zhi_chi_qie_huan_zhi_ling_mo_shi));
            return;
        }
        if (!checkConnectConfig()) {
            return;
        }
        // The mode and its label are set once a command exists and a connection is configured,
        // before and regardless of whether the send succeeds.
        printMode = mode;
        modeTv.setText(PrintDeviceCmdHelps.getModeName(printMode));
        sendCommand(cmd, I18nUtils.getString(R.string.qie_huan_zhi_ling_mo_shi_o) + PrintDeviceCmdHelps.getModeName(mode) + ")");
    }

    private void showCodePageSelect() {
        // Preselects the code page last sent, or no row (-1) when none has been sent since the
        // dialog opened or the company changed.
        int index = codePageItem == null ? -1 : languageList.indexOf(codePageItem);
        new SelectListDialog<I18nUtils.LanguageConfigItem>(I18nUtils.getString(R.string.xuan_ze_zi_fu_ye_yu_yan), index, languageList, new SelectListDialog.OnSelectListListener<I18nUtils.LanguageConfigItem>() {
            @Override
            public void onSelectConfirm(int position, I18nUtils.LanguageConfigItem content) {
                switchCodePage(content);
            }

            @Override
            public String getItemText(I18nUtils.LanguageConfigItem item) {
                return item.languageName;
            }
        }).show();
    }

    private void switchCodePage(I18nUtils.LanguageConfigItem item) {
        // As with the mode switch, codePageItem is stored only after a command exists and the
        // connection is configured, even if the send later fails.
        byte[] cmd = PrintDeviceCmdHelps.getCodePageCmd(getCompany(), item.language);
        if (cmd == null) {
            toast(companyNameList.get(companyIndex) + I18nUtils.getString(R.string.bu_zhi_chi_qie_huan_wei) + item.languageName + I18nUtils.getString(R.string.zi_fu_ye));
            return;
        }
        if (!checkConnectConfig()) {
            return;
        }
        codePageItem = item;
        sendCommand(cmd, I18nUtils.getString(R.string.qie_huan_zi_fu_ye_o) + item.languageName + ")");
    }

    private void printSelfTest() {
        if (!checkConnectConfig()) {
            return;
        }
        // Labels the target printed on the test page: for USB, "USB-" followed by the chosen
        // device's shown name; for network, a localized prefix followed by the IP text.
        String deviceSn = isUsbConnect() ? "USB-" + usbInfoTv.getText() : I18nUtils.getString(R.string.wang_luo_f) + getIpContent();
        // The self-test also reports the current printMode and code page name, so it reflects any
        // earlier successful or failed switch.
        byte[] cmd = PrintDeviceCmdHelps.buildSelfTestCmd(getCompany(), companyNameList.get(companyIndex), deviceSn, printMode, getCodePageName());
        if (cmd == null) {
            toast(I18nUtils.getString(R.string.fa_song_shi_bai_b_2));
            return;
        }
        sendCommand(cmd, I18nUtils.getString(R.string.da_yin_zi_jian_ye));
    }

    private void sendCommand(byte[] command, String action) {
        // Checked again here, although each caller has checked before changing its state.
        if (!checkConnectConfig()) {
            return;
        }
        XLog.i(TAG + ' ' + action + " 指令：" + bytesToHex(command));
        if (isUsbConnect()) {
            toast(action + I18nUtils.getString(R.string.zhi_ling_fa_song_zhong));
            writeUsbCommand(usbDevice, command, action);
        } else {
            // The IP is read from the view here on the calling thread, and the background thread
            // uses only this captured value.
            String ip = getIpContent();
            toast(action + I18nUtils.getString(R.string.zhi_ling_fa_song_zhong));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the UI thread because sendCommand is given the IP, fixed port
                        // 9100 and bytes and is wrapped in a try/catch. Any exception becomes a
                        // failure toast containing its message.
                        new PrinterCmdMinaClient().sendCommand(ip, 9100, command);
                        toastOnUi(action + I18nUtils.getString(R.string.fa_song_cheng_gong));
                    } catch (Exception e) {
                        XLog.e(TAG + ' ' + action + " 发送失败：" + e.getMessage());
                        toastOnUi(action + I18nUtils.getString(R.string.fa_song_shi_bai_b_2) + e.getMessage());
                    }
                }
            }).start();
        }
    }

    private void writeUsbCommand(UsbDevice usbDevice, byte[] command, String action) {
        // If requestPermission returns true, the write starts right away below. Otherwise the
        // callback's isPermission decides whether the write runs or a no-permission toast is
        // shown.
        boolean hasPermission = USBController.getInstance().requestPermission(usbDevice, new OnUsbPermissionCallback() {
            @Override
            public void onUsbPermissionEvent(UsbDevice usbDevice, boolean isPermission) {
                if (isPermission) {
                    doUsbWrite(usbDevice, command, action);
                } else {
                    toastOnUi(I18nUtils.getString(R.string.mei_you_usbquan_xian_dwu_fa_fa_song_zhi_ling));
                }
            }
        });
        if (hasPermission) {
            doUsbWrite(usbDevice, command, action);
        }
    }

    private void doUsbWrite(UsbDevice usbDevice, byte[] command, String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsbPrinter usbPrinter = null;
                try {
                    // Falls back to the stored activity when getContext returns null, as it does
                    // once the fragment is detached, for example after confirm closed the dialog.
                    Context context = getContext() != null ? getContext() : activity;
                    usbPrinter = new UsbPrinter(context, usbDevice);
                    usbPrinter.writeBytes(command);
                    toastOnUi(action + I18nUtils.getString(R.string.fa_song_cheng_gong));
                } catch (Exception e) {
                    XLog.e(TAG + ' ' + action + " 发送失败：" + e.getMessage());
                    toastOnUi(action + I18nUtils.getString(R.string.fa_song_shi_bai_b_2) + e.getMessage());
                } finally {
                    // The printer is closed whether the write succeeds or throws, but only if its
                    // constructor completed.
                    if (usbPrinter != null) {
                        usbPrinter.close();
                    }
                }
            }
        }).start();
    }

    private boolean checkConnectConfig() {
        // USB sends need a device picked through showUsbDeviceSelect, and network sends need
        // non-empty IP text. Each failure shows its own toast and returns false.
        if (isUsbConnect()) {
            if (usbDevice == null) {
                toast(I18nUtils.getString(R.string.qing_xian_xuan_ze_usbshe_bei));
                return false;
            }
        } else if (TextUtils.isEmpty(getIpContent())) {
            toast(I18nUtils.getString(R.string.qing_xian_shu_ru_da_yin_ji_ip));
            return false;
        }
        return true;
    }

    private boolean isUsbConnect() {
        return connectType == DeviceConnectType.USB;
    }

    private String getCompany() {
        return companyKeyList.get(companyIndex);
    }

    private String getIpContent() {
        return ipEditView.getText(false);
    }

    private String getCodePageName() {
        return codePageItem == null ? I18nUtils.getString(R.string.mo_ren) : codePageItem.languageName;
    }

    private void toastOnUi(String message) {
        // Messages are dropped when no activity is attached, because there is then no UI thread to
        // post to.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInfoUtils.toast(message);
            }
        });
    }

    /**
     * Formats each byte as two uppercase hex digits plus a space. For example, {0x0A, (byte) 0xFF}
     * gives "0A FF " with a trailing space, since the formatter treats negative bytes as unsigned,
     * and null gives "".
     */
    private String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }
}
