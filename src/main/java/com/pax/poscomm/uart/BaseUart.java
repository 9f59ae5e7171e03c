package com.pax.poscomm.uart;

import com.pax.poscomm.config.CommCfg;
import com.pax.poscomm.entity.CommRequest;

/**
 * Base of the serial links to the terminal. m_uart_buffer keeps the bytes of a receive that went
 * past what the reader asked for, m_uart_bufferLen how many there are.
 */
public abstract class BaseUart {
    public static final int BUFFER_SIZE = 1024;

    protected final CommCfg commCfg;
    protected final String portNum;
    protected final int baudRate;
    protected final byte[] m_uart_buffer = new byte[BUFFER_SIZE];
    protected int m_uart_bufferLen = 0;

    public BaseUart(CommCfg commCfg) {
        this.commCfg = commCfg;
        this.portNum = commCfg.getSerialPort();
        this.baudRate = commCfg.getBaudRate();
    }

    protected String getCommCfgStr(CommCfg commCfg) {
        return "serial " + commCfg;
    }

    /**
     * 0 when the link is open, -1 when it could not be opened.
     */
    public abstract int connect();

    public abstract void disconnect();

    /**
     * Reads up to length bytes into readBuffer; the count read, or -1 on failure.
     */
    public abstract int readData(byte[] readBuffer, int length);

    public abstract void reset();

    /**
     * 0 when the request was sent, -1 when not.
     */
    public abstract int write(CommRequest commRequest);
}
