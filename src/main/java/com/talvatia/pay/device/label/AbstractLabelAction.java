package com.talvatia.pay.device.label;

// SKELETON
public abstract class AbstractLabelAction {
}
