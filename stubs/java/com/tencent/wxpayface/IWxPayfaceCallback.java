// Stand-in for IWxPayfaceCallback of the WeChat face-payment device SDK (a device service, not
// served here): receives the service's answer to one call.
package com.tencent.wxpayface;

import android.os.RemoteException;

import java.util.Map;

public abstract class IWxPayfaceCallback {

    public abstract void response(Map info) throws RemoteException;
}
