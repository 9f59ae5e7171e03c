/*
 * The device file is opened with plain Java streams, so nothing sets the baud rate or framing and
 * the line runs as the system left it; with the default timeout of 0, recv waits for nothing and
 * gives only bytes already there, and it returns as soon as any arrive, even fewer than length.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.exception.CommException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for PAX's GL comm helper library (not served). Its serial port works on the port's
 * device file ("/dev/ttyS1", or a name such as "ttyS1" under /dev); the line settings
 * ("115200,8,n,1") are the device's own, so they are only kept.
 */
public class PaxGLComm {
    private static volatile PaxGLComm sInstance;

    private PaxGLComm() {
    }

    public static PaxGLComm getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PaxGLComm.class) {
                if (sInstance == null) {
                    sInstance = new PaxGLComm();
                }
            }
        }
        return sInstance;
    }

    public ICommSerialPort createSerialPort(String port, String settings) {
        return new DeviceFilePort(port, settings);
    }

    static final class DeviceFilePort implements ICommSerialPort {
        final File device;
        final String settings;
        private FileInputStream in;
        private FileOutputStream out;
        private int recvTimeoutMs = 0;

        DeviceFilePort(String port, String settings) {
            this.device = port.startsWith("/") ? new File(port) : new File("/dev", port);
            this.settings = settings;
        }

        @Override
        public synchronized void connect() throws CommException {
            try {
                in = new FileInputStream(device);
                out = new FileOutputStream(device);
            } catch (IOException e) {
                closeQuietly();
                throw new CommException("cannot open " + device, e);
            }
        }

        @Override
        public synchronized void disconnect() throws CommException {
            if (in == null) {
                return;
            }
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                throw new CommException("cannot close " + device, e);
            } finally {
                in = null;
                out = null;
            }
        }

        private void closeQuietly() {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            in = null;
            out = null;
        }

        @Override
        public void setRecvTimeout(int timeoutMs) {
            this.recvTimeoutMs = timeoutMs;
        }

        @Override
        public byte[] recv(int length) throws CommException {
            FileInputStream input = in;
            if (input == null) {
                throw new CommException("port not open: " + device);
            }
            long deadline = System.currentTimeMillis() + recvTimeoutMs;
            try {
                while (input.available() == 0 && System.currentTimeMillis() < deadline) {
                    Thread.sleep(10);
                }
                int n = Math.min(length, input.available());
                byte[] buffer = new byte[n];
                int read = n == 0 ? 0 : input.read(buffer);
                return Arrays.copyOf(buffer, Math.max(read, 0));
            } catch (IOException e) {
                throw new CommException("read failed on " + device, e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new byte[0];
            }
        }

        @Override
        public void send(byte[] data) throws CommException {
            FileOutputStream output = out;
            if (output == null) {
                throw new CommException("port not open: " + device);
            }
            try {
                output.write(data);
                output.flush();
            } catch (IOException e) {
                throw new CommException("write failed on " + device, e);
            }
        }

        @Override
        public void reset() {
            FileInputStream input = in;
            try {
                if (input != null && input.available() > 0) {
                    input.skip(input.available());
                }
            } catch (IOException ignored) {
            }
        }
    }
}
