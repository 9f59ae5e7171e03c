package com.talvatia.pay.device.cloud;

// SKELETON
public class CloudPrintHelper {
}
