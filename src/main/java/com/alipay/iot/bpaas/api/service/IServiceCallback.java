/*
 * Declares the two calls the BPaaS service makes back into the caller, and a Stub that unpacks
 * incoming binder transactions into them. Each transaction code picks the method, and the
 * interface token is checked. Arguments are read in the order the sender wrote them, and an empty
 * reply marks success.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the BPaaS service calls back on: events while a call runs, then the response.
 */
public interface IServiceCallback extends IInterface {
    void onEvent(String api, String callback, Bundle response) throws RemoteException;

    void onResponse(BPaaSResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallback {
        static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IServiceCallback";
        /**
         * Codes start at FIRST_CALL_TRANSACTION; the sending side must use the same numbers, with
         * onEvent first and onResponse second.
         */
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    onEvent(data.readString(), data.readString(), data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a response follows: 0 gives null, and any other
                    // value reads a BPaaSResponse from the rest of the parcel.
                    onResponse(data.readInt() != 0 ? BPaaSResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
