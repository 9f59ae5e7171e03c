/*
 * Holds a mobile number and a name for registering a customer.
 */
package com.talvatia.pay.saas.params;

public class RegsiterFMACustomerParams extends BaseParams {
    public String mobile;
    public String name;
}
