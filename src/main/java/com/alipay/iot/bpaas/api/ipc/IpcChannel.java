package com.alipay.iot.bpaas.api.ipc;

/**
 * A connection to the BPaaS service process, as handed to an IpcListener.
 */
public interface IpcChannel {
    boolean isConnected();
}
