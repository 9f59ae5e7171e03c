package com.talvatia.pay.device.bean;
// SKELETON
public abstract class AbstractLineBean {
}
