// Stand-in for InitPrinterCallback of the iMin printer SDK (a device, not served here): the
// state of the connection to the built-in printer's service.
package com.imin.printer;

public interface InitPrinterCallback {
    void onConnected();

    void onDisconnected();
}
