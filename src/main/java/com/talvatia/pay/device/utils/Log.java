package com.talvatia.pay.device.utils;

// SKELETON
public class Log {
}
