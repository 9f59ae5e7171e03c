/*
 * Company tax registration details together with the company's registered devices, plus a lookup
 * that finds the device for a given app serial.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class BirCompanyInf extends BaseModel {
    private boolean registVat;
    private String companyAddress;
    private String tin;
    private String vatRegistered;
    private String companyName;
    private List<BirDeviceModel> deviceList;

    public boolean isRegistVat() {
        return registVat;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getTin() {
        return tin;
    }

    public String getVatRegistered() {
        return vatRegistered;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Scans the list in order and returns the first device whose getAppSn() equals appSn exactly
     * (case-sensitive). It returns null when the list or appSn is null or when nothing matches; a
     * device with a null serial never matches, because appSn.equals(null) is false.
     */
    public BirDeviceModel findDeviceByAppSn(String appSn) {
        if (deviceList == null || appSn == null) {
            return null;
        }
        for (BirDeviceModel device : deviceList) {
            if (appSn.equals(device.getAppSn())) {
                return device;
            }
        }
        return null;
    }
}
