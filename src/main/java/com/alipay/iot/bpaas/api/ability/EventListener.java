package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

/**
 * Receives the events of an ipc task and its result.
 */
public interface EventListener<T> {
    void onEvent(IpcTask<T> task, String api, String callback, Bundle data);

    void onResult(IpcTask<T> task, T result);
}
