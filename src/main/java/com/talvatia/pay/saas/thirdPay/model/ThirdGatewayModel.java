/*
 * Generic entry for a gateway picker: key, icon and name for display, plus a typed value handed
 * back when the entry is chosen. YedPayWork fills all three text slots with one gateway code.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;

public class ThirdGatewayModel<T> extends BaseModel {
    public String key;
    public int icon;
    public String name;
    public T value;

    public ThirdGatewayModel(String key, int icon, String name, T value) {
        this.key = key;
        this.icon = icon;
        this.name = name;
        this.value = value;
    }
}
