/*
 * Declares the listener told of state changes as an int, either plainly or with a channel Bundle.
 * The Stub resolves only binders that live in this process.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener for the tiny command channel's state.
 */
public interface ITinyCommandStateListener extends IInterface {
    void onStateChange(int state) throws RemoteException;

    void onStateChangeWithChannel(Bundle channel, int state) throws RemoteException;

    abstract class Stub extends Binder implements ITinyCommandStateListener {
        public static final String DESCRIPTOR = "com.alipay.iot.iohub.ITinyCommandStateListener";

        public Stub() {
            // Registers this object under DESCRIPTOR so that the lookup in asInterface finds it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static ITinyCommandStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Also null when the binder lives in another process, since no proxy is made for it.
            return local instanceof ITinyCommandStateListener ? (ITinyCommandStateListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
