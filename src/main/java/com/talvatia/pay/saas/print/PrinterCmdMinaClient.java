/*
 * Sends one raw byte command to a network printer over a fresh MINA connection, then closes it,
 * blocking the caller until the send is done or has failed.
 */
package com.talvatia.pay.saas.print;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * 向网络打印机（原始端口，一般 9100）直接发送一段指令，发完即断开
 */
public class PrinterCmdMinaClient {
    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * 在调用线程上同步发送，连接或写入失败时抛出异常
     */
    public void sendCommand(String ip, int port, byte[] command) throws IOException {
        // A new connector is made on each call and disposed in finally, whether or not sending
        // worked.
        NioSocketConnector connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(TIMEOUT_MILLIS);
        // The default adapter ignores any data the printer sends back.
        connector.setHandler(new IoHandlerAdapter());
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
            // Each of the three waits is capped at 5000 ms, so one call can block for about 15 s.
            future.awaitUninterruptibly(TIMEOUT_MILLIS);
            if (!future.isConnected()) {
                throw new IOException("connect " + ip + ":" + port + " failed", future.getException());
            }
            IoSession session = future.getSession();
            WriteFuture write = session.write(IoBuffer.wrap(command));
            write.awaitUninterruptibly(TIMEOUT_MILLIS);
            // The session is closed before the write result is checked, so a failed write does not
            // leave it open.
            session.closeOnFlush().awaitUninterruptibly(TIMEOUT_MILLIS);
            if (!write.isWritten()) {
                throw new IOException("write " + ip + ":" + port + " failed", write.getException());
            }
        } finally {
            connector.dispose();
        }
    }
}
