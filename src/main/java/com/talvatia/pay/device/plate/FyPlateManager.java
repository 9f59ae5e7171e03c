/*
 * Runs the smart-plate reader as a singleton. A background HandlerThread repeatedly connects to
 * the first USB CDC device and sends SCAN. Bytes from the serial read thread are split into lines.
 * Non-empty lines become plates, and an empty line ends a scan: flush then looks each goods id up
 * in the local product table and reports plates and products to OnPlateListener. Connecting is
 * asynchronous, so a SCAN or WRITE issued before the port opens is skipped.
 */
package com.talvatia.pay.device.plate;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.device.serialPort.work.UsbCdcSerialWork;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能餐盘读卡器（USB 虚拟串口，115200）
 * <p>
 * 每次扫描发送 "SCAN\r\n"，读卡器回复若干行 "芯片号,商品id"，以空行结束；
 * 写入时每个餐盘发送 "WRITE,芯片号,商品id\r\n"。
 */
public class FyPlateManager {

    private static final String TAG = "FyPlateManager";
    private static final int BAUD_RATE = 115200;
    private static final FyPlateManager instance = new FyPlateManager();

    private UsbCdcSerialWork serialWork;
    private OnPlateListener onPlateListener;
    /**
     * Created once on the first start and reused. stopScanProducts clears its queue but keeps the
     * thread.
     */
    private Handler handler;
    private long interval;
    private volatile boolean scanning;
    /**
     * Holds a partial line between reads. It is guarded by its own lock because it is filled on
     * the serial read thread.
     */
    private final StringBuilder received = new StringBuilder();

    public static FyPlateManager getInstance() {
        return instance;
    }

    public void setOnPlateListener(OnPlateListener onPlateListener) {
        this.onPlateListener = onPlateListener;
    }

    public boolean isConnect() {
        return serialWork != null && serialWork.isConnected();
    }

    public boolean isScan() {
        return scanning;
    }

    private void notifyState(boolean ok, String msg) {
        if (onPlateListener != null) {
            onPlateListener.onPlateState(ok, msg);
        }
    }

    /**
     * Does nothing while connected, so each scan tick can call it. The result arrives later
     * through the connect listener, which also receives "no plate reader" when no CDC device is
     * found.
     */
    private synchronized void connect() {
        if (isConnect()) {
            return;
        }
        List<UsbDevice> devices = UsbCdcSerialWork.findCdcDevices(AppGlobals.get());
        if (devices.isEmpty()) {
            notifyState(false, "no plate reader");
            return;
        }
        serialWork = new UsbCdcSerialWork(AppGlobals.get());
        // Uses only the first device found, so with several CDC devices attached the choice
        // depends on the order of the device list.
        serialWork.connect(devices.get(0), BAUD_RATE, this::onData, (success, message) -> notifyState(success, message));
    }

    /**
     * 每 interval 毫秒扫描一次
     */
    public synchronized void startScanProducts(long interval) {
        this.interval = interval;
        scanning = true;
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // Drops any pending tick before posting, so repeated starts do not run parallel scan
        // loops.
        handler.removeCallbacksAndMessages(null);
        handler.post(scanRunnable);
    }

    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked first so that a tick already queued when stopScanProducts ran does nothing
            // and does not repost.
            if (!scanning) {
                return;
            }
            synchronized (FyPlateManager.this) {
                connect();
                if (isConnect()) {
                    serialWork.write("SCAN\r\n".getBytes(StandardCharsets.US_ASCII));
                }
            }
            // Reposts itself even when not connected, so the reader is retried every interval
            // milliseconds.
            handler.postDelayed(this, interval);
        }
    };

    public synchronized void stopScanProducts() {
        scanning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 把商品写入读卡器上的这些餐盘
     */
    public synchronized void writePlates(List<FyPlateInfoModel> plateList, String goodsId) {
        // Returns without writing if the port is not open yet. Because connect is asynchronous, a
        // first call may only start the connection. Every listed plate gets the same goodsId.
        connect();
        if (!isConnect()) {
            return;
        }
        for (FyPlateInfoModel plate : plateList) {
            serialWork.write(("WRITE," + plate.getUuid() + "," + goodsId + "\r\n").getBytes(StandardCharsets.US_ASCII));
        }
    }

    /**
     * 断开读卡器
     */
    public synchronized void release() {
        // Does not stop scanning, so while scanning is on, the next tick reconnects.
        if (serialWork != null) {
            serialWork.close();
            serialWork = null;
        }
    }

    private void onData(byte[] data) {
        List<String> lines = new ArrayList<>();
        synchronized (received) {
            received.append(new String(data, StandardCharsets.US_ASCII));
            int end;
            // Cuts out complete lines and trims them, which also removes the trailing \r. Input
            // "A1,101\r\nB2\r\n\r\n" yields "A1,101", "B2" and "", meaning two plates and then a
            // flush.
            while ((end = received.indexOf("\n")) >= 0) {
                lines.add(received.substring(0, end).trim());
                received.delete(0, end + 1);
            }
        }
        for (String line : lines) {
            if (line.isEmpty()) {
                flush();
            } else {
                String[] parts = line.split(",");
                // A line without a comma gives a plate with goods id "".
                plates.add(new FyPlateInfoModel(parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""));
            }
        }
    }

    /**
     * Filled by onData and emptied by flush, which together form one scan's batch.
     */
    private final List<FyPlateInfoModel> plates = new ArrayList<>();

    /**
     * 一次扫描结束，查找商品
     */
    private void flush() {
        // Copies the batch and clears it, so plates from the next scan start a fresh batch.
        List<FyPlateInfoModel> result = new ArrayList<>(plates);
        plates.clear();
        List<ProductModel> products = new ArrayList<>();
        for (FyPlateInfoModel plate : result) {
            // Plates with an empty goods id, or whose id matches no product, add nothing to
            // products.
            ProductModel product = TextUtils.isEmpty(plate.getGoodsId()) ? null
                    : SqliteProductManager.getInstance().findProductSimple(plate.getGoodsId());
            if (product != null) {
                products.add(product);
            }
        }
        Log.d(TAG, "餐盘 " + result.size() + " 商品 " + products.size());
        OnPlateListener listener = onPlateListener;
        if (listener != null) {
            // Both calls receive the full plate list. The first also gets the number of products
            // found.
            listener.onPlateUUidList(products.size(), result);
            listener.onPlateProductList(result, products);
        }
    }
}
