/*
 * A wholesale customer, identified by its custId.
 */
package com.talvatia.pay.saas.model;

public class WholesaleCustomerModel extends BaseModel {
    private String custId;

    public String getCustId() {
        return custId;
    }
}
