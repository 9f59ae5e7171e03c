package com.talvatia.pay.device.barcode.listener;

// SKELETON
public interface OnBarcodeProductSyncListener {
}
