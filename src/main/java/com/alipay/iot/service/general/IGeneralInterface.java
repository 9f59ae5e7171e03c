/*
 * Declares the binder interface to the IoT service's general part: identity getters, online
 * status, payment and security signing, and key-value and transaction reports, each able to throw
 * RemoteException. The Stub base attaches itself under DESCRIPTOR, so asInterface hands back the
 * object only when the binder lives in this process.
 */
package com.alipay.iot.service.general;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The IoT service's general part: device identity, state, signing and reports.
 */
public interface IGeneralInterface extends IInterface {
    String getDeviceId() throws RemoteException;

    String getDeviceSn() throws RemoteException;

    String getItemId() throws RemoteException;

    String getProductKey() throws RemoteException;

    String getSupplierId() throws RemoteException;

    /**
     * 1 when the device is online.
     */
    int getDeviceStatus() throws RemoteException;

    /**
     * "rc::::result", rc 0 on success.
     */
    String paymentSign(String input, String amount, int mode) throws RemoteException;

    String securitySign(String input) throws RemoteException;

    /**
     * params is a raw Map, so neither its key types nor its value types are checked.
     */
    void reportKeyValue(String eventId, String eventType, Map params) throws RemoteException;

    int reportTransactionData(String orderId, String amount, String payChannel, String tradeType) throws RemoteException;

    abstract class Stub extends Binder implements IGeneralInterface {
        public static final String DESCRIPTOR = "com.alipay.iot.service.general.IGeneralInterface";

        /**
         * This registration is what lets queryLocalInterface find this object in asInterface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static IGeneralInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder whose local interface is of some other type also yields null instead of a
            // failed cast.
            return local instanceof IGeneralInterface ? (IGeneralInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
