/*
 * A Stripe reader seen as a label and a serial number. Both fields have getters and no setters.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.saas.model.BaseModel;

public class StripeDeviceModel extends BaseModel {
    private LabelModel label;
    private String serialNumber;

    public LabelModel getLabel() {
        return label;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
