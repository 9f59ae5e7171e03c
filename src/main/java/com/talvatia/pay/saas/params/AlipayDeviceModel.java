/*
 * Params holding a device model, serial number and smile version; the no-arg constructor leaves
 * all three null.
 */
package com.talvatia.pay.saas.params;

public class AlipayDeviceModel extends BaseParams {
    private String deviceModel;
    private String sn;
    private String smileVersion;

    public AlipayDeviceModel() {
    }

    public AlipayDeviceModel(String deviceModel, String sn, String smileVersion) {
        this.deviceModel = deviceModel;
        this.sn = sn;
        this.smileVersion = smileVersion;
    }
}
