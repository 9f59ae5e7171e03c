/*
 * Names what a QR code refers to: a type plus an optional id kept as text.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.constants.AppQrType;

public class AppQrInfoModel extends BaseModel {
    private AppQrType qrType;
    private String id;

    public AppQrInfoModel(AppQrType qrType) {
        this.qrType = qrType;
    }

    /**
     * The long becomes its decimal string, e.g. 1024 gives "1024"; the type-only constructor
     * leaves id null.
     */
    public AppQrInfoModel(AppQrType qrType, long id) {
        this(qrType, String.valueOf(id));
    }

    public AppQrInfoModel(AppQrType qrType, String id) {
        this.qrType = qrType;
        this.id = id;
    }
}
