package com.talvatia.pay.device.balance;

// SKELETON
public class WeightManager {
    public static WeightManager getInstance() { return null; }
}
