/*
 * Drives a connection state machine between an app and an ability reached through an
 * InvocationHandler that is loaded for a bundle URL. init stores the context, handler, app info
 * and IPC connector, registers ipcListener and starts connect. Each state change runs in a
 * runnable posted to the supplied Handler, so nothing happens before init sets it. connect makes
 * the init call with mInitCallback. That callback either goes straight to CONNECTED or first sends
 * a handshake over IPC, and then passes the result on with mDisconnectCallback, which later
 * triggers a reconnect or a reset.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.lang.reflect.InvocationHandler;

public class AbilityManager {
    public static final String TAG = "AbilityManager";
    public static final String ABILITY_INIT = "abilityInit";
    public static final String ABILITY_RESULT = "abilityResult";
    public static final String ABILITY_EVENT = "abilityEvent";

    public AppLifecycle ipcConnector;
    public AppInfo appInfo;
    public Context context;
    public Handler handler;
    public String bundleUrl;

    /**
     * Set by init; when true, the init result is passed on without a handshake request.
     */
    public boolean initialized = false;
    /**
     * Count of delayed reconnect attempts left; it is decremented on each handshake response whose
     * code is not 1000.
     */
    public int retryCount = 5;

    public enum ConnectState {
        DISCONNECT,
        CONNECTING,
        CONNECTED
    }

    /**
     * Read and written inside runnables posted to handler; CONNECTING stops a second init call
     * from going out while one is pending.
     */
    public ConnectState state = ConnectState.DISCONNECT;

    /**
     * Looks up the handler for bundleUrl on every call and passes context as the proxy with a null
     * Method. The first element of args is one of the ABILITY_* action names. A missing handler or
     * any Throwable is logged and yields null, so callers cannot tell a failure from a null
     * result.
     */
    private Object invoke(Object... args) {
        try {
            InvocationHandler invocationHandler = LocalHandlerLoader.getInstance().getHandler(context, bundleUrl);
            if (invocationHandler != null) {
                Logger.e(TAG, "start invoke:" + invocationHandler + ";arg:" + args);
                return invocationHandler.invoke(context, null, args);
            } else {
                Logger.e(TAG, "invoke error:invocationHandler == null");
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "invoke error:" + throwable.getMessage());
        }

        return null;
    }

    private void connect() {
        Logger.d(TAG, "connect");
        post(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "start connect:" + state);
                // This check runs on the handler thread, so repeated connects while an init call
                // is pending do nothing; DISCONNECT and CONNECTED both let a new init call go out.
                if (state != ConnectState.CONNECTING) {
                    state = ConnectState.CONNECTING;
                    invoke(ABILITY_INIT, initialized, mInitCallback);
                }
            }
        });
    }

    /**
     * With no Handler yet (before init), the runnable is dropped with only a log line and is not
     * queued for later.
     */
    private void post(Runnable runnable) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(runnable);
        } else {
            Logger.e(TAG, "not init");
        }
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Registered with the IPC connector in init, so an IPC connection event starts a new init call
     * unless the state is already CONNECTED.
     */
    public final IpcListener ipcListener = new IpcListener() {
        @Override
        public void onConnected(IpcChannel ipcChannel) {
            post(new Runnable() {
                @Override
                public void run() {
                    // ipc reconnect
                    if (state != ConnectState.CONNECTED) {
                        connect();
                    }
                }
            });
        }

        @Override
        public void onDisconnected(IpcChannel ipcChannel) {

        }

        @Override
        public void onConnectionFailed(IpcChannel ipcChannel) {

        }
    };

    /**
     * Kept as one instance so that removeCallbacks can cancel a pending delayed retry before a new
     * one is posted.
     */
    public final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    public final Handler.Callback mInitCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A non-Bundle obj throws ClassCastException, which is caught below and
                        // puts state back to DISCONNECT.
                        Bundle result = (Bundle) message.obj;
                        Logger.d(TAG, "mInitCallback handleMessage:" + message);

                        if (initialized) {
                            state = ConnectState.CONNECTED;
                            invoke(ABILITY_RESULT, result, mDisconnectCallback);
                        } else {
                            handshake(appInfo.appId, result, new BPaaSCallback() {
                                @Override
                                public void onResponse(final BPaaSResponse response) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only response code 1000 reaches CONNECTED; any other
                                            // code schedules a retry or a reset.
                                            if (response.getCode() == 1000) {
                                                state = ConnectState.CONNECTED;
                                                invoke(ABILITY_RESULT, response.getResult(), mDisconnectCallback);
                                            } else {
                                                state = ConnectState.DISCONNECT;
                                                Logger.d(TAG, "mInitCallback error:" + response.getCode() + ";retry:" + retryCount);
                                                // Post-decrement: starting from 5, the test passes
                                                // for 5, 4, 3, 2 and 1, giving five delayed retries;
                                                // the sixth failure finds 0, leaves -1 and calls
                                                // resetState.
                                                if (retryCount-- > 0) {
                                                    Handler handler = getHandler();
                                                    if (handler != null) {
                                                        // Removing first keeps at most one connectTask
                                                        // pending, due 5000 ms after the latest failure.
                                                        handler.removeCallbacks(connectTask);
                                                        handler.postDelayed(connectTask, 5000L);
                                                    }
                                                } else {
                                                    resetState();
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onEvent(String event, String api, Bundle extra) {

                                }
                            });
                        }

                    } catch (Exception e) {
                        state = ConnectState.DISCONNECT;
                        Logger.e(TAG, "handshake error!");
                    }
                }
            });

            // Returning false reports the message as not handled; the real work happens later in
            // the posted runnable.
            return false;
        }
    };

    public final Handler.Callback mDisconnectCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            post(new Runnable() {
                @Override
                public void run() {
                    // -1: connection lost, 0: ability released
                    if (message.what == -1) {
                        Logger.e(TAG, "disconnect reconnect!");
                        // Marks the link as lost, then connect posts a fresh init call from that
                        // state.
                        state = ConnectState.DISCONNECT;
                        connect();
                    } else if (message.what == 0) {
                        resetState();
                    }
                }
            });
            return false;
        }
    };

    private synchronized void resetState() {
    }

    /**
     * Must run before any other call, because post drops work while handler is null; the init
     * argument becomes the initialized flag.
     */
    public void init(Context context, AppLifecycle ipcConnector, AppInfo appInfo, boolean init, Handler handler) {
        Logger.d(TAG, "init");
        this.handler = handler;
        this.context = context;
        this.appInfo = appInfo;
        this.ipcConnector = ipcConnector;
        this.initialized = init;

        ipcConnector.addListener(ipcListener);
        ipcConnector.registerListener(ipcListener);

        // bundleUrl stays null when appInfo is null or its extInfo lacks the key, and invoke then
        // looks up a handler for a null URL.
        bundleUrl = appInfo != null && appInfo.extInfo.containsKey("bpaasBundleUrl")
                ? appInfo.extInfo.getString("bpaasBundleUrl", null) : null;

        // connect only posts its work, so the first init call runs later on the handler's thread.
        connect();
    }

    public void handshake(String appId, Bundle extra, BPaaSCallback callback) {
        Logger.d(TAG, "handshake");

        // With no ipcConnector the callback is never called and the state stays CONNECTING; when
        // an exception is caught the state goes back to DISCONNECT.
        if (ipcConnector != null) {
            try {
                BPaaSRequest request = null;
                if (appInfo != null) {
                    // Puts appInfo into the caller's extra Bundle in place, so the same bundle
                    // carries it both inside the request and as the sendRequest extra argument.
                    extra.putParcelable("appInfo", appInfo);
                }
                Logger.d(TAG, "handshake extra:" + extra);
                request = new BPaaSRequest.Builder().type(MessageType.TYPE_REQUEST, "ability").appId(appId).extra(extra).build();
                ipcConnector.sendRequest(appId, request, extra, callback);
            } catch (Exception e) {
                state = ConnectState.DISCONNECT;
                Logger.error("handshake error:" + e.getMessage());
            }
        }
    }

    /**
     * Forwards a service start as an ABILITY_EVENT invoke on the handler thread, without checking
     * the connection state.
     */
    public void startService(final String component, final String service, final Bundle serviceBundle) {
        post(new Runnable() {
            @Override
            public void run() {
                invoke(ABILITY_EVENT, "startService", component, service, serviceBundle);
            }
        });
    }
}
