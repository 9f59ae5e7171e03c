/*
 * Registration message a secondary device sends after connecting; the device number is read from
 * LMAppConfig.appSn when the object is built.
 */
package com.talvatia.pay.device.socket.bean;

import com.talvatia.pay.saas.LMAppConfig;

/**
 * 副机连接主机后登记自己的设备号
 */
public class STClientBean extends STBaseBean {

    private final String appSn = LMAppConfig.appSn;

    public String getAppSn() {
        return appSn;
    }

    @Override
    public int getType() {
        return TYPE_CLIENT;
    }
}
