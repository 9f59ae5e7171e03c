package com.talvatia.pay.stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a network ticket printer (the raw TCP port that ESC/POS printers listen on, 9100 on a real
 * one): it listens on 127.0.0.1, takes every byte that a connection sends and keeps each connection's bytes
 * as one job, so that a run can read what was printed. Used by the start and the tests only.
 */
public class PrinterSink implements AutoCloseable {

    private final ServerSocket serverSocket;
    private final List<byte[]> jobs = new ArrayList<>();

    public PrinterSink(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "printer-sink");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            ByteArrayOutputStream job = new ByteArrayOutputStream();
            try (Socket socket = serverSocket.accept()) {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    job.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // closed while accepting, or reset by the sender (clients that close with SO_LINGER 0):
                // what came before is printed all the same, as a printer would
            }
            if (job.size() > 0) {
                synchronized (jobs) {
                    jobs.add(job.toByteArray());
                    jobs.notifyAll();
                }
            }
        }
    }

    /** The jobs received so far, each as the bytes one connection sent. */
    public List<byte[]> jobs() {
        synchronized (jobs) {
            return new ArrayList<>(jobs);
        }
    }

    /** Waits up to timeoutMs for at least count jobs; returns whether they came. */
    public boolean awaitJobs(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (jobs) {
            while (jobs.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                jobs.wait(left);
            }
            return true;
        }
    }

    /**
     * The text a job holds: the printable characters (tickets are sent in GBK), with each ESC, FS or GS
     * command byte and the two bytes after it left out.
     */
    public static String text(byte[] job) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < job.length; i++) {
            int b = job[i] & 0xff;
            if (b == 0x1b || b == 0x1d || b == 0x1c) {
                i += 2;
            } else if (b == '\n' || b >= 0x20) {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
