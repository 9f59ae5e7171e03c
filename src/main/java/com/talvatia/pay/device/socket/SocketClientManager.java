package com.talvatia.pay.device.socket;

// SKELETON
public class SocketClientManager {
    public static SocketClientManager getInstance() { return null; }
}
