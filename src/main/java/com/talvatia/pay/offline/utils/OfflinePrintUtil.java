package com.talvatia.pay.offline.utils;

public class OfflinePrintUtil {
}
