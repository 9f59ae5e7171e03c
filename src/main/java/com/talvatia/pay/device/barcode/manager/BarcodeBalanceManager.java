/*
 * Sends weighed-goods records to a network barcode scale over a TCP socket. syncAll and sync queue
 * work on one background thread, so syncs run one at a time in submission order. send reads the
 * scale address from settings, keeps only weighed goods, writes one GBK-encoded line per product,
 * and reports start, progress and end to the registered listener.
 */
package com.talvatia.pay.device.barcode.manager;

import android.text.TextUtils;

import com.talvatia.pay.device.R;
import com.talvatia.pay.device.barcode.listener.OnBarcodeProductSyncListener;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.translate.I18nUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络条码秤：把称重商品（PLU）发给秤，地址取设置（ip 或 ip:port，默认端口 4001）
 * <p>
 * 每个商品一行：PLU,条码,名称,单价（分）
 */
public class BarcodeBalanceManager {

    private static final String TAG = "BarcodeBalanceManager";
    private static final int DEFAULT_PORT = 4001;
    private static final BarcodeBalanceManager instance = new BarcodeBalanceManager();

    /**
     * Single worker thread named after TAG; every send runs here.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, TAG));
    private OnBarcodeProductSyncListener listener;

    public static BarcodeBalanceManager getInstance() {
        return instance;
    }

    public void setOnBarcodeProductSyncListener(OnBarcodeProductSyncListener listener) {
        this.listener = listener;
    }

    /**
     * 同步全部称重商品
     */
    public void syncAll() {
        // Loads products on the worker thread and keeps only ProductModel items.
        executor.execute(() -> {
            List<ProductModel> list = new ArrayList<>();
            for (Object item : SqliteProductManager.getInstance().loadAllProducts()) {
                if (item instanceof ProductModel) {
                    list.add((ProductModel) item);
                }
            }
            send(list);
        });
    }

    /**
     * 同步变化的商品（只发称重商品）
     */
    public void sync(List<ProductModel> products) {
        // Copies the list before queueing, so later changes by the caller do not affect the queued
        // send.
        List<ProductModel> list = new ArrayList<>(products);
        executor.execute(() -> send(list));
    }

    private void send(List<ProductModel> products) {
        String address = AppSettingConfig.valueToString(AppSettingConfig.getItemByUuid(SettingKey.L3_WLTMC));
        // Listener is read once, so all callbacks of one send go to the same object.
        OnBarcodeProductSyncListener l = listener;
        // With no address, failure is reported without a start callback.
        if (TextUtils.isEmpty(address)) {
            if (l != null) {
                l.onSyncBarcodeEnd(false, I18nUtils.getString(R.string.wei_she_zhi));
            }
            return;
        }
        List<ProductModel> weighList = new ArrayList<>();
        for (ProductModel product : products) {
            // Null entries and products that are not weighed goods are dropped.
            if (product != null && product.isWeighGoods()) {
                weighList.add(product);
            }
        }
        if (l != null) {
            l.onSyncBarcodeStart();
        }
        String host = address;
        int port = DEFAULT_PORT;
        // Splits at the last colon when it is past index 0; "scale:4002" gives host "scale" and
        // port 4002, while a leading colon keeps the whole string as host with port 4001.
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            host = address.substring(0, colon);
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                Log.e(TAG, "条码秤地址端口无效 " + address, e);
                if (l != null) {
                    l.onSyncBarcodeEnd(false, I18nUtils.getString(R.string.lian_jie_shi_bai));
                }
                return;
            }
        }
        try (Socket socket = new Socket()) {
            // Waits at most 5000 ms to connect; try-with-resources closes the socket on every
            // path.
            socket.connect(new InetSocketAddress(host, port), 5000);
            OutputStream out = socket.getOutputStream();
            for (int i = 0; i < weighList.size(); i++) {
                ProductModel product = weighList.get(i);
                // Commas in the name become spaces, so the name cannot add extra fields to the
                // line.
                String line = "PLU," + product.getBarCode() + "," + product.getGoodsNameMainLanguage().replace(",", " ")
                        + "," + product.getPrice() + "\r\n";
                out.write(line.getBytes(Charset.forName("GBK")));
                if (l != null) {
                    // Progress after each line; with 3 products it reports 33.3, 66.7 and 100.
                    l.onSyncBarcodeProgress((i + 1) * 100f / weighList.size(), product.getGoodsNameMainLanguage(),
                            (i + 1) + "/" + weighList.size());
                }
            }
            // An empty weighed list still connects and reports success with nothing written.
            out.flush();
            Log.i(TAG, "条码秤同步 " + weighList.size() + " 个商品");
            if (l != null) {
                l.onSyncBarcodeEnd(true, I18nUtils.getString(R.string.success));
            }
        } catch (Exception e) {
            Log.e(TAG, "条码秤同步失败 " + address, e);
            if (l != null) {
                l.onSyncBarcodeEnd(false, I18nUtils.getString(R.string.lian_jie_shi_bai));
            }
        }
    }
}
