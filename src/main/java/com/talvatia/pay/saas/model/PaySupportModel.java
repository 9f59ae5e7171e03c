/*
 * A payment type and whether it supports recharge, both kept as text.
 */
package com.talvatia.pay.saas.model;

public class PaySupportModel extends BaseModel {
    private String payType;
    private String supportRecharge;

    public String getPayType() {
        return payType;
    }

    public String getSupportRecharge() {
        return supportRecharge;
    }
}
