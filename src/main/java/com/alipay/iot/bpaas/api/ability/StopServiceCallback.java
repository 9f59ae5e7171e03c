/*
 * Maps messages from the reflective "stopBPaaSService" call onto the caller's BPaaSCallback with
 * call type ABCPStop. CALLBACK_COMPLETE delivers a BPaaSResponse built from the map payload, and
 * CALLBACK_ON_EVENT forwards an event id, data and extras. Other codes and null messages return
 * false after a warning. The service, app id, shared map and callback come from the owning
 * StopServiceRunnable.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.iot.bpaas.api.service.BPaaSResponse;

public class StopServiceCallback implements Handler.Callback {

    public final StopServiceRunnable stopServiceRunnable;

    public StopServiceCallback(StopServiceRunnable stopServiceRunnable) {
        this.stopServiceRunnable = stopServiceRunnable;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.warn(stopServiceRunnable.apiService.tag, "stopBPaaSService invalid message null!");
            return false;
        }
        switch (msg.what) {
            case LocalApiService.CALLBACK_COMPLETE: {
                // response is null when the payload is not a Map or holds a wrongly typed entry,
                // and callbackResponse still receives it.
                BPaaSResponse response = LocalApiService.buildResponseFor(stopServiceRunnable.apiService, msg.obj);
                LogUtils.info(stopServiceRunnable.apiService.tag, "stopBPaaSService onResponse: " + response);
                stopServiceRunnable.apiService.callbackResponse(AbstractApiService.CallType.ABCPStop, stopServiceRunnable.appId, response,
                        stopServiceRunnable.map, stopServiceRunnable.callback);
                return true;
            }
            case LocalApiService.CALLBACK_ON_EVENT: {
                // Each read is null for a non-Map payload or a missing key. Unlike the
                // startService logs, these carry no request id, since stopService assigns none.
                final String eventId = (String) LocalApiService.getParamFor(stopServiceRunnable.apiService,
                        "eventId", msg.obj);
                final String data = (String) LocalApiService.getParamFor(stopServiceRunnable.apiService,
                        "data", msg.obj);
                final Bundle extras = (Bundle) LocalApiService.getParamFor(stopServiceRunnable.apiService,
                        "extras", msg.obj);
                LogUtils.info(stopServiceRunnable.apiService.tag, "stopBPaaSService onEvent: eventId="
                        + eventId + ", data=" + data);
                stopServiceRunnable.apiService.callbackEvent(AbstractApiService.CallType.ABCPStop, eventId, data, extras,
                        stopServiceRunnable.callback);
                return true;
            }
            default:
                LogUtils.warn(stopServiceRunnable.apiService.tag, "stopBPaaSService unknown message! what="
                        + msg.what);
                return false;
        }
    }
}
