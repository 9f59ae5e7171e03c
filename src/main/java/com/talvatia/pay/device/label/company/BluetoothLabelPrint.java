/*
 * Prints labels on a Bluetooth printer whose address comes from the device settings, through a
 * single SPP client. Each print saves a record and connects to the configured address before
 * writing the whole command. The outcome is reported with code 0 for success, 5 for an I/O failure
 * or 6 for a missing command.
 */
package com.talvatia.pay.device.label.company;

import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.label.AbstractLabelAction;
import com.talvatia.pay.device.utils.BluetoothSppClient;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.io.IOException;

/**
 * 蓝牙标签打印机，地址取设备设置
 */
public class BluetoothLabelPrint extends AbstractLabelAction {

    private final BluetoothSppClient client = new BluetoothSppClient();

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Synchronized so that concurrent prints do not interleave bytes on the one client.
     */
    @Override
    public synchronized void doPrint(LabelPrintBean bean) {
        // Saved before validation, so a missing command still leaves a record that notifyAction
        // marks with code 6.
        PrintUtils.savePrintRecord(bean);
        if (bean.getLabelCmd() == null || bean.getLabelCmd().getCmdBytes() == null) {
            notifyAction(6, I18nUtils.getString(R.string.biao_qian_da_yin_ming_ling_wei_kong), bean);
            return;
        }
        try {
            client.connect(SSAppConfig.getDeviceConfig().getBlLabel());
            client.write(bean.getLabelCmd().getCmdBytes());
            notifyAction(0, I18nUtils.getString(R.string.biao_qian_da_yin_cheng_gong), bean);
        } catch (IOException e) {
            // Closes the client after a failed connect or write, so the next print starts from a
            // closed connection.
            client.close();
            notifyAction(5, I18nUtils.getString(R.string.biao_qian_da_yin_ji_da_yin_shi_bai_dqing_jian_cha_hou_zhong_shi), bean);
        }
    }

    /**
     * Only logs the connection result and does not throw. isCanTask then reflects whether the
     * connection succeeded.
     */
    @Override
    public void open() {
        try {
            client.connect(SSAppConfig.getDeviceConfig().getBlLabel());
            notifyOpen(true, SSAppConfig.getDeviceConfig().getBlLabel());
        } catch (IOException e) {
            notifyOpen(false, e.getMessage());
        }
    }

    @Override
    public void close() {
        client.close();
    }

    @Override
    public boolean isCanTask() {
        return client.isConnected();
    }

    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.BLTTOCH;
    }
}
