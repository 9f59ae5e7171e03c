/*
 * One attendance check for an employee, with every value kept as a string, including the guider
 * flag and the check time.
 */
package com.talvatia.pay.saas.model;

public class AttendanceRecordModel extends BaseModel {
    private String isGuider;
    private String employeeName;
    private String checkType;
    private String checkTime;
    private String phone;
    private String cardNo;

    public String getIsGuider() {
        return isGuider;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }
}
