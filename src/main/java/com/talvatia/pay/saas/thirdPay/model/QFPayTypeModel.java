/*
 * Describes one QFPay payment type offered for selection: its key, icon and name, whether it
 * scans, and the QR and camera selection flags. cameraId and isSelectCamera are not set by the
 * constructor.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;

public class QFPayTypeModel extends BaseModel {
    public String key;
    public boolean isSelectQr;
    public boolean scanType;
    public boolean isSelectCamera;
    public String cameraId;
    public int icon;
    public String name;

    public QFPayTypeModel(String key, int icon, String name, boolean scanType, boolean isSelectQr) {
        this.key = key;
        this.icon = icon;
        this.name = name;
        this.scanType = scanType;
        this.isSelectQr = isSelectQr;
    }
}
