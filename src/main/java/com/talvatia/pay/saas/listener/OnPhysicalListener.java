/*
 * Receives hardware key events that are not scanner input.
 */
package com.talvatia.pay.saas.listener;

import android.view.KeyEvent;

/**
 * 非扫码的实体按键
 */
public interface OnPhysicalListener {
    void onPhysicalKey(KeyEvent event);
}
