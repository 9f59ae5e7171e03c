/*
 * Holds one Bluetooth SPP socket to a single printer address. connect reuses a live socket to the
 * same address and otherwise closes the old socket before opening a new one. All four methods
 * synchronize on the instance, so connect, write and close never overlap.
 */
package com.talvatia.pay.device.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙串口（SPP）连接，蓝牙打印机用它发送指令
 */
public class BluetoothSppClient {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    /**
     * Address of the current socket; it is kept after close and is only compared while a socket is
     * up.
     */
    private String mac;

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * 连接到 mac，已连接同一设备时直接返回
     */
    public synchronized void connect(String mac) throws IOException {
        if (TextUtils.isEmpty(mac)) {
            throw new IOException("no bluetooth address");
        }
        if (isConnected() && mac.equals(this.mac)) {
            return;
        }
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new IOException("bluetooth off");
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        try {
            // Discovery is cancelled first, because an active scan slows down a connect.
            adapter.cancelDiscovery();
            BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            try {
                newSocket.connect();
            } catch (IOException | RuntimeException e) {
                // The half-open socket is closed before the error is rethrown, and socket stays
                // null after the earlier close.
                try {
                    newSocket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            socket = newSocket;
            this.mac = mac;
        } catch (SecurityException e) {
            throw new IOException("no bluetooth permission", e);
        }
    }

    public synchronized void write(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IOException("bluetooth not connected");
        }
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("BluetoothSppClient", "close " + mac, e);
            }
            // Cleared even when close fails, so isConnected reports false afterwards.
            socket = null;
        }
    }
}
