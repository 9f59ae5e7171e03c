/*
 * Drives one serial port through the PaxGLComm helper: connect opens it with the inherited port
 * number and baud rate, write sends a request's text, readData fills a caller buffer, and
 * disconnect closes and drops it. Bytes received beyond what a read asked for are kept in the
 * inherited m_uart_buffer and returned first on the next read. The lock covers only opening and
 * closing. readData and write use serialPort without a null check, so they need a successful
 * connect first.
 */
package com.pax.poscomm.uart.common;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.PaxGLComm;
import com.pax.poscomm.config.CommCfg;
import com.pax.poscomm.constant.CommConst;
import com.pax.poscomm.entity.CommRequest;
import com.pax.poscomm.uart.BaseUart;
import com.pax.poscomm.utils.CommLog;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UART_common extends BaseUart {
    private final Lock lock = new ReentrantLock();
    private final PaxGLComm glComm;
    private ICommSerialPort serialPort;

    public UART_common(CommCfg commCfg) {
        super(commCfg);
        this.glComm = PaxGLComm.getInstance(commCfg.getContext());
    }

    @Override
    public int connect() {
        lock.lock();
        CommLog.d(getCommCfgStr(commCfg));
        // The settings string is baud rate plus 8 data bits, no parity, 1 stop bit; for example,
        // 115200 gives "115200,8,n,1".
        serialPort = glComm.createSerialPort(portNum, baudRate + ",8,n,1");
        try {
            serialPort.connect();
        } catch (CommException e) {
            e.printStackTrace();
            CommLog.d("serial port connect fail:" + e);
            return -1;
        } finally {
            lock.unlock();
        }

        return 0;
    }

    @Override
    public void disconnect() {
        if (null != serialPort) {
            CommLog.print("try close serial port");
            lock.lock();
            try {
                serialPort.disconnect();
            } catch (CommException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
                // Cleared even when closing throws, so a second disconnect does nothing and the
                // next connect builds a fresh port.
                serialPort = null;
            }
        }
    }


    /**
     * 串口读数据
     */
    @Override
    public int readData(byte[] readBuffer, int length) {
        int readLen = 0;
        byte[] remain = new byte[BUFFER_SIZE];

        // Buffered bytes are served first. For example, with 10 buffered and length 4, four are
        // copied out, the other 6 are shifted to the front through remain, and the count becomes
        // 6.
        if (m_uart_bufferLen > 0) {
            readLen = Math.min(m_uart_bufferLen, length);
            System.arraycopy(m_uart_buffer, 0, readBuffer, 0, readLen);

            System.arraycopy(m_uart_buffer, readLen, remain, 0, m_uart_bufferLen - readLen);
            Arrays.fill(m_uart_buffer, 0, m_uart_buffer.length, (byte) 0);
            System.arraycopy(remain, 0, m_uart_buffer, 0, m_uart_bufferLen - readLen);
            m_uart_bufferLen -= readLen;
        }

        // remaining data is enough
        if (readLen == length) {
            return readLen;
        }

        try {
            // 设置阻塞接收超时时间
            serialPort.setRecvTimeout(500);
            byte[] bufReceived = serialPort.recv(length);
            int prevLen = readLen;
            readLen += bufReceived.length;
            if (readLen <= length) {
                System.arraycopy(bufReceived, 0, readBuffer, prevLen, bufReceived.length);
                // May return fewer than length when the 500 ms timeout ends the receive early.
                return readLen;
            } else {
                // store the remainder of data
                int copied = length - prevLen;
                System.arraycopy(bufReceived, 0, readBuffer, prevLen, copied);

                readLen = length;
                // Overwriting is consistent here: reaching recv means the buffer was fully
                // drained, because min(bufferLen, length) was below length.
                m_uart_bufferLen = bufReceived.length - copied;
                Arrays.fill(m_uart_buffer, 0, m_uart_buffer.length, (byte) 0);
                System.arraycopy(bufReceived, copied, m_uart_buffer, 0, m_uart_bufferLen);
                return readLen;
            }
        } catch (CommException e) {
            e.printStackTrace();
            CommLog.d("serial port recv fail:" + e);
            return -1;
        }
    }

    /**
     * 串口清空缓存
     */
    @Override
    public void reset() {
        if (null != serialPort) {
            serialPort.reset();
        }
    }

    /**
     * 串口写数据
     */
    @Override
    public int write(CommRequest commRequest) {
        String data = commRequest.getData();
        try {
            // The text is encoded with the fixed CommConst charset; the method returns 0 on
            // success and -1 on CommException.
            serialPort.send(data.getBytes(CommConst.SEND_BYTE_TO_STRING_CHARSET));
            return 0;
        } catch (CommException e) {
            e.printStackTrace();
            CommLog.e("serial port send fail:" + e);
            return -1;
        }
    }


}
