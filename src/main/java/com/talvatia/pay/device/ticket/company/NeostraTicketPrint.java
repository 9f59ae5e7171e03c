/*
 * Drives the built-in printer, cash drawer and optional small customer LCD through the vendor
 * printer service and LCD manager. The constructor binds the printer service; its connect and
 * disconnect callbacks report open success or failure, so open() itself does nothing. workPrint
 * turns a ticket into raw ESC bytes and hands them to the service, and the print result comes back
 * later through the INeoPrinterCallback, which maps it onto notifyAction. Printer readiness
 * (status 0) decides whether the drawer opens through the printer or through the SDK fallback.
 */
package com.talvatia.pay.device.ticket.company;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.action.FUCashBoxAction;
import com.talvatia.pay.device.action.FULCDAction;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.ticket.AbstractTicketAction;
import com.talvatia.pay.device.utils.ByteUtil;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.imin.image.ILcdManager;
import com.imin.library.IminSDKManager;
import com.imin.printer.INeoPrinterCallback;
import com.imin.printer.InitPrinterCallback;
import com.imin.printer.PrinterHelper;

public class NeostraTicketPrint extends AbstractTicketAction implements FUCashBoxAction, FULCDAction {
    public static final String TAG = "NeostraTicketPrint";
    PrinterHelper printerHelper;
    private Context context;
    /**
     * Fixed at construction from the device model list; every LCD method returns early when it is
     * false.
     */
    private boolean hasLcd = SSDeviceManager.YM_SMALL_LCD_LIST.contains(SSDeviceManager.DEVICE_MODEL);

    /**
     * Field initializers, including both callback fields, run before this body, so hasLcd is set
     * for clearLCD and initPrinterCallback is non-null when passed to initPrinterService.
     */
    public NeostraTicketPrint(Context context) {
        this.context = context;
        clearLCD();
        printerHelper = PrinterHelper.getInstance();
        printerHelper.initPrinterService(context, initPrinterCallback);
    }

    private INeoPrinterCallback callback = new INeoPrinterCallback() {
        @Override
        public void onRaiseException(int i, String s) throws RemoteException {

        }

        // Service code 1 becomes status 0; any other code becomes status 5, with the service
        // message appended to the failure text.
        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            if (code == 1) {
                notifyAction(0, I18nUtils.getString(R.string.da_yin_cheng_gong_i));
            } else {
                notifyAction(5, I18nUtils.getString(R.string.da_yin_shi_bai_10) + msg + "）");
            }
        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }
    };
    /**
     * Connection state from the printer service; onConnected logs the service version and status,
     * then reports the device as open.
     */
    private InitPrinterCallback initPrinterCallback = new InitPrinterCallback() {
        @Override
        public void onConnected() {
            XLog.e(TAG + " 打印机初始化完成 version=" + printerHelper.getServiceVersion() + " status=" + printerHelper.getPrinterStatus());
            notifyOpen(true, BaseLanguage.success);
        }

        @Override
        public void onDisconnected() {
            notifyOpen(false, BaseLanguage.failed);
        }
    };

    /**
     * Sending is asynchronous: the closing log entry only records that the bytes were handed over,
     * and success or failure arrives later in callback.onPrintResult.
     */
    @Override
    public void workPrint(TicketPrintBean bean) throws DeviceException {
        PrintUtils.savePrintRecord(bean);
        StringBuffer sb = new StringBuffer("");
        DeviceLogUtils.packageLogStart(sb, "一敏内置打印机 发送打印命令（actionId=" + bean.getActionId() + " , idList=" + bean.getInfoIdList());
        byte[] commands = null;
        // A stored ticket model already holds the ESC command as a hex string, so it is converted
        // straight to bytes; otherwise the command is built from the bean and flattened into one
        // array.
        if (bean.getDbTicketModel() != null) {
            commands = ByteUtil.hexStr2bytes(bean.getDbTicketModel().getEscCmd());
            PrintUtils.successTicketModel(TAG, bean);
        } else {
            ESCCommand extra = ESCTicketHelps.print(bean);
            commands = WriteUtils.getBytes(extra.getCommands(), extra.getSize(), 1);
        }
        printerHelper.sendRAWData(commands, callback);
        DeviceLogUtils.packageLogEnd(sb, "发起打印");
    }

    /**
     * Opening happens in the constructor through initPrinterService; initPrinterCallback reports
     * the result.
     */
    @Override
    public void open() {
    }

    /**
     * Synchronized so concurrent drawer requests do not interleave on the printer service.
     */
    @Override
    public synchronized void openCashBox() {
        cashBox(true);
    }

    /**
     * Uses the printer's drawer command only when isCanTask reports the printer ready, otherwise
     * falls back to the SDK call with the context.
     */
    private void cashBox(boolean isRerun) {
        if (isCanTask()) {
            printerHelper.openDrawer();
        } else {
            IminSDKManager.opencashBox(context);
        }
    }

    /**
     * Printer status 0 is treated as ready; a null helper or any other status means not ready.
     */
    @Override
    public boolean isCanTask() {
        return printerHelper != null && printerHelper.getPrinterStatus() == 0;
    }


    /**
     * Unbinds the printer service; initPrinterCallback.onDisconnected may then report the device
     * as closed.
     */
    @Override
    public void close() {
        printerHelper.deInitPrinterService(context);
    }

    @Override
    public DeviceConnectType getDeviceConnectType() {
        return DeviceConnectType.IN_DEVICE;
    }


    @Override
    public void clearLCD() {
        if (!hasLCD()) {
            return;
        }
        ILcdManager.getInstance(context).sendLCDString("");
    }

    @Override
    public void showLCDText(String msg) {
        if (!hasLCD()) {
            return;
        }
        ILcdManager.getInstance(context).sendLCDFillString(msg, 40, false);
    }

    @Override
    public void showLCDImg(Bitmap bitmap) {
        // A null bitmap is ignored rather than sent to the LCD manager.
        if (!hasLCD() || bitmap == null) {
            return;
        }
        ILcdManager.getInstance(context).sendLCDBitmap(bitmap);
    }

    @Override
    public boolean hasLCD() {
        return hasLcd;
    }

}
