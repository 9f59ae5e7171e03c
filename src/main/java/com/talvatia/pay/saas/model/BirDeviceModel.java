/*
 * Holds six device strings, each returned as stored by its own getter; the class declares no
 * setter or constructor, so nothing in it assigns them and each stays null unless filled from
 * outside this class.
 */
package com.talvatia.pay.saas.model;

public class BirDeviceModel extends BaseModel {
    private String min;
    private String ptuNumber;
    private String tmSerialNo;
    private String ptuValidityStart;
    private String serialNumber;
    private String appSn;

    public String getMin() {
        return min;
    }

    public String getPtuNumber() {
        return ptuNumber;
    }

    public String getTmSerialNo() {
        return tmSerialNo;
    }

    public String getPtuValidityStart() {
        return ptuValidityStart;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAppSn() {
        return appSn;
    }
}
