package com.talvatia.pay.device.constants;

// SKELETON
public enum AiCompanyType {
    SKEL
}
