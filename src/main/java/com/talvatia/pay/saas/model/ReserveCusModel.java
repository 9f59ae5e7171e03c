/*
 * Contact details of the customer behind a reservation: name, phone with its area code, email, sex
 * and a remark. All of them are strings exposed read only.
 */
package com.talvatia.pay.saas.model;

public class ReserveCusModel extends BaseModel {
    private String contactName;
    private String areaCode;
    private String phoneNum;
    private String email;
    private String sex;
    private String remark;

    public String getContactName() {
        return contactName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public String getRemark() {
        return remark;
    }
}
