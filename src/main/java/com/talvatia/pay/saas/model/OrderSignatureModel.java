/*
 * Carries an order's signature text, which can be read but not set here.
 */
package com.talvatia.pay.saas.model;

public class OrderSignatureModel extends BaseModel {
    private String signature;

    public String getSignature() {
        return signature;
    }
}
