/*
 * Opens a serial device file for reading and writing after setting its line through the stty
 * command. A dedicated thread then forwards each chunk it reads to the listener. connect replaces
 * any earlier session. write and close are synchronized with connect, and an I/O error on write
 * closes the port.
 */
package com.talvatia.pay.device.serialPort.work;

import com.talvatia.pay.device.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口设备文件（/dev/tty*）：波特率用 stty 设置，读线程把收到的数据交给监听
 */
public class SerialPortWork {

    private static final String TAG = "SerialPortWork";

    public interface OnSerialDataListener {
        void onDataReceived(byte[] data);
    }

    private InputStream input;
    private OutputStream output;
    private Thread readThread;
    private volatile boolean connected;

    /**
     * Returns false when the file is missing, unreadable or unwritable, or cannot be opened. It
     * returns true once the read thread has started.
     */
    public synchronized boolean connect(String path, int baudRate, OnSerialDataListener listener) {
        close();
        File file = new File(path);
        if (!file.exists() || !file.canRead() || !file.canWrite()) {
            Log.e(TAG, "串口不可用 " + path);
            return false;
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"stty", "-F", path, String.valueOf(baudRate), "raw", "-echo"});
            // A failing stty is only logged, and the port is still opened with its current
            // settings.
            if (process.waitFor() != 0) {
                Log.e(TAG, "设置波特率失败 " + path);
            }
        } catch (IOException e) {
            Log.e(TAG, "设置波特率失败 " + path, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared.
            Thread.currentThread().interrupt();
            Log.e(TAG, "设置波特率失败 " + path, e);
        }
        try {
            input = new FileInputStream(file);
            output = new FileOutputStream(file);
        } catch (IOException e) {
            Log.e(TAG, "打开串口失败 " + path, e);
            close();
            return false;
        }
        connected = true;
        // The read thread uses this local stream, so close setting the field to null does not
        // affect its loop. Closing the stream instead ends a blocked read with an IOException.
        InputStream in = input;
        readThread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (connected) {
                try {
                    int len = in.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    if (len > 0 && listener != null) {
                        // Copies the bytes read, because the same 1024-byte buffer is reused on
                        // the next read.
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        listener.onDataReceived(data);
                    }
                } catch (IOException e) {
                    break;
                }
            }
            synchronized (SerialPortWork.this) {
                // Only the current reader clears the flag. An old thread ending after close and a
                // new connect leaves the new session's flag alone.
                if (readThread == Thread.currentThread()) {
                    connected = false;
                }
            }
        }, "SerialPortRead");
        readThread.start();
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void write(byte[] data) {
        if (output == null) {
            Log.e(TAG, "串口未连接");
            return;
        }
        try {
            output.write(data);
            output.flush();
        } catch (IOException e) {
            Log.e(TAG, "串口写入失败", e);
            close();
        }
    }

    public synchronized void close() {
        // Cleared first so the read loop stops on its next check. Clearing readThread keeps the
        // exiting thread from touching a later session.
        connected = false;
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "关闭串口", e);
        }
        input = null;
        output = null;
        readThread = null;
    }
}
