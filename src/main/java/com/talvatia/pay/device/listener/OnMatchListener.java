package com.talvatia.pay.device.listener;

// SKELETON
public interface OnMatchListener {
}
