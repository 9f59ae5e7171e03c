package com.alipay.iot.bpaas.api.ability;

/**
 * Told when an ipc task is done with the service it ran against.
 */
public interface StatusListener {
    void onComplete(IpcTask<?> task);
}
