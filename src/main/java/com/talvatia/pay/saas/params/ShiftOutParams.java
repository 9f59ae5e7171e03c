/*
 * Adds the login time and counter number to ShiftParams, passing the shift change type and
 * operator to the parent constructor.
 */
package com.talvatia.pay.saas.params;

public class ShiftOutParams extends ShiftParams {
    private String loginTime;
    private String counterNo;

    public ShiftOutParams(String shiftChangeType, String userOper, String loginTime, String counterNo) {
        super(shiftChangeType, userOper);
        this.loginTime = loginTime;
        this.counterNo = counterNo;
    }
}
