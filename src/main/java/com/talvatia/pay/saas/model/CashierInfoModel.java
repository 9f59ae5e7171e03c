/*
 * Describes one cashier: id, name, phone, type, linked user, card binding and a public isCheck
 * flag. orderPwd, bindCard, mechanic and employeeCommission have only getters, so this class never
 * sets them; the other private fields have get/set pairs.
 */
package com.talvatia.pay.saas.model;

public class CashierInfoModel extends BaseModel {
    /**
     * Public and mutable, read and written directly rather than through accessors; false by
     * default.
     */
    public boolean isCheck;
    private String cashierId;
    private String orderPwd;
    private UserModel userModel;
    private String cashierName;
    private boolean bindCard;
    private boolean mechanic;
    private String bindCardNo;
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String employeeCommission;
    private String phone;
    private String cashierType;

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getOrderPwd() {
        return orderPwd;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    /**
     * Separate from bindCardNo: setting a card number here does not change this flag.
     */
    public boolean isBindCard() {
        return bindCard;
    }

    public boolean isMechanic() {
        return mechanic;
    }

    public String getBindCardNo() {
        return bindCardNo;
    }

    public void setBindCardNo(String bindCardNo) {
        this.bindCardNo = bindCardNo;
    }

    public String getEmployeeCommission() {
        return employeeCommission;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCashierType() {
        return cashierType;
    }

    public void setCashierType(String cashierType) {
        this.cashierType = cashierType;
    }
}
