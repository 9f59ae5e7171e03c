/*
 * Runs one remote ping session at a time as a singleton. startPing creates a file named by start
 * time under the app's files/ping directory and writes a start line. A background thread then
 * pings the host about once a second, appending one line per attempt with its sequence number,
 * result and elapsed time. The session ends when its duration runs out, when stopPing is called,
 * or when the thread is interrupted. stopPing writes the end line and can upload the file through
 * DataManager. The session fields are guarded by the instance lock, which write also holds.
 */
package com.talvatia.pay.saas.manager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.PingIpModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;

/**
 * 远程网络诊断：按 Mqtt 指令每秒 ping 一次指定主机，结果写入 ping 文件，
 * 到达时长（秒，0 为直到停止指令）或收到停止指令后结束，并可上传该文件。
 */
public class PingIpManager {

    /**
     * Target time in ms from the start of one attempt to the start of the next.
     */
    private static final long PING_INTERVAL = 1000;
    /**
     * Also passed to ping's -W option in whole seconds: 3000 becomes "3".
     */
    private static final int PING_TIMEOUT = 3000;

    private static PingIpManager instance;

    /**
     * volatile so the loop sees stopPing's change without taking the lock.
     */
    private volatile boolean isRuning;
    private Thread pingThread;
    private PingIpModel pingIpModel;
    private File pingFile;

    public static synchronized PingIpManager getInstance() {
        if (instance == null) {
            instance = new PingIpManager();
        }
        return instance;
    }

    public boolean isRuning() {
        return isRuning;
    }

    /**
     * @param host     ping 的主机
     * @param duration 持续秒数，小于等于 0 时直到收到停止指令
     */
    public synchronized void startPing(final String host, final long duration) {
        // A start while a session runs is ignored, including its host and duration.
        if (isRuning) {
            return;
        }
        isRuning = true;
        pingIpModel = new PingIpModel();
        pingIpModel.ip = host;
        pingIpModel.timeS = System.currentTimeMillis();
        File dir = new File(CustomApplicaiton.applicaiton.getFilesDir(), "ping");
        dir.mkdirs();
        // Naming the file by start time in ms keeps each session in its own file.
        pingFile = new File(dir, "ping_" + pingIpModel.timeS + ".txt");
        write(pingIpModel.getStartOrEndStr());
        XLog.d("PingIpManager 开始ping host=" + host + " duration=" + duration);
        pingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, a duration of 30 ends the loop 30000 ms after timeS. A duration of
                // 0 or less uses Long.MAX_VALUE, so only a stop ends the session.
                long endTime = duration > 0 ? pingIpModel.timeS + duration * 1000 : Long.MAX_VALUE;
                int flowId = 0;
                while (isRuning && !Thread.currentThread().isInterrupted() && System.currentTimeMillis() < endTime) {
                    long start = System.currentTimeMillis();
                    boolean success = ping(host);
                    write(pingIpModel.getPingStr(++flowId, success, System.currentTimeMillis() - start));
                    try {
                        // The sleep subtracts the attempt's own time: a 400 ms ping sleeps 600 ms,
                        // and a ping over 1000 ms does not sleep at all.
                        Thread.sleep(Math.max(0, PING_INTERVAL - (System.currentTimeMillis() - start)));
                    } catch (InterruptedException e) {
                        // An interrupt from stopPing ends the loop.
                        break;
                    }
                }
                synchronized (PingIpManager.this) {
                    // When the duration expires, the thread stops the session itself and uploads
                    // the file. The pingThread check prevents an old thread that finishes late
                    // from ending a newer session started after a stop.
                    if (isRuning && pingThread == Thread.currentThread()) {
                        stopPing(true);
                    }
                }
            }
        });
        pingThread.start();
    }

    /**
     * @param upload 是否上传本次 ping 文件
     */
    public synchronized void stopPing(boolean upload) {
        if (!isRuning) {
            return;
        }
        isRuning = false;
        // Only another thread is interrupted. When the ping thread calls this itself, it is
        // already leaving its loop.
        if (pingThread != null && pingThread != Thread.currentThread()) {
            pingThread.interrupt();
        }
        pingThread = null;
        pingIpModel.timeE = System.currentTimeMillis();
        write(pingIpModel.getStartOrEndStr());
        XLog.d("PingIpManager 结束ping file=" + pingFile + " upload=" + upload);
        if (upload) {
            HttpFile httpFile = new HttpFile();
            httpFile.setKey("file");
            httpFile.setFilePath(pingFile.getAbsolutePath());
            // The callback is null, so the upload result is not seen here.
            DataManager.getInstance().uploadLog(Collections.singletonList(httpFile), null);
        }
    }

    private boolean ping(String host) {
        Process process = null;
        try {
            // -c 1 sends one packet, and an exit code of 0 counts as reachable.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", String.valueOf(PING_TIMEOUT / 1000), host});
            return process.waitFor() == 0;
        } catch (IOException e) {
            // 没有 ping 命令时改用 InetAddress
            try {
                return InetAddress.getByName(host).isReachable(PING_TIMEOUT);
            } catch (IOException ex) {
                return false;
            }
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the loop condition see it and stop.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            if (process != null) {
                // destroy runs in finally so that a ping still blocked when interrupted does not
                // outlive the attempt.
                process.destroy();
            }
        }
    }

    /**
     * Locked on the instance so lines from the ping thread and from stopPing are never
     * interleaved. The file is reopened in append mode for each line.
     */
    private synchronized void write(String text) {
        try (FileWriter writer = new FileWriter(pingFile, true)) {
            writer.write(text);
        } catch (IOException e) {
            XLog.e("PingIpManager 写入ping文件失败", e);
        }
    }
}
