/*
 * Declares the BLE HID calls on a BluetoothDevice. Its Stub registers itself under DESCRIPTOR so
 * that asInterface can find it when the binder is local.
 */
package com.alipay.iot.iohub;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the BLE HID device service.
 */
public interface IBleHidInterface extends IInterface {
    int connect(BluetoothDevice device) throws RemoteException;

    int disconnect(BluetoothDevice device) throws RemoteException;

    int getConnectionState(BluetoothDevice device) throws RemoteException;

    BluetoothDevice getConnectedDevice() throws RemoteException;

    abstract class Stub extends Binder implements IBleHidInterface {
        public static final String DESCRIPTOR = "com.alipay.iot.iohub.IBleHidInterface";

        public Stub() {
            // After this call, queryLocalInterface(DESCRIPTOR) on this binder returns this object,
            // which is what asInterface looks for.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static IBleHidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so the instanceof test fails
            // and null is returned; no proxy is built.
            return local instanceof IBleHidInterface ? (IBleHidInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
