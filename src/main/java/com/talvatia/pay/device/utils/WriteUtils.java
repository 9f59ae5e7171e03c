package com.talvatia.pay.device.utils;

import com.talvatia.pay.device.socket.MinaTcpClient;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;

/**
 * 通过 {@link MinaTcpClient} 写数据
 */
public class WriteUtils {

    /**
     * 前 size 个字节重复 count 次
     */
    public static byte[] getBytes(byte[] commands, int size, int count) {
        int len = Math.min(size, commands.length);
        byte[] bytes = new byte[len * Math.max(1, count)];
        for (int i = 0; i < Math.max(1, count); i++) {
            System.arraycopy(commands, 0, bytes, i * len, len);
        }
        return bytes;
    }

    /**
     * 写入并等待写完；未连接时先连接。字节数组按原样发送，其他对象由会话的编码器序列化
     *
     * @param log 追加过程日志，可为null
     * @return 是否写入成功
     */
    public static boolean write(StringBuffer log, MinaTcpClient client, Object message) {
        if (!client.isConnected()) {
            client.reconnect();
        }
        IoSession session = client.getSession();
        if (session == null || !session.isConnected()) {
            append(log, client.getHost() + " 未连接");
            return false;
        }
        Object data = message instanceof byte[] ? IoBuffer.wrap((byte[]) message) : message;
        WriteFuture future = session.write(data);
        boolean done = future.awaitUninterruptibly(client.timeout);
        boolean written = done && future.isWritten();
        append(log, client.getHost() + " 写入" + (written ? "成功" : "失败"));
        return written;
    }

    private static void append(StringBuffer log, String text) {
        if (log != null) {
            log.append("\n  ").append(text);
        }
    }
}
