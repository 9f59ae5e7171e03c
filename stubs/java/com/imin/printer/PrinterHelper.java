// Stand-in for PrinterHelper of the iMin printer SDK (a device, not served here). A plain
// stand-in for the built-in printer: its service connects (on the main thread, as a bound
// service would), the printer is ready (status 0), each job is reported printed and the cash
// drawer command is accepted.
package com.imin.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class PrinterHelper {
    private static final PrinterHelper INSTANCE = new PrinterHelper();

    private PrinterHelper() {
    }

    public static PrinterHelper getInstance() {
        return INSTANCE;
    }

    public void initPrinterService(Context context, InitPrinterCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onConnected);
    }

    public void deInitPrinterService(Context context) {
    }

    public String getServiceVersion() {
        return "stand-in";
    }

    public int getPrinterStatus() {
        return 0;
    }

    public void sendRAWData(byte[] data, INeoPrinterCallback callback) {
        try {
            callback.onPrintResult(1, "");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void openDrawer() {
    }
}
