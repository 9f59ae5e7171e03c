/*
 * Contract for a device with a small customer display: clear it, show text or an image.
 */
package com.talvatia.pay.device.action;

import android.graphics.Bitmap;

/**
 * 带客显小屏的设备
 */
public interface FULCDAction {

    void clearLCD();

    void showLCDText(String msg);

    void showLCDImg(Bitmap bitmap);

    boolean hasLCD();
}
