package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of a tiny app: told how its delivery goes (a DeliveryAppInfo status name).
 */
public interface ITinyAppHandleCallback extends IInterface {
    void onAppStateChanged(String appId, String state) throws RemoteException;

    abstract class Stub extends Binder implements ITinyAppHandleCallback {
        public static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.ITinyAppHandleCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static ITinyAppHandleCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITinyAppHandleCallback ? (ITinyAppHandleCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
