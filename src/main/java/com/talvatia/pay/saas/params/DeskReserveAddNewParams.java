/*
 * Params for creating a table reservation, filled only through setters and with no getters. They
 * cover target tables, the contact (name, sex, area code, two phone fields, email), guest count,
 * time, type, state, cashier, meal needs, deposit support and SMS choice. A reservation number and
 * a reservation order number are carried as well.
 */
package com.talvatia.pay.saas.params;

import java.util.List;

public class DeskReserveAddNewParams extends BaseParams {
    /**
     * The setter keeps the caller's list itself.
     */
    private List<String> tableIdList;
    private String contactName;
    /**
     * The guest count is held as a string, not a number.
     */
    private String guestsNum;
    private String reserveTime;
    private String sex;
    private String remark;
    private String reserveType;
    private String reserveState;
    private String reserveCashierId;
    private String areaCode;
    /**
     * Both phoneNum and phone are kept; this class doesn't relate them.
     */
    private String phoneNum;
    private String phone;
    private String email;
    private String repastDemand;
    /**
     * Defaults to false, so no SMS is requested unless set.
     */
    private boolean sendSms;
    private String supportDeposit;
    /**
     * Both numbers are primitive longs and default to 0 when not set.
     */
    private long reserveNo;
    private long reserveOrderNo;

    public void setTableIdList(List<String> tableIdList) {
        this.tableIdList = tableIdList;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setGuestsNum(String guestsNum) {
        this.guestsNum = guestsNum;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
    }

    public void setReserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    public void setReserveCashierId(String reserveCashierId) {
        this.reserveCashierId = reserveCashierId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRepastDemand(String repastDemand) {
        this.repastDemand = repastDemand;
    }

    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }

    public void setSupportDeposit(String supportDeposit) {
        this.supportDeposit = supportDeposit;
    }

    public void setReserveNo(long reserveNo) {
        this.reserveNo = reserveNo;
    }

    public void setReserveOrderNo(long reserveOrderNo) {
        this.reserveOrderNo = reserveOrderNo;
    }
}
