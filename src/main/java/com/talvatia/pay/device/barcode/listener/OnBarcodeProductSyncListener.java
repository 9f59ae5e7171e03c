/*
 * Callbacks for a product sync to a barcode scale: start, progress with a title and message, and
 * the end with its outcome.
 */
package com.talvatia.pay.device.barcode.listener;

/**
 * 条码秤同步商品的进度
 */
public interface OnBarcodeProductSyncListener {

    void onSyncBarcodeStart();

    /**
     * @param progress 0-100
     */
    void onSyncBarcodeProgress(float progress, String title, String msg);

    void onSyncBarcodeEnd(boolean isSuccess, String msg);
}
