package com.talvatia.pay.offline.utils;

import java.nio.ByteBuffer;

public class ByteUtil {

    /** The buffer's remaining bytes as hex pairs, for the log; the buffer's position stays. */
    public static String byteBufferToString(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        StringBuilder sb = new StringBuilder(copy.remaining() * 3);
        while (copy.hasRemaining()) {
            sb.append(String.format("%02X ", copy.get()));
        }
        return sb.toString().trim();
    }
}
