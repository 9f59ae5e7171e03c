/*
 * A read-only pair of abcp app id and version; with no setters, the values arrive through
 * reflective filling such as BaseModel.fillWithJSON.
 */
package com.talvatia.pay.saas.model;

public class AppExtraKeyModel extends BaseModel {
    private String abcpAppId;
    private String abcpAppVersion;

    public String getAbcpAppId() {
        return abcpAppId;
    }

    public String getAbcpAppVersion() {
        return abcpAppVersion;
    }
}
