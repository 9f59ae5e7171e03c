/*
 * Drives a ticket printer over USB: setUsbDevice picks the device, open() gets USB permission and
 * creates the UsbPrinter, and doPrint writes ESC commands to it. After each write the thread
 * sleeps for an estimate of the time the printer needs, derived from byte count and elapsed write
 * time. The printer is released after every print, while a failed write or failed connection
 * closes it and asks the device manager for a delayed USB reconnect. The usbPrinter and usbDevice
 * fields are shared state: isCanTask, doPrint and openCashBox all depend on open() having set
 * usbPrinter.
 */
package com.talvatia.pay.device.ticket.company;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.listener.OnUsbPermissionCallback;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.usb.USBController;
import com.talvatia.pay.device.usb.UsbPrinter;
import com.talvatia.pay.device.utils.ByteUtil;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

public class USBTicketPrint extends AbstractTicketAction {

    private static final String TAG = "USBTicketPrint";
    /**
     * Written once right after connecting, so a broken link throws inside openWithPermission and
     * triggers reset instead of surfacing at the first print.
     */
    private byte[] ESC_CHECK_CAMMOND = new byte[]{16, 4, 3};
    UsbPrinter usbPrinter;
    UsbDevice usbDevice;

    public USBTicketPrint(Context context) {
        super(context);

    }


    /**
     * Blocks the printing thread for the extra time from calcExtraSleep, then logs byte count,
     * write time and sleep; any exception, including interruption, is swallowed so printing
     * continues.
     */
    private void sleepTime(StringBuffer sb, long startTime, long msgLen, boolean isBitmap) {
        try {
            long diffTime = System.currentTimeMillis() - startTime;
            long mCurrentThreadNeedSleepTime = calcExtraSleep(msgLen, diffTime, isBitmap);
            Thread.sleep(mCurrentThreadNeedSleepTime);
            DeviceLogUtils.packageLogStart(sb, "打印字节=" + msgLen + " 写入耗时等待=" + diffTime + " 额外线程等待=" + mCurrentThreadNeedSleepTime + " 位图等待=" + isBitmap);
        } catch (Exception e) {
        }
    }

    public static long calcExtraSleep(long msgLen, long writeTime) {
        return calcExtraSleep(msgLen, writeTime, false);
    }

    /**
     * Estimates about 9000 bytes per second plus 800 ms, cuts the estimate by 8 for bitmap data,
     * subtracts time already spent writing, and never returns less than 800 ms. Example: 18000
     * bytes written in 500 ms gives 2000 + 800 = 2800, so 2300 ms; as bitmap, 2800 / 8 = 350,
     * minus 500 is negative, so 800 ms.
     */
    public static long calcExtraSleep(long msgLen, long writeTime, boolean isBitmap) {
        long needTime = ((long) (msgLen / 9000f * 1000) + 800);
        if (isBitmap) {
            needTime = needTime / 8;
        }
        long extraTime = needTime - writeTime;
        if (extraTime < 800) {
            extraTime = 800;
        }
        return extraTime; // 模糊计算
    }

