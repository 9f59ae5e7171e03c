/*
 * Maps each recognition-plugin provider to the code the server uses for it; VISION is code "01".
 */
package com.talvatia.pay.device.constants;

/**
 * 智能识别插件的提供方，type 为服务端的编号
 */
public enum AiCompanyType {
    VISION("01");

    private final String type;

    AiCompanyType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
