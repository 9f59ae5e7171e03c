/*
 * A singleton that reports which AI product-recognition provider to use.
 */
package com.talvatia.pay.saas.manager;

import com.talvatia.pay.device.constants.AiCompanyType;

/**
 * 设备插件：智能识别商品的提供方（本版本唯一的提供方为 {@link AiCompanyType#VISION}）
 */
public class AppPlugManager {

    private static final AppPlugManager instance = new AppPlugManager();

    public static AppPlugManager getInstance() {
        return instance;
    }

    private AppPlugManager() {
    }

    public AiCompanyType getAiMatchCompany() {
        // The result always comes from the first AiCompanyType constant, so reordering that enum
        // changes it.
        return AiCompanyType.values()[0];
    }
}
