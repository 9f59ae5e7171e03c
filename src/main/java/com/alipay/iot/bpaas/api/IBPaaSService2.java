package com.alipay.iot.bpaas.api;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.service.IServiceCallback;

/**
 * Binder interface of the BPaaS service process.
 */
public interface IBPaaSService2 extends IInterface {
    void initV2(Bundle bundle, IServiceCallback callback) throws RemoteException;
}
