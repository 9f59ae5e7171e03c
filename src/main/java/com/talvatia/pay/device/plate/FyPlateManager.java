package com.talvatia.pay.device.plate;

// SKELETON
public class FyPlateManager {
    public static FyPlateManager getInstance() { return null; }
}
