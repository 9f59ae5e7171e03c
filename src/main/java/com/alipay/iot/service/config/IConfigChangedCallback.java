/*
 * Declares the binder callback for configuration changes and a Stub base that registers itself
 * under DESCRIPTOR, so an in-process binder can be turned back into the callback.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback told each time a configuration changes.
 */
public interface IConfigChangedCallback extends IInterface {
    void onConfigChanged(String key, String config) throws RemoteException;

    abstract class Stub extends Binder implements IConfigChangedCallback {
        /**
         * Both sides must use this exact string; a binder attached under any other descriptor
         * makes asInterface return null.
         */
        public static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigChangedCallback";

        /**
         * attachInterface makes queryLocalInterface(DESCRIPTOR) on this binder return this object,
         * which is what asInterface relies on.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static IConfigChangedCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IConfigChangedCallback ? (IConfigChangedCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
