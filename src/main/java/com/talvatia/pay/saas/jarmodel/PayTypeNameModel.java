/*
 * Carries one pay type's name, channel, icon and two scan flags as public fields; PayTypeModel's
 * constructor copies four of them.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class PayTypeNameModel extends BaseModel {
    public String payType;
    public String payName;
    public String payChannel;
    public String payTypeIcon;
    public String qrScanPayFlag;
    public String mScanPayFlag;
}
