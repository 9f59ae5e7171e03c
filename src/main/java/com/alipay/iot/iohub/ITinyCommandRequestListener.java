/*
 * Declares the listener that receives tiny command requests, each with a requestId and, in the
 * second form, a channel Bundle. The Stub only attaches itself under DESCRIPTOR and resolves local
 * binders.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener for requests that arrive over the tiny command channel.
 */
public interface ITinyCommandRequestListener extends IInterface {
    void onReceiveRequest(long requestId, String request) throws RemoteException;

    void onReceiveRequestWithChannel(Bundle channel, long requestId, String request) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandRequestListener {
        public static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandRequestListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static ITinyCommandRequestListener asInterface(IBinder binder) {
            // A null binder yields null without a lookup.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface gives null, or another interface, for binders not created by
            // this Stub in this process; both cases end as null here.
            return local instanceof ITinyCommandRequestListener ? (ITinyCommandRequestListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
