/*
 * Talks to a USB CDC-ACM device. It finds devices with a CDC interface, opens one after permission
 * is granted, sets the line parameters through class control requests, and then reads with bulk
 * transfers on a dedicated thread while writes go out on the bulk OUT endpoint. open, write and
 * close are synchronized. The read thread exits when the connection it started with is replaced or
 * closed.
 */
package com.talvatia.pay.device.serialPort.work;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.talvatia.pay.device.usb.USBController;
import com.talvatia.pay.device.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * USB 虚拟串口（CDC-ACM）：设置线路参数后用 bulk 端点收发
 */
public class UsbCdcSerialWork {

    private static final String TAG = "UsbCdcSerialWork";
    private static final int USB_CLASS_CDC_DATA = 0x0A;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    public interface OnConnectListener {
        void onConnect(boolean success, String message);
    }

    private final Context context;
    private volatile UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private volatile boolean connected;

    public UsbCdcSerialWork(Context context) {
        // Keeps the application context when there is one, and the given context otherwise.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private static boolean hasInterface(UsbDevice device, int usbClass) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == usbClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * 带 CDC 通讯或数据接口的设备
     */
    public static List<UsbDevice> findCdcDevices(Context context) {
        List<UsbDevice> list = new ArrayList<>();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return list;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            // Matches devices with either a CDC communication interface or a CDC data interface.
            if (hasInterface(device, UsbConstants.USB_CLASS_COMM) || hasInterface(device, USB_CLASS_CDC_DATA)) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * 申请权限后打开，结果回调 listener
     */
    public void connect(UsbDevice device, int baudRate, SerialPortWork.OnSerialDataListener dataListener,
                        OnConnectListener listener) {
        // open runs right away when requestPermission returns true, and otherwise from the
        // callback once permission is granted. Because open calls close first, running it twice
        // leaves one session.
        boolean hasPermission = USBController.getInstance().requestPermission(device, (d, granted) -> {
            if (granted) {
                open(device, baudRate, dataListener, listener);
            } else {
                listener.onConnect(false, "no usb permission");
            }
        });
        if (hasPermission) {
            open(device, baudRate, dataListener, listener);
        }
    }

    private synchronized void open(UsbDevice device, int baudRate, SerialPortWork.OnSerialDataListener dataListener,
                                   OnConnectListener listener) {
        close();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The COMM-class interface becomes the control interface. The last interface having bulk
        // endpoints becomes the data interface, keeping the last bulk IN and bulk OUT endpoints
        // seen.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface item = device.getInterface(i);
            if (item.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                controlInterface = item;
            }
            for (int e = 0; e < item.getEndpointCount(); e++) {
                UsbEndpoint ep = item.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                dataInterface = item;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = ep;
                } else {
                    outEndpoint = ep;
                }
            }
        }
        connection = manager == null ? null : manager.openDevice(device);
        // Fails when the device cannot be opened, when no bulk IN/OUT pair exists, or when the
        // data interface cannot be claimed with force. Any partial state is closed.
        if (connection == null || dataInterface == null || inEndpoint == null || outEndpoint == null
                || !connection.claimInterface(dataInterface, true)) {
            close();
            listener.onConnect(false, "open usb serial failed");
            return;
        }
        // With no COMM interface, the control requests go to interface 0.
        int index = controlInterface == null ? 0 : controlInterface.getId();
        // The CDC line coding is a 4-byte little-endian baud rate, then 1 stop bit, no parity and
        // 8 data bits. 115200 is 0x0001C200, which becomes bytes 00 C2 01 00.
        byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, 8};
        connection.controlTransfer(0x21, SET_LINE_CODING, 0, index, lineCoding, lineCoding.length, 1000);
        // 0x21 is a host-to-device class request to the interface. The value 0x03 sets DTR and
        // RTS. The results of both transfers are not checked.
        connection.controlTransfer(0x21, SET_CONTROL_LINE_STATE, 0x03, index, null, 0, 1000);
        connected = true;
        UsbDeviceConnection conn = connection;
        UsbEndpoint in = inEndpoint;
        new Thread(() -> {
            // Sized to the endpoint's max packet size, which is the most one bulk read returns
            // here.
            byte[] buffer = new byte[in.getMaxPacketSize()];
            while (connected && connection == conn) {
                long start = SystemClock.uptimeMillis();
                int len = conn.bulkTransfer(in, buffer, buffer.length, 200);
                // A negative result after the full 200 ms timeout is treated as an idle timeout
                // and the loop continues. A negative result sooner is treated as a device error,
                // and the connection is closed unless another one has replaced it.
                if (len < 0 && SystemClock.uptimeMillis() - start < 200) {
                    synchronized (UsbCdcSerialWork.this) {
                        if (connection == conn) {
                            close();
                        }
                    }
                    break;
                }
                if (len > 0 && dataListener != null) {
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);
                    dataListener.onDataReceived(data);
                }
            }
        }, "UsbCdcRead").start();
        listener.onConnect(true, device.getDeviceName());
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void write(byte[] data) {
        if (!connected) {
            return;
        }
        // A failed write is only logged and leaves the connection open.
        if (connection.bulkTransfer(outEndpoint, data, data.length, 1000) < 0) {
            Log.e(TAG, "USB串口写入失败");
        }
    }

    public synchronized void close() {
        connected = false;
        if (connection != null) {
            if (dataInterface != null) {
                // Releases the claimed interface before closing the connection. All fields are
                // reset so the next open starts from scratch.
                connection.releaseInterface(dataInterface);
            }
            connection.close();
        }
        connection = null;
        dataInterface = null;
        controlInterface = null;
        inEndpoint = null;
        outEndpoint = null;
    }
}
