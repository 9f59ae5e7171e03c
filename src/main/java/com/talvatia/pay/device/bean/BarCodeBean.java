package com.talvatia.pay.device.bean;

// SKELETON
public class BarCodeBean extends AbstractLineBean {
}
