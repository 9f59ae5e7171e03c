package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback for the responses to requests sent over the tiny command channel.
 */
public interface ITinyCommandResponseCallback extends IInterface {
    int onReceiveResponse(long requestId, int errorCode, String response) throws RemoteException;

    int onReceiveResponseWithChannel(Bundle channel, long requestId, int errorCode, String response) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandResponseCallback {
        public static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandResponseCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static ITinyCommandResponseCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITinyCommandResponseCallback ? (ITinyCommandResponseCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
