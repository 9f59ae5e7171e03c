/*
 * Delivers one scanned code from the scanner as text.
 */
package com.talvatia.pay.saas.listener;

/**
 * 扫码枪/扫码头的结果
 */
public interface OnScannerListener {
    void onScannerResult(String result);
}
