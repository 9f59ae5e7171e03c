/*
 * Holds one app id string, readable through its getter but never assigned here.
 */
package com.talvatia.pay.saas.model;

public class BlackAppModel extends BaseModel {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
