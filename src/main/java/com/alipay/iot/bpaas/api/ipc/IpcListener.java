package com.alipay.iot.bpaas.api.ipc;

/**
 * Told when the connection to the BPaaS service comes up, goes down or cannot be made.
 */
public interface IpcListener {
    void onConnected(IpcChannel ipcChannel);

    void onDisconnected(IpcChannel ipcChannel);

    void onConnectionFailed(IpcChannel ipcChannel);
}
