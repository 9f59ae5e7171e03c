package com.talvatia.pay.device.socket.listener;

// SKELETON
public class KeepAliveRequestTimeoutHandlerImpl {
}
