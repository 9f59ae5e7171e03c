/*
 * Sends raw bytes to a USB printer. The constructor picks the first interface with a bulk OUT
 * endpoint, opens the device and claims that interface, throwing IOException if any step fails.
 * The write methods then push data through that endpoint in chunks, and close releases the
 * interface and the connection.
 */
package com.talvatia.pay.device.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * USB 打印机：打印机接口的 bulk OUT 端点
 */
public class UsbPrinter {

    /**
     * Timeout for each chunk's bulk transfer, in milliseconds.
     */
    private static final int TIMEOUT = 3000;
    private static final int PACKET = 4096;

    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final UsbEndpoint outEndpoint;
    private int width = 80;

    public UsbPrinter(Context context, UsbDevice device) throws IOException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbInterface found = null;
        UsbEndpoint endpoint = null;
        // The outer loop stops at the first interface that has a bulk OUT endpoint; later
        // interfaces are not examined.
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface item = device.getInterface(i);
            for (int e = 0; e < item.getEndpointCount(); e++) {
                UsbEndpoint ep = item.getEndpoint(e);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    found = item;
                    endpoint = ep;
                    break;
                }
            }
        }
        if (endpoint == null) {
            throw new IOException("no bulk out endpoint: " + device.getDeviceName());
        }
        UsbDeviceConnection conn = manager == null ? null : manager.openDevice(device);
        if (conn == null) {
            throw new IOException("open failed: " + device.getDeviceName());
        }
        // force=true lets the claim detach a kernel driver that holds the interface; on failure,
        // the connection is closed before throwing so it is not left open.
        if (!conn.claimInterface(found, true)) {
            conn.close();
            throw new IOException("claim failed: " + device.getDeviceName());
        }
        connection = conn;
        usbInterface = found;
        outEndpoint = endpoint;
    }

    /**
     * 纸宽，mm
     */
    public void setWidth(int width) {
        this.width = width;
    }


    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    /**
     * 写前 length 个字节
     */
    public void write(byte[] data, int length) throws IOException {
        // A length beyond the array is capped: length 100 on a 60-byte array writes 60 bytes.
        write(data, 0, Math.min(length, data.length));
    }

    public synchronized void write(byte[] data, int offset, int length) throws IOException {
        int done = 0;
        // Example: 10000 bytes go out as 4096, 4096 and 1808. After a short transfer, done moves
        // only by what was written, so the next chunk starts where the device stopped.
        while (done < length) {
            int size = Math.min(PACKET, length - done);
            byte[] packet = new byte[size];
            System.arraycopy(data, offset + done, packet, 0, size);
            int written = connection.bulkTransfer(outEndpoint, packet, size, TIMEOUT);
            // A negative result means the transfer failed or timed out; bytes already sent are not
            // undone.
            if (written < 0) {
                throw new IOException("usb write failed");
            }
            done += written;
        }
    }

    /**
     * 写入，失败时抛出运行时异常
     */
    public void writeBytes(byte[] data) {
        try {
            write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 打印完成后释放接口，下次写入前重新占用
     */
    public synchronized void release() {
        connection.releaseInterface(usbInterface);
        connection.claimInterface(usbInterface, true);
    }

    public synchronized void close() {
        connection.releaseInterface(usbInterface);
        connection.close();
    }
}
