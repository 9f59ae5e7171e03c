package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;

/**
 * Stand-in for PAX's GL comm helper library (not served): a serial port to the terminal.
 */
public interface ICommSerialPort {
    void connect() throws CommException;

    void disconnect() throws CommException;

    void setRecvTimeout(int timeoutMs);

    /**
     * Up to length bytes; fewer, or none, when the timeout passes first.
     */
    byte[] recv(int length) throws CommException;

    void send(byte[] data) throws CommException;

    /**
     * Drops what has arrived and not been read.
     */
    void reset();
}
