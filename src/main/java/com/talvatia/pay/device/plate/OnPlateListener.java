package com.talvatia.pay.device.plate;

// SKELETON
public interface OnPlateListener {
}
