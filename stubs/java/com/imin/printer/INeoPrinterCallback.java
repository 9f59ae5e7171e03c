// Stand-in for INeoPrinterCallback of the iMin printer SDK (a device, not served here): the
// built-in printer's answers to one job.
package com.imin.printer;

import android.os.RemoteException;

public interface INeoPrinterCallback {
    void onRaiseException(int code, String msg) throws RemoteException;

    /** code 1 means printed. */
    void onPrintResult(int code, String msg) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRunResult(boolean isSuccess) throws RemoteException;
}
