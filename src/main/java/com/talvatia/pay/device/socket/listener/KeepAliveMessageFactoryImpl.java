/*
 * Heartbeat messages for MINA's keep-alive filter: "0" is the ping and "1" the pong, and both
 * sides answer any ping with a pong.
 */
package com.talvatia.pay.device.socket.listener;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 心跳：副机发 "0"，主机回 "1"
 */
public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {

    private static final String PING = "0";
    private static final String PONG = "1";
    private final boolean isServer;

    public KeepAliveMessageFactoryImpl(boolean isServer) {
        this.isServer = isServer;
    }

    @Override
    public boolean isRequest(IoSession session, Object message) {
        return PING.equals(message);
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return PONG.equals(message);
    }

    @Override
    public Object getRequest(IoSession session) {
        // The server returns null, so only the client side sends pings; the server only replies to
        // them.
        return isServer ? null : PING;
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return PONG;
    }
}
