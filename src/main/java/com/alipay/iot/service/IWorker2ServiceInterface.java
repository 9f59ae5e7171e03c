package com.alipay.iot.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder pool of the IoT service: the binder of each of its parts, by name.
 */
public interface IWorker2ServiceInterface extends IInterface {
    boolean isServiceInitSuccess() throws RemoteException;

    IBinder queryBinderByName(String name) throws RemoteException;

    abstract class Stub extends Binder implements IWorker2ServiceInterface {
        public static final String DESCRIPTOR = "com.alipay.iot.service.IWorker2ServiceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static IWorker2ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWorker2ServiceInterface ? (IWorker2ServiceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