    /**
     * Synchronized so two tickets never write to the same UsbPrinter at once. Status 0 means sent,
     * 5 means a write failed, 2 means no printer is connected.
     */
    @Override
    public synchronized void doPrint(TicketPrintBean bean) throws DeviceException {
        PrintUtils.savePrintRecord(bean);
        StringBuffer sb = new StringBuffer("");
        DeviceLogUtils.packageLogStart(sb, "USB发送打印命令（actionId=" + bean.getActionId() + " , idList=" + bean.getInfoIdList());
        if (usbPrinter != null) {
            usbPrinter.setWidth(bean.getWidth());

            try {
                // A stored ticket model is written once as decoded hex bytes; built commands are
                // written getPrintCount times, each followed by its own sleep.
                if (bean.getDbTicketModel() != null) {
                    long startTime = System.currentTimeMillis();
                    byte[] commands = ByteUtil.hexStr2bytes(bean.getDbTicketModel().getEscCmd());
                    usbPrinter.writeBytes(commands);
                    PrintUtils.successTicketModel(TAG, bean);
                    sleepTime(sb, startTime, commands.length, false);
                } else {
                    ESCCommand item = ESCTicketHelps.print(bean, usbDevice);
                    for (int i = 0; i < bean.getPrintCount(); i++) {
                        long startTime = System.currentTimeMillis();
                        usbPrinter.write(item.getCommands(), item.getSize());
                        // The shorter bitmap timing is used only when the bean needs a bitmap and
                        // the command was not built as point printing.
                        sleepTime(sb, startTime, item.getSize(), bean.needPrintBitmap && !item.isPointPrint());
                    }
                }
                DeviceLogUtils.packageLogEnd(sb, "USB发送打印名称成功");
                notifyAction(0, I18nUtils.getString(R.string.xiao_piao_da_yin_cheng_gong), bean);
            } catch (Exception e) {
                Log.e(TAG, "USB打印失败", e);
                DeviceLogUtils.packageLogEnd(sb, "向USB打印机写入命令失败，请检查打印机连接状态");
                notifyAction(5, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_da_yin_shi_bai_dqing_jian_cha_hou_zhong_shi), bean);
                // Closes the printer and schedules a reconnect; this sets usbPrinter to null,
                // which is why the release below checks it again.
                reset();
            }

            if (usbPrinter != null) {
                usbPrinter.release();
            }

        } else {
            DeviceLogUtils.packageLogEnd(sb, "USB小票打印机不存在，请检查打印机连接状态");
            notifyAction(2, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_bu_cun_zai), bean);
        }
    }

    /**
     * Only checks that a connection object exists; it does not query the printer.
     */
    @Override
    public boolean isCanTask() {
        return usbPrinter != null;
    }

    @Override
    public void open() {
        if (usbDevice != null) {
            // requestPermission returns true when permission is already held, in which case the
            // printer is opened at once; otherwise openWithPermission runs from the callback with
            // the user's answer.
            boolean granted = USBController.getInstance().requestPermission(usbDevice, new OnUsbPermissionCallback() {
                @Override
                public void onUsbPermissionEvent(UsbDevice device, boolean isConnect) {
                    openWithPermission(isConnect);
                }
            });
            if (granted) {
                openWithPermission(true);
            }
        } else {
            Log.i(TAG, "打开USB异常，usb不存在");
            notifyOpen(false, I18nUtils.getString(R.string.usbbu_cun_zai));
        }
    }

    private void openWithPermission(boolean isPermission) {
        if (isPermission) {
            try {
                Log.i(TAG, "连接：" + usbDevice.toString());
                usbPrinter = new UsbPrinter(context, usbDevice);
                usbPrinter.write(ESC_CHECK_CAMMOND, 200);
                notifyOpen(true, I18nUtils.getString(R.string.lian_jie_cheng_gong));
            } catch (Exception io) {
                Log.e(TAG, io.getMessage(), io);
                reset();
                notifyOpen(false, io.getMessage());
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

    public void reset() {
        close();
        SSDeviceManager.getInstance().notifyDelayConnectUSB();
    }


    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.USB;
    }

    /**
     * Closes any printer bound to the previous device; open() must be called again to connect to
     * the new one.
     */
    public void setUsbDevice(UsbDevice usbDevice) {
        close();
        this.usbDevice = usbDevice;
    }


    /**
     * Sends the drawer command chosen for the configured ticket printer maker; errors, including a
     * missing connection, are only printed.
     */
    @Override
    public void openCashBox() {
        try {
            Log.i(TAG, "openCashBox");
            usbPrinter.write(ESCTicketHelps.openCashBox(SSAppConfig.getDeviceConfig().getTicketCompany()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Printing for USB goes through doPrint, so this override does nothing.
     */
    @Override
    public void workPrint(TicketPrintBean bean) {
    }
}
