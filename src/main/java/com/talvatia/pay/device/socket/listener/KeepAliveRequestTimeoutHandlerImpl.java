/*
 * Keep-alive timeout policy: logs the peer address and drops the session at once.
 */
package com.talvatia.pay.device.socket.listener;

import com.talvatia.pay.device.utils.Log;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * 心跳超时时关闭连接
 */
public class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler {

    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) {
        Log.i("KeepAlive", "心跳超时，关闭连接 " + session.getRemoteAddress());
        // closeNow does not wait for queued writes to be flushed.
        session.closeNow();
    }
}
