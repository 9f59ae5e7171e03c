package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that gets a configuration once it is there.
 */
public interface IGetConfigCallback extends IInterface {
    void onConfigCome(boolean success, String key, String config) throws RemoteException;

    abstract class Stub extends Binder implements IGetConfigCallback {
        public static final String DESCRIPTOR = "com.alipay.iot.service.config.IGetConfigCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static IGetConfigCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGetConfigCallback ? (IGetConfigCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
