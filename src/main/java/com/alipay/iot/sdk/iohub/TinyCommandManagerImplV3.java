/*
 * Connects to a remote tiny-command service over Android binding, forwards one-way commands, and
 * matches request/response traffic by 64-bit request id. Binding finds services for an intent
 * action, and a retry loop on a private handler thread rebinds each second until a connection
 * lands or the binder dies. On connect it re-runs init, registers the three callback stubs and
 * asks for the server version. That version picks plain or Bundle-based calls. Binder callbacks
 * are posted to the handler thread, which wakes waiting sync callers via per-request Result
 * objects, or fires async callbacks and cancels their timeout messages.
 */
package com.alipay.iot.sdk.iohub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.elf.StringUtils;
import com.alipay.iot.iohub.ITinyCommandRequestListener;
import com.alipay.iot.iohub.ITinyCommandResponseCallback;
import com.alipay.iot.iohub.ITinyCommandStateListener;
import com.alipay.iot.iohub.TinyCommandInterface;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class TinyCommandManagerImplV3 implements TinyCommandManager.LocalInterface {
    public static final String TAG = "TinyCommandManagerImplV3";

    /**
     * Message codes for mHandler: a delayed MSG_TIMEOUT carries the boxed request id in obj, and
     * MSG_REBIND_SERVICE drives the one-second rebind loop.
     */
    public static final int MSG_TIMEOUT = 100;
    public static final int MSG_REBIND_SERVICE = 101;

    /**
     * Local result codes; the service's own return values are passed through unchanged beside
     * these, so callers see both kinds.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_SEND_TIMEOUT = -10;
    public static final int ERROR_SERVICE_DISCONNECT = -99;
    public static final int ERROR_METHOD_NOT_SUPPORT = -11;
    public static final int ERROR_AUTH_FAIL = -50;

    /**
     * Intent action used both to discover candidate services and as an "action" extra on the bind
     * intent.
     */
    public static final String KEY_ACTION = "com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY";
    public static final String KEY_ACTION_INNER = "com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER_INNER";
    /**
     * Extra milliseconds added to the caller's timeout before giving up locally, so a timeout of
     * 3000 waits 8000 ms for the service's own answer.
     */
    public static final int REQUEST_DELAY_TIME = 5000;

    public final Context mContext;
    /**
     * Handler on a private HandlerThread that runs all posted response handling, reconnect work
     * and timeouts one at a time; null after destroy.
     */
    public Handler mHandler;

    /**
     * Caller's optional connection, told of connect and disconnect after the internal work for
     * each has run.
     */
    public ServiceConnection mConnection;
    /**
     * Live binder proxy, or null until the first onServiceConnected; every public call checks it
     * and triggers a bind when it is null.
     */
    public TinyCommandInterface mTinyCommandService;

    /**
     * Client token returned by the service's init and passed to almost every later service call;
     * stays 0 until an init succeeds.
     */
    public int mToken = 0;
    /**
     * Saved by init so onConnected can repeat init with the same values after a reconnect.
     */
    public String mServiceKey;
    public String mServiceToken;
    public TinyCommandManager.TinyCommandStateListener mStateListener = null;
    /**
     * Server version from the handshake in onConnected; above 0 selects the Bundle-taking service
     * methods, 0 selects the older ones.
     */
    public int serverVersion = 0;

    /**
     * Binder callback that relays service state changes to mStateListener; the plain variant
     * passes a null channel.
     */
    public final ITinyCommandStateListener.Stub mStateListenerStub = new ITinyCommandStateListener.Stub() {
        @Override
        public void onStateChange(int state) {
            if (mStateListener != null) {
                mStateListener.onStateChange(null, state);
            }
        }

        @Override
        public void onStateChangeWithChannel(Bundle channel, int state) {
            if (mStateListener != null) {
                mStateListener.onStateChange(channel, state);
            }
        }
    };

    /**
     * Relays incoming requests from the service; a null listener drops them, which is how
     * unregisterRequestListener silences them.
     */
    public TinyCommandManager.TinyCommandRequestListener mRequestListener = null;
    public final ITinyCommandRequestListener.Stub mRequestListenerStub = new ITinyCommandRequestListener.Stub() {
        @Override
        public void onReceiveRequest(long requestId, String request) {
            CustomLog.d(TAG, "onReceiveRequest, requestId: " + requestId);
            if (mRequestListener != null) {
                mRequestListener.onReceiveRequest(null, requestId, request);
            }
        }

        @Override
        public void onReceiveRequestWithChannel(Bundle channel, long requestId, String request) {
            Log.d(TAG, "onReceiveRequestWithChannel, requestId: " + requestId);
            if (mRequestListener != null) {
                mRequestListener.onReceiveRequest(channel, requestId, request);
            }
        }

    };

    /**
     * Async callbacks keyed by request id, guarded by synchronizing on the map itself; an entry is
     * removed as soon as its response or timeout is handled.
     */
    public final HashMap<Long, TinyCommandManager.TinyCommandResponseCallback> mResponseCallbackMap = new HashMap<>();
    /**
     * Receives responses from the service and also serves as the local path for send failures and
     * timeouts, so sync and async requests finish in one place.
     */
    public final ITinyCommandResponseCallback.Stub mResponseCallbackStub = new ITinyCommandResponseCallback.Stub() {
        @Override
        public int onReceiveResponse(final long requestId, final int errorCode, final String response) {
            // Work is handed to the handler thread and the binder call returns at once; the
            // runnable carries copies of the arguments in RespRunnable fields.
            mHandler.post(new RespRunnable(requestId, errorCode, response) {
                @Override
                public void run() {
                    // A sync waiter is found by id, given the code and body, then woken; the map
                    // lock is taken before the Result lock, the same order the sync methods never
                    // invert.
                    synchronized (mResultMap) {
                        final Result result = mResultMap.get(mRequestId);
                        if (result != null) {
                            result.mErrorCode = mErrorCode;
                            result.mResponse = mResponse;
                            synchronized (result) {
                                result.notify();
                            }
                            // Removing the entry here means a second response for the same id
                            // finds nothing and does not overwrite a value already read.
                            mResultMap.remove(mRequestId);
                        }
                    }
                    // The callback is taken and removed under the lock but invoked outside it, so
                    // a callback that starts a new request cannot deadlock on the map.
                    TinyCommandManager.TinyCommandResponseCallback tmpCallback = null;
                    synchronized (mResponseCallbackMap) {
                        tmpCallback = mResponseCallbackMap.get(mRequestId);
                        mResponseCallbackMap.remove(mRequestId);
                    }
                    if (tmpCallback != null) {
                        CustomLog.d(TAG, "notify async response");
                        // Cancels the pending MSG_TIMEOUT so the callback is not invoked a second
                        // time with ERROR_SEND_TIMEOUT.
                        removeTimeout(mRequestId);
                        tmpCallback.onReceiveResponse(null, mRequestId, mErrorCode, mResponse);
                    }
                }
            });
            return SUCCESS;
        }

        @Override
        public int onReceiveResponseWithChannel(final Bundle channel, final long requestId, final int errorCode, final String response) {
            // Same handling as the plain variant, except the channel Bundle is passed on to the
            // async callback.
            mHandler.post(new RespRunnable(channel, requestId, errorCode, response) {
                @Override
                public void run() {
                    synchronized (mResultMap) {
                        final Result result = mResultMap.get(mRequestId);
                        if (result != null) {
                            result.mErrorCode = mErrorCode;
                            result.mResponse = mResponse;
                            synchronized (result) {
                                result.notify();
                            }
                            mResultMap.remove(mRequestId);
                        }
                    }
                    TinyCommandManager.TinyCommandResponseCallback tmpCallback;
                    synchronized (mResponseCallbackMap) {
                        tmpCallback = mResponseCallbackMap.get(mRequestId);
                        mResponseCallbackMap.remove(mRequestId);
                    }
                    if (tmpCallback != null) {
                        CustomLog.d(TAG, "notify async response");
                        removeTimeout(mRequestId);
                        tmpCallback.onReceiveResponse(mBundle, mRequestId, mErrorCode, mResponse);
                    }
                }
            });
            return SUCCESS;
        }
    };

    /**
     * Pending sync requests keyed by request id, guarded by synchronizing on the map; the sync
     * caller waits on the Result object itself.
     */
    public final HashMap<Long, Result> mResultMap = new HashMap<>();
    /**
     * Mutable slot shared by a blocked sync caller and the handler thread; the private constructor
     * keeps creation inside this class.
     */
    public static class Result {
        public String mResponse;
        // stays at the timeout code until a response arrives
        public int mErrorCode = ERROR_SEND_TIMEOUT;

        private Result() {}
    }

    /**
     * mRebindLock guards mStartRebinding so a MSG_REBIND_SERVICE already in the queue sees a stop
     * and does not reschedule itself.
     */
    public final Object mRebindLock = new Object();
    public boolean mStartRebinding = false;
    /**
     * Internal connection handed to every bindService and unbindService call; it drives reconnect
     * and forwards to mConnection.
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            CustomLog.d(TAG, "onServiceConnected: " + name + "/" + service);
            // asInterface can yield null, in which case nothing else happens and the rebind loop
            // keeps running.
            mTinyCommandService = TinyCommandInterface.Stub.asInterface(service);
            if (mTinyCommandService != null) {
                // Stops the one-second retry loop once a usable proxy exists.
                stopRebindService();
                // init, listener registration and the version handshake are blocking binder calls,
                // so they run on the handler thread rather than the main thread delivering this
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnected(name);
                        if (mConnection != null) {
                            mConnection.onServiceConnected(name, service);
                        }
                    }
                });
                try {
                    // Death notification restarts the rebind loop; failure to link is only printed
                    // and the connection is still used.
                    mTinyCommandService.asBinder().linkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected: " + name);
            // Rebinds to the same component on the handler thread before telling the caller's
            // connection.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    bindService(name);
                    if (mConnection != null) {
                        mConnection.onServiceDisconnected(name);
                    }
                }
            });
        }
    };

    /**
     * When the service process dies, unlinks itself and starts the rebind loop;
     * mTinyCommandService keeps the dead proxy until a new connection replaces it.
     */
    public final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            CustomLog.e(TAG, "==> binder died");
            if (mTinyCommandService != null) {
                mTinyCommandService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            }
            startReBindService();
        }
    };

    /**
     * The application context is kept so a short-lived context passed in is not held.
     */
    public TinyCommandManagerImplV3(Context context) {
        CustomLog.i(TAG, "TinyCommandManagerImplV3: ");
        mContext = context.getApplicationContext();
        // Started here and never stopped until destroy quits its looper.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMEOUT: {
                        // The boxed id put in obj by sendTimeout is unboxed and run through the
                        // normal response path as a timeout.
                        long requestId = (Long) msg.obj;
                        handleTimeout(requestId);
                        break;
                    }
                    case MSG_REBIND_SERVICE: {
                        handleRebindService();
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection connection) {
        CustomLog.i(TAG, "bind: ");
        this.mConnection = connection;
        startReBindService();
        bindInner();
    }

    /**
     * Asks the package manager for services declaring KEY_ACTION and binds each accepted match;
     * with no match it does nothing and the rebind loop, if running, tries again.
     */
    private void bindInner() {
        final PackageManager manager = mContext.getPackageManager();
        // Only services handling the action are returned, so a device without the service yields
        // an empty list.
        final List<ResolveInfo> infoList = manager.queryIntentServices(new Intent(KEY_ACTION), 0);
        for (ResolveInfo info : infoList) {
            CustomLog.d(TAG, "bindInner: " + info);
            // Only the device's own IoT service packages are bound, not any app declaring the action.
            if (!"com.alipay.iot.service".equals(info.serviceInfo.packageName)
                    && !"com.alipay.iot.iohub4pos".equals(info.serviceInfo.packageName)) {
                continue;
            }
            try {
                // Each bind failure is logged and the loop goes on to the next match.
                bindService(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            } catch (Exception e) {
                CustomLog.e(TAG, "bindInner: ", e);
            }
        }
    }

    /**
     * Binds to one explicit component with BIND_AUTO_CREATE so the system starts the service if it
     * is not running.
     */
    private void bindService(final ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("action", KEY_ACTION);
        try {
            // All bindings share mServiceConnection, so one unbindService call later releases them
            // together.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    /**
     * Clears local listeners and the version, so later calls use the older service methods until a
     * reconnect repeats the handshake; the remote registrations are not withdrawn here.
     */
    @Override
    public void unbind() {
        mConnection = null;
        stopRebindService();
        mStateListener = null;
        unregisterRequestListener();
        serverVersion = 0;
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Also drops queued timeouts and rebinds and ends the handler thread; nothing may be called
     * after this since mHandler is null from then on.
     */
    @Override
    public void destroy() {
        unbind();
        mHandler.removeCallbacksAndMessages(null);
        // quitSafely lets messages already due run first, then ends the loop.
        mHandler.getLooper().quitSafely();
        mHandler = null;
    }

    @Override
    public int sendCommand(final int level, final String data) {
        return sendCommand(null, level, data);
    }

    /**
     * One-way command with no request id; the return value is whatever the service reports, or
     * ERROR_SERVICE_DISCONNECT when there is no proxy or the binder call throws.
     */
    @Override
    public int sendCommand(final Bundle channel, final int level, final String data) {
        Log.i(TAG, StringUtils.newBuilder("sendCommand: ").append(TinyCommandManager.commandType2String(level)).append("/").append(data).toString());
        // A missing proxy kicks off a bind attempt but the command itself is not queued; the
        // caller must retry.
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            if (serverVersion > 0) {
                return mTinyCommandService.sendCommandWithBundle(channel, level, data);
            }
            return mTinyCommandService.sendCommand(level, data);
        } catch (Exception e) {
            bindInner();
            Log.e(TAG, "sendCommand: ", e);
        }
        return ERROR_SERVICE_DISCONNECT;
    }


    /**
     * Registers this client with the service, and on success stores the token and hooks up all
     * three callback stubs under it.
     */
    @Override
    public int init(final String pkgName, final String signature) {
        CustomLog.i(TAG, "init");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        // Saved before the call so a later reconnect repeats init with them even if this attempt
        // fails.
        mServiceKey = pkgName;
        mServiceToken = signature;
        try {
            // One-element array acting as an out parameter through the binder call.
            int[] outToken = new int[1];
            int ret = mTinyCommandService.init(pkgName, signature, outToken);
            // Each registration overwrites ret, so the value returned is the code from the last
            // call, registerResponseCallback, not from init.
            if (ret == SUCCESS) {
                mToken = outToken[0];

                CustomLog.d(TAG, "init, ret: " + ret + ", token: " + mToken);
                ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
                CustomLog.d(TAG, "init, setStateListener, ret: " + ret);
                ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
                CustomLog.d(TAG, "init, registerRequestListener, ret: " + ret);
                ret = mTinyCommandService.registerResponseCallback(mToken, mResponseCallbackStub);
                CustomLog.d(TAG, "init, registerResponseCallback, ret: " + ret);
            }
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "init: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Answers a request received through the request listener, using the id that came with it and
     * the current token.
     */
    @Override
    public int respond(final Bundle channel, final long requestId, final String response) {
        CustomLog.i(TAG, "respond");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            if (serverVersion > 0) {
                return mTinyCommandService.respondWithBundle(channel, mToken, requestId, response);
            }
            return mTinyCommandService.respond(mToken, requestId, response);
        } catch (Exception e) {
            CustomLog.e(TAG, "respond: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * The listener is saved even when there is no proxy, so onConnected's re-registration later
     * reports to it.
     */
    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener listener) {
        CustomLog.i(TAG, "setStateListener");
        this.mStateListener = listener;
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            final int ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
            // After registering, current state is pushed at once so the listener does not wait for
            // the next change.
            if (ret == SUCCESS) {
                if (serverVersion > 0) {
                    // With a versioned server the state is read for two named channels, "nfc" and
                    // "dragonfly", each reported with its own Bundle.
                    final Bundle nfcBundle = new Bundle();
                    nfcBundle.putString("channel", "nfc");
                    final int state1 = getState(nfcBundle);

                    final Bundle dragonFlyBundle = new Bundle();
                    dragonFlyBundle.putString("channel", "dragonfly");
                    final int state2 = getState(dragonFlyBundle);
                    if (mStateListener != null) {
                        // A negative state is a failure code such as ERROR_SERVICE_DISCONNECT and
                        // is not passed to the listener.
                        if (state1 >= 0) {
                            mStateListener.onStateChange(nfcBundle, state1);
                        }
                        if (state2 >= 0) {
                            mStateListener.onStateChange(dragonFlyBundle, state2);
                        }
                    }
                } else {
                    final int state = getState(null);
                    if (state >= 0 && mStateListener != null) {
                        mStateListener.onStateChange(null, state);
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "setStateListener: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Returns the service's state for the channel, or a negative code on failure; the channel is
     * ignored when serverVersion is 0.
     */
    @Override
    public int getState(final Bundle channel) {
        CustomLog.i(TAG, "getState");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            if (serverVersion > 0) {
                return mTinyCommandService.getStateWithBundle(channel, mToken);
            }
            return mTinyCommandService.getState(mToken);
        } catch (Exception e) {
            CustomLog.e(TAG, "getState: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Stores the listener and registers the shared stub with the service; the stub reads
     * mRequestListener on every request, so replacing it needs no new registration.
     */
    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener listener) {
        CustomLog.i(TAG, "registerRequestListener");
        this.mRequestListener = listener;
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            int ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
            CustomLog.d(TAG, "registerRequestListener, ret: " + ret);
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "registerRequestListener: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Only the local field is cleared; the stub stays registered and drops requests while the
     * listener is null.
     */
    @Override
    public int unregisterRequestListener() {
        CustomLog.i(TAG, "unregisterRequestListener");
        mRequestListener = null;
        return SUCCESS;
    }

    /**
     * Sends a request and blocks the caller until the response, a failure or timeout plus
     * REQUEST_DELAY_TIME; responses are delivered on mHandler's thread, so calling this there
     * would wait out the whole timeout.
     */
    @Override
    public int requestCommandSync(Bundle channel, String level, String data, int[] outErrorCode, String[] outResponse, long[] requestId, long timeout) {
        CustomLog.i(TAG, "requestCommandSync");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            // A random 64-bit id taken from a fresh UUID, reported to the caller through
            // requestId[0] before the request is sent.
            final long reqId = UUID.randomUUID().getMostSignificantBits();
            requestId[0] = reqId;
            final Result result = new Result();
            // Registered before sending so a response arriving before the wait still finds its
            // Result.
            synchronized (mResultMap) {
                mResultMap.put(reqId, result);
            }
            int ret;
            if (serverVersion > 0) {
                ret = mTinyCommandService.retryCommandWithBundle(channel, mToken, level, data, reqId, timeout);
            } else {
                ret = mTinyCommandService.retryCommand(mToken, level, data, reqId, timeout);
            }
            // A refused send is reported at once through outErrorCode and the return value, and
            // its Result is dropped.
            if (ret != SUCCESS) {
                outErrorCode[0] = ret;
                removeResult(reqId, result);
                return ret;
            }
            synchronized (result) {
                // Skips waiting when the handler thread has already filled the Result before this
                // lock was taken.
                if (result.mErrorCode == ERROR_SEND_TIMEOUT) {
                    try {
                        // With timeout 2000 the wait ends after at most 7000 ms; if nothing
                        // arrived, mErrorCode is still ERROR_SEND_TIMEOUT.
                        result.wait(timeout + REQUEST_DELAY_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                // The return value is the send result, SUCCESS here; the outcome of the request
                // itself is in outErrorCode[0].
                outErrorCode[0] = result.mErrorCode;
                if (result.mResponse != null) {
                    outResponse[0] = result.mResponse;
                }
            }
            // Removes the entry only if it still holds this Result, which matters when the
            // response path already removed it or another call reused the id.
            removeResult(reqId, result);
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "requestCommandSync: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Non-blocking variant: the callback is later invoked on the handler thread with the response,
     * a send failure or ERROR_SEND_TIMEOUT.
     */
    @Override
    public int requestCommandAsync(Bundle channel, String level, String data, TinyCommandManager.TinyCommandResponseCallback callback, long[] requestId, long timeout) {
        CustomLog.i(TAG, "requestCommandAsync");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            final long reqId = UUID.randomUUID().getMostSignificantBits();
            requestId[0] = reqId;
            // Stored before sending so a fast response can find its callback.
            synchronized (mResponseCallbackMap) {
                mResponseCallbackMap.put(reqId, callback);
            }
            int ret;
            if (serverVersion > 0) {
                ret = mTinyCommandService.retryCommandWithBundle(channel, mToken, level, data, reqId, timeout);
            } else {
                ret = mTinyCommandService.retryCommand(mToken, level, data, reqId, timeout);
            }
            if (ret != SUCCESS) {
                // Routes the failure through the normal response path, so the callback is still
                // invoked (on the handler thread) and its entry removed, in addition to ret being
                // returned.
                mResponseCallbackStub.onReceiveResponse(reqId, ret, null);
                return ret;
            }
            // A local timeout fires timeout plus REQUEST_DELAY_TIME later unless a response
            // cancels it first.
            sendTimeout(reqId, timeout + REQUEST_DELAY_TIME);
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "requestCommandAsync: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Same as requestCommandAsync but reuses the caller's request id, so the service can match it
     * to an earlier attempt; any callback still mapped to that id is replaced.
     */
    @Override
    public int retryCommandAsync(Bundle channel, String level, String data, TinyCommandManager.TinyCommandResponseCallback callback, long requestId, long timeout) {
        CustomLog.i(TAG, "retryCommandAsync");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            synchronized (mResponseCallbackMap) {
                mResponseCallbackMap.put(requestId, callback);
            }
            int ret;
            if (serverVersion > 0) {
                ret = mTinyCommandService.retryCommandWithBundle(channel, mToken, level, data, requestId, timeout);
            } else {
                ret = mTinyCommandService.retryCommand(mToken, level, data, requestId, timeout);
            }
            if (ret != SUCCESS) {
                mResponseCallbackStub.onReceiveResponse(requestId, ret, null);
                return ret;
            }
            sendTimeout(requestId, timeout + REQUEST_DELAY_TIME);
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "retryCommandAsync: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Same as requestCommandSync but with the caller's request id; a Result still pending for that
     * id is replaced, so the older waiter can only end by timeout.
     */
    @Override
    public int retryCommandSync(Bundle channel, String level, String data, int[] outErrorCode, String[] outResponse, long requestId, long timeout) {
        CustomLog.i(TAG, "retryCommandSync");
        if (mTinyCommandService == null) {
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
        try {
            // A fresh Result per call lets removeResult tell this call's entry from one a later
            // retry put in.
            final Result result = new Result();
            synchronized (mResultMap) {
                mResultMap.put(requestId, result);
            }
            int ret;
            if (serverVersion > 0) {
                ret = mTinyCommandService.retryCommandWithBundle(channel, mToken, level, data, requestId, timeout);
            } else {
                ret = mTinyCommandService.retryCommand(mToken, level, data, requestId, timeout);
            }
            if (ret != SUCCESS) {
                outErrorCode[0] = ret;
                removeResult(requestId, result);
                return ret;
            }
            synchronized (result) {
                if (result.mErrorCode == ERROR_SEND_TIMEOUT) {
                    try {
                        result.wait(timeout + REQUEST_DELAY_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                outErrorCode[0] = result.mErrorCode;
                if (result.mResponse != null) {
                    outResponse[0] = result.mResponse;
                }
            }
            removeResult(requestId, result);
            return ret;
        } catch (Exception e) {
            CustomLog.e(TAG, "retryCommandSync: ", e);
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    /**
     * Arms the retry loop: any queued rebind message is replaced by one due in 1000 ms.
     */
    private void startReBindService() {
        CustomLog.d(TAG, "startReBindService");
        synchronized (mRebindLock) {
            mStartRebinding = true;
            mHandler.removeMessages(MSG_REBIND_SERVICE);
            final Message msg = Message.obtain(null, MSG_REBIND_SERVICE);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }
    /**
     * Disarms the loop; the flag matters for a message already being handled, which checks it
     * under the same lock.
     */
    private void stopRebindService() {
        CustomLog.d(TAG, "stopRebindService");
        synchronized (mRebindLock) {
            mStartRebinding = false;
            mHandler.removeMessages(MSG_REBIND_SERVICE);
        }
    }

    /**
     * Runs on the handler thread after each connect: repeats init with the saved key and token,
     * re-registers the stubs, then exchanges versions.
     */
    private void onConnected(ComponentName componentName) {
        if (mTinyCommandService != null) {
            try {
                int[] outToken = new int[1];
                // Before any init call, the saved key and token are null and are passed as they
                // are; the token only changes when the call succeeds.
                int ret = mTinyCommandService.init(mServiceKey, mServiceToken, outToken);
                if (ret == SUCCESS) {
                    mToken = outToken[0];
                }

                CustomLog.d(TAG, "onConnected, init, ret: " + ret + ", token: " + mToken);
                // Registrations run even if init failed, using whatever token is held.
                ret = mTinyCommandService.setStateListener(mToken, mStateListenerStub);
                CustomLog.d(TAG, "onConnected, setStateListener, ret: " + ret);
                ret = mTinyCommandService.registerRequestListener(mToken, mRequestListenerStub);
                CustomLog.d(TAG, "onConnected, registerRequestListener, ret: " + ret);
                ret = mTinyCommandService.registerResponseCallback(mToken, mResponseCallbackStub);
                CustomLog.d(TAG, "onConnected, registerResponseCallback, ret: " + ret);

                // The version handshake has its own catch so a failure there does not undo the
                // registrations above.
                try {
                    final Bundle in = new Bundle();
                    in.putString("key", "getServiceVersion");
                    final Bundle out = mTinyCommandService.callWithBundle(in);
                    if (out != null) {
                        // A missing reply or missing key leaves serverVersion at 0, which keeps
                        // the older methods in use.
                        serverVersion = out.getInt("version", 0);
                    } else {
                        serverVersion = 0;
                    }
                    CustomLog.d(TAG, "onConnected, getServiceVersion, ret: " + serverVersion);
                    // Only a server reporting a version is told the client speaks version 1.
                    if (serverVersion > 0) {
                        final Bundle in1 = new Bundle();
                        in1.putString("key", "setClientVersion");
                        in1.putInt("version", 1);
                        final Bundle out1 = mTinyCommandService.callWithBundle(in1);
                        CustomLog.d(TAG, "onConnected, setClientVersion, ret: " + out1.getInt("code"));
                    }
                } catch (RemoteException e) {
                    CustomLog.e(TAG, "callWithBundle error ", e);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, "onConnected: ", e);
            }
        }
    }

    /**
     * Passes a raw Bundle call through to the service; returns null when serverVersion is 0 and a
     * Bundle with code -1 when the call throws.
     */
    @Override
    public Bundle callWithBundle(Bundle params) {
        final Bundle errorResult = new Bundle();

        try {
            if (serverVersion > 0) {
                return mTinyCommandService.callWithBundle(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "respond: ", e);
            errorResult.putInt("code", -1);
            return errorResult;
        }
        return null;
    }

    /**
     * Handles one tick of the retry loop: tries to bind and, while still armed, schedules the next
     * tick 1000 ms out.
     */
    private void handleRebindService() {
        CustomLog.d(TAG, "handleRebindService");
        synchronized (mRebindLock) {
            if (mStartRebinding) {
                bindInner();
                final Message msg = Message.obtain(null, MSG_REBIND_SERVICE);
                mHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Maps each request id to the exact boxed Long used as the timeout message's obj.
     */
    private final HashMap<Long, Long> mTimeoutTokens = new HashMap<>();

    private void sendTimeout(long requestId, long delay) {
        // Boxed once and kept, since removeMessages matches obj by identity; boxing the same id
        // again would give a different object that never matches.
        final Long token = requestId;
        synchronized (mTimeoutTokens) {
            mTimeoutTokens.put(requestId, token);
        }
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, token), delay);
    }

    /**
     * Cancels the timeout only if one was scheduled; ids without an entry, such as sync requests,
     * are ignored.
     */
    private void removeTimeout(long requestId) {
        final Long token;
        synchronized (mTimeoutTokens) {
            token = mTimeoutTokens.remove(requestId);
        }
        if (token != null) {
            mHandler.removeMessages(MSG_TIMEOUT, token);
        }
    }

    /**
     * Identity check on the Result keeps a newer entry for the same id intact.
     */
    private void removeResult(long requestId, Result result) {
        synchronized (mResultMap) {
            if (mResultMap.get(requestId) == result) {
                mResultMap.remove(requestId);
            }
        }
    }

    /**
     * Invoked by MSG_TIMEOUT; for an id already answered the response path finds no callback or
     * Result and does nothing.
     */
    private void handleTimeout(long requestId) {
        try {
            mResponseCallbackStub.onReceiveResponse(requestId, ERROR_SEND_TIMEOUT, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the values of one response for a runnable posted to mHandler; the shorter constructor
     * leaves mBundle null.
     */
    public static abstract class RespRunnable implements Runnable {
        public long mRequestId;
        public int mErrorCode;
        public String mResponse;
        public Bundle mBundle;

        public RespRunnable(long mRequestId, int mErrorCode, String mResponse) {
            this.mRequestId = mRequestId;
            this.mErrorCode = mErrorCode;
            this.mResponse = mResponse;
        }

        public RespRunnable(Bundle bundle, long requestId, int errorCode, String response) {
            this.mRequestId = requestId;
            this.mErrorCode = errorCode;
            this.mResponse = response;
            this.mBundle = bundle;
        }
    }
}
