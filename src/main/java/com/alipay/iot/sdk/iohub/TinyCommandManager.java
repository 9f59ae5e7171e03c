/*
 * Defines the vocabulary of the command channel: three priority levels with readable names,
 * listener and callback types for channel state, incoming requests and responses, and the
 * LocalInterface contract that an implementation for one service version fulfils. LocalInterface
 * covers binding and unbinding, init with a package name and signature, sending commands,
 * registering listeners, synchronous and asynchronous requests with retries, replies to incoming
 * requests, and a generic Bundle call.
 */
package com.alipay.iot.sdk.iohub;

import android.content.ServiceConnection;
import android.os.Bundle;

/**
 * The tiny command channel between this app and the iohub service: commands out, requests in,
 * responses to requests. The calls answer 0 on success or a negative error code.
 */
public class TinyCommandManager {
    public static final int COMMAND_TYPE_NORMAL = 0;
    public static final int COMMAND_TYPE_IMPORTANT = 1;
    public static final int COMMAND_TYPE_URGENT = 2;

    /**
     * Turns a level into its log name; any value outside 0 to 2 gives UNKNOWN with the number,
     * e.g. 5 gives "UNKNOWN(5)".
     */
    public static String commandType2String(int type) {
        switch (type) {
            case COMMAND_TYPE_NORMAL:
                return "NORMAL";
            case COMMAND_TYPE_IMPORTANT:
                return "IMPORTANT";
            case COMMAND_TYPE_URGENT:
                return "URGENT";
            default:
                return "UNKNOWN(" + type + ")";
        }
    }

    public interface TinyCommandStateListener {
        void onStateChange(Bundle channel, int state);
    }

    /**
     * The requestId handed to onReceiveRequest is the value that respond(channel, requestId,
     * response) takes to answer that request.
     */
    public interface TinyCommandRequestListener {
        void onReceiveRequest(Bundle channel, long requestId, String request);
    }

    public interface TinyCommandResponseCallback {
        void onReceiveResponse(Bundle channel, long requestId, int errorCode, String response);
    }

    /**
     * One way of reaching the iohub service; each service version has its own.
     */
    public interface LocalInterface {
        void bind();

        void bind(ServiceConnection connection);

        void unbind();

        void destroy();

        int init(String pkgName, String signature);

        int sendCommand(int level, String data);

        int sendCommand(Bundle channel, int level, String data);

        int setStateListener(TinyCommandStateListener listener);

        int getState(Bundle channel);

        int registerRequestListener(TinyCommandRequestListener listener);

        int unregisterRequestListener();

        /**
         * The blocking form returns its results through the array arguments outErrorCode,
         * outResponse and requestId, and the int return carries the status of the call itself.
         */
        int requestCommandSync(Bundle channel, String level, String data, int[] outErrorCode, String[] outResponse,
                               long[] requestId, long timeout);

        /**
         * In the non-blocking form the answer goes to callback, and requestId is an array so the
         * id can be passed back for a later retry.
         */
        int requestCommandAsync(Bundle channel, String level, String data, TinyCommandResponseCallback callback,
                                long[] requestId, long timeout);

        /**
         * Retries take the id as a plain long, the value an earlier request call put in its
         * requestId array.
         */
        int retryCommandAsync(Bundle channel, String level, String data, TinyCommandResponseCallback callback,
                              long requestId, long timeout);

        int retryCommandSync(Bundle channel, String level, String data, int[] outErrorCode, String[] outResponse,
                             long requestId, long timeout);

        int respond(Bundle channel, long requestId, String response);

        Bundle callWithBundle(Bundle params);
    }
}
