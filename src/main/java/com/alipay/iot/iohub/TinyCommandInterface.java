/*
 * Declares the tiny command service. It offers an init that yields a token, sends and retries of
 * commands, listener and callback registration, replies to requests by requestId, state queries
 * and a generic Bundle call. Each send, respond, getState and retry call has a twin that also
 * takes a channel Bundle first. The Stub resolves only a local binder.
 */
package com.alipay.iot.iohub;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the iohub tiny command service. Methods answer 0 on success.
 */
public interface TinyCommandInterface extends IInterface {
    /**
     * outToken is an array so that the call can return a token beside its int result; the
     * token-taking calls below take an int token.
     */
    int init(String pkgName, String signature, int[] outToken) throws RemoteException;

    int sendCommand(int level, String data) throws RemoteException;

    int sendCommandWithBundle(Bundle channel, int level, String data) throws RemoteException;

    int setStateListener(int token, ITinyCommandStateListener listener) throws RemoteException;

    int registerRequestListener(int token, ITinyCommandRequestListener listener) throws RemoteException;

    int registerResponseCallback(int token, ITinyCommandResponseCallback callback) throws RemoteException;

    int respond(int token, long requestId, String response) throws RemoteException;

    int respondWithBundle(Bundle channel, int token, long requestId, String response) throws RemoteException;

    int getState(int token) throws RemoteException;

    int getStateWithBundle(Bundle channel, int token) throws RemoteException;

    /**
     * Unlike in sendCommand, level here is a String, and the call names the requestId and a
     * timeout.
     */
    int retryCommand(int token, String level, String data, long requestId, long timeout) throws RemoteException;

    int retryCommandWithBundle(Bundle channel, int token, String level, String data, long requestId, long timeout) throws RemoteException;

    Bundle callWithBundle(Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements TinyCommandInterface {
        public static final String DESCRIPTOR = "com.alipay.iot.iohub.TinyCommandInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static TinyCommandInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Null for a binder of another process, as no proxy is built here.
            return local instanceof TinyCommandInterface ? (TinyCommandInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
