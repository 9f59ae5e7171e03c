/*
 * Receives the outcome of the reflective "init" call and turns it into the caller's init
 * callbacks. A CALLBACK_SUCCESS message reports success and then marks the app inited, which
 * notifies init listeners. A CALLBACK_ERROR message reports failure with the subCode read from the
 * message's map payload. The service, app id and callback all come from the owning InitRunnable.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Handler;
import android.os.Message;

public class InitCallback implements Handler.Callback {

    public final InitRunnable initRunnable;

    public InitCallback(InitRunnable initRunnable) {
        this.initRunnable = initRunnable;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            LogUtils.warn(initRunnable.apiService.tag, "init invalid message null!");
            return false;
        }
        switch (msg.what) {
            case LocalApiService.CALLBACK_SUCCESS:
                LogUtils.info(initRunnable.apiService.tag, "end init success");
                initRunnable.apiService.callbackInitSuccess(initRunnable.appId, initRunnable.callback);
                LocalApiService.notifyAppInited(initRunnable.apiService, initRunnable.appInfo);
                return true;
            case LocalApiService.CALLBACK_ERROR:
                // subCode is null when msg.obj is not a Map or has no "subCode" entry, and it is
                // passed on unchanged.
                String subCode = (String) LocalApiService.getParamFor(initRunnable.apiService, "subCode", msg.obj);
                LogUtils.warn(initRunnable.apiService.tag, "end init fail, subCode=" + subCode);
                initRunnable.apiService.callbackInitFail(initRunnable.appId, subCode, initRunnable.callback);
                return true;
            default:
                LogUtils.warn(initRunnable.apiService.tag, "init unknown message! what=" + msg.what);
                return false;
        }
    }
}
