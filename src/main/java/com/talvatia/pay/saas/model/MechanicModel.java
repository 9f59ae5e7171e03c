/*
 * Read-only record of a mechanic's id, user name and sales commission, the commission kept as text
 * rather than as a number.
 */
package com.talvatia.pay.saas.model;

public class MechanicModel extends BaseModel {
    private String mechanicId;
    private String userName;
    private String salesCommission;

    public String getMechanicId() {
        return mechanicId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSalesCommission() {
        return salesCommission;
    }
}
