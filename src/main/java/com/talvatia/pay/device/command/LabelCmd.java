package com.talvatia.pay.device.command;

// SKELETON
public class LabelCmd {
}
