/*
 * Ticket printer on a Bluetooth SPP link whose address comes from the device settings. workPrint
 * saves a print record and connects, reusing a live link to the same address. It then sends either
 * the stored hex ESC command or one built from the bean, and reports code 0 or 5 through
 * notifyAction. A failed send closes the link, so the next job reconnects from scratch.
 */
package com.talvatia.pay.device.ticket.company;

import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.utils.BluetoothSppClient;
import com.talvatia.pay.device.utils.ByteUtil;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.io.IOException;

/**
 * 蓝牙小票打印机，地址取设备设置
 */
public class BluetoothTicketPrint extends AbstractTicketAction {

    private final BluetoothSppClient client = new BluetoothSppClient();

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Synchronized so one job's connect and write finish before the next job starts.
     */
    @Override
    public synchronized void workPrint(TicketPrintBean bean) {
        PrintUtils.savePrintRecord(bean);
        StringBuffer sb = new StringBuffer();
        DeviceLogUtils.packageLogStart(sb, "蓝牙打印 actionId=" + bean.getActionId() + " beanId=" + bean.getBeanId());
        try {
            // Throws IOException when no address is set or Bluetooth is off, which leads to the
            // failure branch with code 5.
            client.connect(SSAppConfig.getDeviceConfig().getBlTicket());
            byte[] bytes;
            if (bean.getDbTicketModel() != null) {
                bytes = ByteUtil.hexStr2bytes(bean.getDbTicketModel().getEscCmd());
            } else {
                ESCCommand command = ESCTicketHelps.print(bean);
                // The print count is passed only on this built-command path; a stored hex command
                // is sent as stored.
                bytes = WriteUtils.getBytes(command.getCommands(), command.getSize(), bean.getPrintCount());
            }
            client.write(bytes);
            if (bean.getDbTicketModel() != null) {
                PrintUtils.successTicketModel("BluetoothTicketPrint", bean);
            }
            DeviceLogUtils.packageLogEnd(sb, "发送成功");
            notifyAction(0, I18nUtils.getString(R.string.xiao_piao_da_yin_cheng_gong), bean);
        } catch (IOException e) {
            // Dropping the link here makes the next connect open a new socket instead of reusing a
            // broken one.
            client.close();
            DeviceLogUtils.packageLogEnd(sb, "发送失败 " + e.getMessage());
            notifyAction(5, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_da_yin_shi_bai_dqing_jian_cha_hou_zhong_shi), bean);
        }
    }

    @Override
    public void open() {
        try {
            client.connect(SSAppConfig.getDeviceConfig().getBlTicket());
            notifyOpen(true, SSAppConfig.getDeviceConfig().getBlTicket());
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
        // Ready only while a link is up, so open or a print must have connected first.
        return client.isConnected();
    }

    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.BLTTOCH;
    }

    @Override
    public void openCashBox() {
        try {
            // Writes without connecting first; with no link up, the write throws and code 5 is
            // logged, but no record is touched.
            client.write(ESCTicketHelps.openCashBox(SSAppConfig.getDeviceConfig().getTicketCompany()));
        } catch (IOException e) {
            notifyAction(5, e.getMessage());
        }
    }
}
