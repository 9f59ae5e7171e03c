package com.talvatia.pay.device.socket;

// SKELETON
public class SocketServerManager {
    public static SocketServerManager getInstance() { return null; }
}
