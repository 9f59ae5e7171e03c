/*
 * Maps messages from the reflective "startService" call onto the caller's BPaaSCallback with call
 * type ABCPStart. CALLBACK_COMPLETE carries the final result, built into a BPaaSResponse from the
 * map payload, and CALLBACK_ON_EVENT forwards an event id, data and extras. Any other code, or a
 * null message, is logged and left unhandled by returning false. All reporting context comes from
 * the owning StartServiceRunnable, including the request id that ties these log lines to the one
 * written by startService.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.iot.bpaas.api.service.BPaaSResponse;

public class StartServiceCallback implements Handler.Callback {

    public final StartServiceRunnable startServiceRunnable;

    public StartServiceCallback(StartServiceRunnable startServiceRunnable) {
        this.startServiceRunnable = startServiceRunnable;

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.warn(startServiceRunnable.apiService.tag, "startService invalid message null! id=" + startServiceRunnable.requestId + ", appId=" + startServiceRunnable.appId);
            return false;
        }
        switch (msg.what) {
            case LocalApiService.CALLBACK_COMPLETE: {
                // response is null when the payload is not a Map or holds a wrongly typed entry,
                // and it is still passed to callbackResponse. Unlike initV2 completion, this does
                // not touch the app's inited flag.
                BPaaSResponse response = LocalApiService.buildResponseFor(startServiceRunnable.apiService,
                        msg.obj);
                LogUtils.info(startServiceRunnable.apiService.tag, "startService onResponse: " + response);
                startServiceRunnable.apiService.callbackResponse(AbstractApiService.CallType.ABCPStart, startServiceRunnable.appId, response,
                        startServiceRunnable.map, startServiceRunnable.callback);
                return true;
            }
            case LocalApiService.CALLBACK_ON_EVENT: {
                // A missing key or a non-Map payload gives null for eventId, data or extras.
                final String eventId = (String) LocalApiService.getParamFor(startServiceRunnable.apiService,
                        "eventId", msg.obj);
                final String data = (String) LocalApiService.getParamFor(startServiceRunnable.apiService,
                        "data", msg.obj);
                final Bundle extras = (Bundle) LocalApiService.getParamFor(startServiceRunnable.apiService,
                        "extras", msg.obj);
                LogUtils.info(startServiceRunnable.apiService.tag, "startService onEvent: eventId=" + eventId
                        + ", id=" + startServiceRunnable.requestId + ", appId=" + startServiceRunnable.appId
                        + ", data=" + data);
                startServiceRunnable.apiService.callbackEvent(AbstractApiService.CallType.ABCPStart, eventId, data, extras,
                        startServiceRunnable.callback);
                return true;
            }
            default:
                LogUtils.warn(startServiceRunnable.apiService.tag, "startService unknown message! what="
                        + msg.what);
                return false;
        }
    }
}
