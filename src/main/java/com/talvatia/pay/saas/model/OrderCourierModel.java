/*
 * Read-only courier name and mobile number for an order, with no setters.
 */
package com.talvatia.pay.saas.model;

public class OrderCourierModel extends BaseModel {
    private String courier;
    private String courierMobile;

    public String getCourier() {
        return courier;
    }

    public String getCourierMobile() {
        return courierMobile;
    }
}
