// Stand-in for IWxPayFaceCallbackAIDL of the WeChat face-payment device SDK (a device service,
// not served here): the binder form of the answer callback.
package com.tencent.wxpayface;

import android.os.Binder;
import android.os.RemoteException;

import java.util.Map;

public interface IWxPayFaceCallbackAIDL {

    void response(Map info) throws RemoteException;

    abstract class Stub extends Binder implements IWxPayFaceCallbackAIDL {
    }
}
