package com.talvatia.pay.device.bean;

// SKELETON
public class QrcodeBean extends AbstractLineBean {
}
