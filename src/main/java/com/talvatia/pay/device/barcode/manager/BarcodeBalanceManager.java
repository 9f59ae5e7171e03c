package com.talvatia.pay.device.barcode.manager;

// SKELETON
public class BarcodeBalanceManager {
    public static BarcodeBalanceManager getInstance() { return null; }
}
