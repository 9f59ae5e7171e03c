/*
 * Sends label jobs to a USB label printer and reports each outcome through notifyAction and
 * notifyOpen. setUsbDevice picks the device, open obtains USB permission and creates the
 * UsbPrinter, and doPrint writes either a chunked image payload or a list of command packets. An
 * IOException while printing or connecting tears the printer down through reset, which also asks
 * the device manager for a delayed USB reconnect. isCanTask reports ready only while a UsbPrinter
 * exists.
 */
package com.talvatia.pay.device.label.company;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.command.EzplLabelConverter;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.label.AbstractLabelAction;
import com.talvatia.pay.device.listener.OnUsbPermissionCallback;
import com.talvatia.pay.device.usb.USBController;
import com.talvatia.pay.device.usb.UsbPrinter;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.io.IOException;

/**
 * USB标签打印
 */
public class USBGpLabelPrint extends AbstractLabelAction {

    /**
     * Image payloads are written in pieces of at most this many bytes.
     */
    private final static int LABEL_IMAGE_WRITE_PART_LENGTH = 10240;

    private Context context;
    /**
     * Both fields are package-private. A non-null usbPrinter is the readiness test used by
     * isCanTask and doPrint.
     */
    UsbDevice usbDevice;
    UsbPrinter usbPrinter;

    public USBGpLabelPrint(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void doPrint(LabelPrintBean labelPrintBean) throws DeviceException {
        PrintUtils.savePrintRecord(labelPrintBean);
        if (usbPrinter == null) {
            notifyAction(4, I18nUtils.getString(R.string.biao_qian_da_yin_ji_bu_cun_zai), labelPrintBean);
            return;
        }

        try {
            //如果没打印指令
            if (labelPrintBean == null || labelPrintBean.getLabelCmd() == null) {
                notifyAction(6, I18nUtils.getString(R.string.biao_qian_da_yin_ming_ling_wei_kong), labelPrintBean);
                return;
            }

            LabelCmd labelCmd = labelPrintBean.getLabelCmd();
            // Under the Godex EZPL configuration only print type 1 is accepted, and its bytes must
            // also pass the EZPL check. Other command bytes are refused with a message asking for
            // the label to be regenerated.
            boolean isGodexTscLabel = "LABEL_GODEX_EZPL".equals(SSAppConfig.getDeviceConfig().getLabelCompany());
            if (isGodexTscLabel && labelCmd.getPrintType() != 1) {
                notifyAction(6, I18nUtils.getString(R.string.godex_jin_zhi_chi_tu_pian_biao_qian_ming_ling), labelPrintBean);
                return;
            }
            if (isGodexTscLabel
                    && labelCmd.getCmdBytes() != null
                    && !EzplLabelConverter.isEzplCommand(labelCmd.getCmdBytes())) {
                notifyAction(6, I18nUtils.getString(R.string.godex_wu_fa_fa_song_jiu_de_tspl_biao_qian_ming_ling_dqing_zhong_xin_sheng_cheng_biao_qian), labelPrintBean);
                return;
            }

            // Type 1 payloads go out in chunks through writeImageData; any other type writes each
            // packet from getLabelList in order.
            if (labelCmd.getPrintType() == 1) {
                byte[] image = labelCmd.getCmdBytes();
                if (image == null || image.length == 0) {
                    notifyAction(6, I18nUtils.getString(R.string.biao_qian_da_yin_ming_ling_wei_kong), labelPrintBean);
                    return;
                }
                writeImageData(image);
            } else {
                for (byte[] cmdData : getLabelList(labelCmd)) {
                    usbPrinter.write(cmdData);
                }
            }

            // Success handling runs only after every write has returned without an IOException.
            if (labelPrintBean.getDbTicketModel() != null) {
                PrintUtils.successTicketModel(TAG, labelPrintBean);
            }
            notifyAction(0, I18nUtils.getString(R.string.biao_qian_da_yin_cheng_gong), labelPrintBean);
        } catch (IOException e) {
            notifyAction(5, I18nUtils.getString(R.string.biao_qian_da_yin_ji_da_yin_shi_bai_dqing_jian_cha_hou_zhong_shi), labelPrintBean);
            Log.e(TAG, "写入标签机异常", e);
            reset();
        }
    }


    private void writeImageData(byte[] data) throws IOException {
        int dataLen = data.length;
        // Ceiling division: 25000 bytes is 2 full parts plus a remainder, so count is 3, written
        // as 10240, 10240 and 4520 bytes.
        int count = dataLen % LABEL_IMAGE_WRITE_PART_LENGTH == 0
                ? dataLen / LABEL_IMAGE_WRITE_PART_LENGTH
                : dataLen / LABEL_IMAGE_WRITE_PART_LENGTH + 1;
        for (int i = 0; i < count; i++) {
            int sub = i * LABEL_IMAGE_WRITE_PART_LENGTH;
            int curLen = Math.min(LABEL_IMAGE_WRITE_PART_LENGTH, dataLen - sub);
            usbPrinter.write(data, sub, curLen);
        }
    }

    @Override
    public boolean isCanTask() {
        return usbPrinter != null;
    }

    @Override
    public void open() {
        if (usbDevice == null) {
            notifyOpen(false, I18nUtils.getString(R.string.usbbu_cun_zai));
            return;
        }
        // When requestPermission returns true the printer is opened at once. The callback opens
        // the printer, or reports failure, with whatever permission result it receives.
        boolean hasPermission = USBController.getInstance().requestPermission(usbDevice, new OnUsbPermissionCallback() {
            @Override
            public void onUsbPermissionEvent(UsbDevice usbDevice, boolean isPermission) {
                openWithPermission(isPermission);
            }
        });
        if (hasPermission) {
            openWithPermission(true);
        }
    }

    private void openWithPermission(boolean hasPermission) {
        if (hasPermission) {
            try {
                Log.i(TAG, "连接：" + usbDevice.toString());
                // Creating the UsbPrinter can throw IOException; that resets the link and passes
                // the exception message to the open listener.
                usbPrinter = new UsbPrinter(context, usbDevice);
                notifyOpen(true, I18nUtils.getString(R.string.lian_jie_cheng_gong));
            } catch (IOException e) {
                Log.i(TAG, "连接标签机异常：", e);
                reset();
                notifyOpen(false, e.getMessage());
            }
        } else {
            notifyOpen(false, I18nUtils.getString(R.string.mei_you_usbquan_xian));
        }
    }

    @Override
    public void close() {
        if (usbPrinter != null) {
            usbPrinter.close();
        }
        usbPrinter = null;
    }

    /**
     * Used after IO failures: closes the printer and has SSDeviceManager schedule a delayed USB
     * reconnect.
     */
    public void reset() {
        close();
        SSDeviceManager.getInstance().notifyDelayConnectUSB();
    }

    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.USB;
    }

    /**
     * Closes any current printer first, so after switching devices open must be called again
     * before printing.
     */
    public void setUsbDevice(UsbDevice usbDevice) {
        close();
        this.usbDevice = usbDevice;
    }
}
