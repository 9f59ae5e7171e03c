package com.talvatia.pay.device.action;

// SKELETON
public interface BaseAction {
}
