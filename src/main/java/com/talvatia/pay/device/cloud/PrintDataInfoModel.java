package com.talvatia.pay.device.cloud;

// SKELETON
public class PrintDataInfoModel {
}
