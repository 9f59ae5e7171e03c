package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a native app: told how its install goes (a DeliveryAppInfo status name).
 */
public interface INativeAppHandleCallback extends IInterface {
    void onAppStateChanged(String appId, String state) throws RemoteException;

    abstract class Stub extends Binder implements INativeAppHandleCallback {
        public static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.INativeAppHandleCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static INativeAppHandleCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INativeAppHandleCallback ? (INativeAppHandleCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
