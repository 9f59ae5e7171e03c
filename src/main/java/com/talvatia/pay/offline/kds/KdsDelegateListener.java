package com.talvatia.pay.offline.kds;

import com.talvatia.pay.saas.model.kds.BaseMsg;

/**
 * The link to the kitchen displays: messages to send and the web-socket server's life.
 */
public interface KdsDelegateListener {
    void sendMsgToKDS(BaseMsg msg);

    void startWebSocket(int delayTm);

    void stopWebSocket();
}
