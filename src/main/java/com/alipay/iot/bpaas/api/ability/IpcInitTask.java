/*
 * Wraps a remote initV2 call as an IpcTask whose result type is BPaaSResponse. execute receives
 * the bound service interface. When that interface is an IBPaaSService2, execute sends the stored
 * bundle with a callback stub that relays intermediate events to the listener. On the final
 * response, the stub reports completion to the StatusListener and then stores the result through
 * createResult. Any other interface is logged and reported complete at once, with no result set.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

/**
 * 初始化任务
 */
public class IpcInitTask extends IpcTask<BPaaSResponse> {

    public final Bundle bundle;
    public final BPaaSCallback callback;

    public IpcInitTask(Bundle bundle, long ttl, Handler handler, BPaaSCallback callback, EventListener<BPaaSResponse> listener) {
        super(null, handler, listener);
        this.bundle = bundle;
        this.callback = callback;
        // ttl becomes the task's timeout through setTimeout. Timeout handling itself is left to
        // IpcTask.
        setTimeout(ttl);
    }

    @Override
    public void execute(IInterface client, final StatusListener statusListener) throws RemoteException {
        if (client instanceof IBPaaSService2) {
            // Taken before the remote call so the debug log can show how long initV2 took to
            // answer.
            final long start = SystemClock.elapsedRealtime();
            IBPaaSService2 millService = (IBPaaSService2) client;
            millService.initV2(bundle, new IServiceCallback.Stub() {

                @Override
                public void onEvent(String api, String callback, Bundle response) {
                    if (listener != null) {
                        listener.onEvent(IpcInitTask.this, api, callback, response);
                    }
                }

                @Override
                public void onResponse(BPaaSResponse response) {
                    Logger2.debug("IpcFeature", LogMessageBuilder.create("initV2, send response, use time:").append(SystemClock.elapsedRealtime() - start).toString());
                    // Completion is signalled before setResult, so the status listener hears of
                    // the end before the result is stored.
                    if (statusListener != null) {
                        statusListener.onComplete(IpcInitTask.this);
                    }
                    setResult(createResult(response));
                }
            });
        } else {
            // Completion is still reported so the status listener hears back. setResult is never
            // called on this path.
            Logger2.warn("IpcFeature", "invalid service:" + client);
            if (statusListener != null) {
                statusListener.onComplete(this);
            }
        }
    }
}
