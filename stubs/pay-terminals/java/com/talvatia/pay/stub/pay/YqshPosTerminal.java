// Stand-in for the YQSH unified POS (YqshPayWork on the till's serial port, YqshHttpWork over HTTP), a card terminal
// that can't be had. Plugged in, it is a pseudo-terminal behind /dev/ttyUSB<n> (a USB serial adapter's name, so the
// register settings list it), running at 9600 baud; it answers HTTP POSTs on 127.0.0.1 as well. Its packets, as the
// pay works write them: EE, length (of what follows it), sequence, TC, two reserved bytes, then for answers a status
// (9000 = success) and the payload; big-endian numbers, amounts in cents. It holds one customer's card: a consume (3)
// takes the amount from its balance under the till's trade number, a refund (8) gives it back to the card once, a
// query (6) finds either trade by its number, and it answers the handshake (1), card info (2) and cancel (5).
// Used by the tests only.
package com.talvatia.pay.stub.pay;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class YqshPosTerminal implements AutoCloseable {

    /** The port YqshHttpWork calls at the IP of its setting. */
    public static final int PORT = 8899;
    private static final String BAUD_RATE = "9600";

    /** A consume or a refund the terminal made, by the till's trade number. */
    public static class Trade {
        public byte tc;
        public long amount;
        public long balance;
        public boolean refunded;
    }

    public final Map<Integer, Trade> trades = new LinkedHashMap<>();
    public final long cardNo;
    public long balance;
    private final String holder;
    private final HttpServer server;
    private volatile int master = -1;
    private int slave = -1;
    private Path device;

    public YqshPosTerminal(int port, long cardNo, long balance, String holder) throws IOException {
        this.cardNo = cardNo;
        this.balance = balance;
        this.holder = holder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Plugs the terminal into the till's serial port; the device's path. */
    public String plugIn() throws IOException {
        master = LibC.INSTANCE.posix_openpt(2 | 0x100);
        LibC.INSTANCE.grantpt(master);
        LibC.INSTANCE.unlockpt(master);
        String pts = LibC.INSTANCE.ptsname(master);
        // held open so the line keeps its settings while the till closes and reopens its port
        slave = LibC.INSTANCE.open(pts, 2 | 0x100);
        int n = 0;
        while (Files.exists(Paths.get("/dev/ttyUSB" + n), java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
            n++;
        }
        device = Files.createSymbolicLink(Paths.get("/dev/ttyUSB" + n), Paths.get(pts));
        Thread reader = new Thread(() -> serve(master, pts), "YqshPosTerminal");
        reader.setDaemon(true);
        reader.start();
        return device.toString();
    }

    /** Reads the till's packets from the line and writes the answers back, at its baud rate only. */
    private void serve(int fd, String pts) {
        byte[] buffer = new byte[256];
        byte[] pending = new byte[0];
        while (fd == master) {
            long count = LibC.INSTANCE.read(fd, buffer, buffer.length);
            if (count <= 0) {
                sleep();
                continue;
            }
            pending = Arrays.copyOf(pending, pending.length + (int) count);
            System.arraycopy(buffer, 0, pending, pending.length - (int) count, (int) count);
            while (pending.length >= 2 && pending.length >= 2 + (pending[1] & 0xFF)) {
                byte[] packet = Arrays.copyOf(pending, 2 + (pending[1] & 0xFF));
                pending = Arrays.copyOfRange(pending, packet.length, pending.length);
                if (BAUD_RATE.equals(speed(pts))) {
                    byte[] answer = answer(packet);
                    LibC.INSTANCE.write(fd, answer, answer.length);
                }
            }
        }
    }

    private static String speed(String pts) {
        try {
            Process stty = new ProcessBuilder("stty", "-F", pts, "speed").start();
            return new String(stty.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).trim();
        } catch (IOException e) {
            return "";
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try (InputStream in = exchange.getRequestBody()) {
            answer = answer(in.readAllBytes());
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The answer to a packet of the till. */
    synchronized byte[] answer(byte[] packet) {
        if (packet.length < 6 || packet[0] != (byte) 0xEE) {
            return packet(packet.length > 2 ? packet[2] : 0, (byte) 0, 0x9002, new byte[0]);
        }
        byte sno = packet[2];
        byte tc = packet[3];
        ByteBuffer data = ByteBuffer.wrap(packet, 6, packet.length - 6);
        byte[] name = holder.getBytes(StandardCharsets.UTF_8);
        switch (tc) {
            case 1:
            case 5:
                return packet(sno, tc, 0x9000, new byte[0]);
            case 2:
                return packet(sno, tc, 0x9000, ByteBuffer.allocate(12 + name.length).putInt((int) cardNo)
                        .putInt((int) balance).putShort((short) 1).putShort((short) 100).put(name).array());
            case 3: {
                int number = data.getShort() & 0xFFFF;
                long amount = data.getInt();
                if (trades.containsKey(number)) {
                    return packet(sno, tc, 0x9150, new byte[0]);
                }
                if (amount > balance) {
                    return packet(sno, tc, 0x9200, new byte[0]);
                }
                balance -= amount;
                trades.put(number, trade(tc, amount));
                return packet(sno, tc, 0x9000, new byte[0]);
            }
            case 8: {
                int number = data.getShort() & 0xFFFF;
                Trade original = trades.get(data.getShort() & 0xFFFF);
                long amount = data.getInt();
                if (trades.containsKey(number)) {
                    return packet(sno, tc, 0x9150, new byte[0]);
                }
                if (original == null || original.tc != 3) {
                    return packet(sno, tc, 0x9253, new byte[0]);
                }
                if (original.refunded || amount > original.amount) {
                    return packet(sno, tc, 0x9250, new byte[0]);
                }
                original.refunded = true;
                balance += amount;
                trades.put(number, trade(tc, amount));
                return packet(sno, tc, 0x9000, new byte[0]);
            }
            case 6: {
                int number = data.getShort() & 0xFFFF;
                Trade trade = trades.get(number);
                if (trade == null) {
                    return packet(sno, tc, 0x9253, new byte[0]);
                }
                return packet(sno, tc, 0x9000, ByteBuffer.allocate(16 + name.length).putShort((short) number)
                        .putInt((int) cardNo).putInt((int) trade.amount).putInt((int) trade.balance)
                        .putShort(trade.tc).put(name).array());
            }
            default:
                return packet(sno, tc, 0x9002, new byte[0]);
        }
    }

    private Trade trade(byte tc, long amount) {
        Trade trade = new Trade();
        trade.tc = tc;
        trade.amount = amount;
        trade.balance = balance;
        return trade;
    }

    private static byte[] packet(byte sno, byte tc, int status, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xEE);
        out.write(6 + payload.length);
        out.write(sno);
        out.write(tc);
        out.write(0);
        out.write(0);
        out.write(status >> 8);
        out.write(status);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    /** Unplugs the terminal and switches it off. */
    @Override
    public void close() throws IOException {
        server.stop(0);
        if (device != null) {
            Files.deleteIfExists(device);
            int fd = master;
            master = -1;
            LibC.INSTANCE.close(slave);
            LibC.INSTANCE.close(fd);
        }
    }

    /** The C library's pseudo-terminal calls. */
    interface LibC extends Library {
        LibC INSTANCE = Native.load("c", LibC.class);

        int posix_openpt(int flags);

        int grantpt(int fd);

        int unlockpt(int fd);

        String ptsname(int fd);

        int open(String path, int flags);

        long read(int fd, byte[] buffer, long count);

        long write(int fd, byte[] buffer, long count);

        int close(int fd);
    }
}
