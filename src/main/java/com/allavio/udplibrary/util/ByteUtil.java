package com.allavio.udplibrary.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for building the printer's UDP commands.
 */
public class ByteUtil {

    public static byte[] mergeBytes(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] merged = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, merged, offset, part.length);
            offset += part.length;
        }
        return merged;
    }

    /**
     * Check byte of data: the unsigned bytes are summed and the sum folded to 8 bits by adding its
     * high part, shifted down, to its low byte until it fits.
     */
    public static int accumulateAndShift(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        while (sum > 0xFF) {
            sum = (sum & 0xFF) + (sum >>> 8);
        }
        return sum;
    }

    /**
     * value as two bytes, low byte first.
     */
    public static byte[] intTo2BytesL(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * A dotted IPv4 address as its four bytes; IllegalArgumentException when it is not one.
     */
    public static byte[] ipToBytes(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            int part = Integer.parseInt(parts[i]);
            if (part < 0 || part > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            bytes[i] = (byte) part;
        }
        return bytes;
    }

    /**
     * text as UTF-8 in a field of length bytes: cut when longer, padded with zeros when shorter.
     */
    public static byte[] strToByte(String text, int length) {
        byte[] field = new byte[length];
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length));
        return field;
    }

    /**
     * The index of mode in modes (case-insensitive), or 0 (no encryption) when it is not there.
     */
    public static int getStaEncryptionIndex(String mode, String[] modes) {
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].equalsIgnoreCase(mode)) {
                return i;
            }
        }
        return 0;
    }
}
