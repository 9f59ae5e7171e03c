package com.talvatia.pay.start;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for a serial electronic scale: a named pipe (FIFO) stands for the serial line that the scale's setting
 * (WeightManager's device path) points at, and the scale sends on it what a scale sends, a stable-weight frame in
 * ASCII every 100 ms ("ST,GS,+   0.350kg"), the weight being what the test puts on it. Used by the tests only.
 */
public class ScaleStandIn implements AutoCloseable {

    /** The serial line's path, for the scale's setting. */
    public final String path;
    private volatile double kg;
    private final Thread sender;

    public ScaleStandIn() throws IOException, InterruptedException {
        File line = new File(Files.createTempDirectory("scale").toFile(), "ttyScale");
        new ProcessBuilder("mkfifo", line.getPath()).start().waitFor();
        path = line.getPath();
        sender = new Thread(this::send, "scale");
        sender.setDaemon(true);
        sender.start();
    }

    /** Puts a weight on the scale. */
    public void put(double kg) {
        this.kg = kg;
    }

    private void send() {
        // Opened for reading and writing, so it opens at once, before the app opens its end.
        try (RandomAccessFile line = new RandomAccessFile(path, "rw")) {
            while (!Thread.currentThread().isInterrupted()) {
                line.write(String.format(Locale.ROOT, "ST,GS,+%8.3fkg\r\n", kg).getBytes(StandardCharsets.US_ASCII));
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the scale is switched off
        }
    }

    @Override
    public void close() {
        sender.interrupt();
        new File(path).delete();
    }
}
