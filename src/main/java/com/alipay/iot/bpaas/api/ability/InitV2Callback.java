/*
 * Translates messages from the reflective "initV2" call into BPaaSCallback calls of type ABCPInit.
 * CALLBACK_COMPLETE builds a BPaaSResponse from the message's map payload, delivers it, and then
 * marks the app inited so init listeners fire. CALLBACK_ON_EVENT forwards an event id, a data
 * string and an extras bundle. The service, app id, shared map, callback and app info all come
 * from the owning InitV2Runnable.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.iot.bpaas.api.service.BPaaSResponse;

public class InitV2Callback implements Handler.Callback {
    public final InitV2Runnable initV2Runnable;

    public InitV2Callback(InitV2Runnable initV2Runnable) {
        this.initV2Runnable = initV2Runnable;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.warn(initV2Runnable.apiService.tag, "initV2 invalid message null!");
            return false;
        }
        switch (msg.what) {
            case LocalApiService.CALLBACK_COMPLETE: {
                // response is null when msg.obj is not a Map or one of its entries has an
                // unexpected type.
                BPaaSResponse response = LocalApiService.buildResponseFor(initV2Runnable.apiService,
                        msg.obj);
                LogUtils.info(initV2Runnable.apiService.tag, "initV2 onResponse: " + response);
                initV2Runnable.apiService.callbackResponse(AbstractApiService.CallType.ABCPInit, initV2Runnable.appId, response,
                        initV2Runnable.map, initV2Runnable.callback);
                // The app is marked inited after any complete message, whatever code the response
                // carries, and even when response is null.
                LocalApiService.notifyAppInited(initV2Runnable.apiService, initV2Runnable.appInfo);
                return true;
            }
            case LocalApiService.CALLBACK_ON_EVENT: {
                // Each of these reads is null when msg.obj is not a Map or lacks the key.
                final String eventId = (String) LocalApiService.getParamFor(initV2Runnable.apiService,
                        "eventId", msg.obj);
                final String data = (String) LocalApiService.getParamFor(initV2Runnable.apiService,
                        "data", msg.obj);
                final Bundle extras = (Bundle) LocalApiService.getParamFor(initV2Runnable.apiService,
                        "extras", msg.obj);
                LogUtils.info(initV2Runnable.apiService.tag, "initV2 onEvent: eventId=" + eventId
                        + ", appId=" + initV2Runnable.appId + ", data=" + data);
                initV2Runnable.apiService.callbackEvent(AbstractApiService.CallType.ABCPInit, eventId, data, extras,
                        initV2Runnable.callback);
                return true;
            }
            default:
                LogUtils.warn(initV2Runnable.apiService.tag, "initV2 unknown message! what="
                        + msg.what);
                return false;
        }
    }
}
