/*
 * Describes one desk reservation: who booked, when, for how many guests, on which tables and what
 * was paid, plus an attached order and desk info. Most fields are read-only here. reserveTables,
 * guestsNum, orderModel and openId have setters, and deskInfoModel is a public field, so these are
 * the values callers change after the object is built. DeskReserveTableModel names one table of
 * the reservation by its id.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import java.util.List;

public class DeskReserveModel extends BaseModel {
    private String reserveTime;
    private long reserveNo;
    private String contactName;
    private String phone;
    private String remark;
    private String tableId;
    /**
     * Starts as null; nothing in this class gives it an empty default, so check before iterating.
     */
    private List<DeskReserveTableModel> reserveTables;
    private String reserveState;
    public DeskInfoModel deskInfoModel;
    /**
     * A boxed Long, unlike the other amounts, so it can be null; unboxing a null value into a long
     * throws a NullPointerException.
     */
    private Long payAmt;
    private String payType;
    /**
     * Kept as a String, while reserveOrderNo is a long; these are separate fields and neither is
     * derived from the other here.
     */
    private String orderNo;
    private String createTime;
    private long guestsNum;
    private String repastDemand;
    private String demand;
    private String areaCode;
    private String phoneNum;
    private String sex;
    private String email;
    private long reserveOrderNo;
    private OrderModel orderModel;
    private String reserveUsr;
    private String openId;
    private String reserveType;
    private String reserveAppletArea;
    private String reserveArea;

    public String getReserveTime() {
        return reserveTime;
    }

    public long getReserveNo() {
        return reserveNo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getTableId() {
        return tableId;
    }

    public List<DeskReserveTableModel> getReserveTables() {
        return reserveTables;
    }

    public void setReserveTables(List<DeskReserveTableModel> reserveTables) {
        this.reserveTables = reserveTables;
    }

    public String getReserveState() {
        return reserveState;
    }

    public Long getPayAmt() {
        return payAmt;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getGuestsNum() {
        return guestsNum;
    }

    public void setGuestsNum(long guestsNum) {
        this.guestsNum = guestsNum;
    }

    public String getRepastDemand() {
        return repastDemand;
    }

    public String getDemand() {
        return demand;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public long getReserveOrderNo() {
        return reserveOrderNo;
    }

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public String getReserveUsr() {
        return reserveUsr;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReserveType() {
        return reserveType;
    }

    public String getReserveAppletArea() {
        return reserveAppletArea;
    }

    public String getReserveArea() {
        return reserveArea;
    }

    /**
     * Names one reserved table by its id; setTableId lets callers build the list passed to
     * setReserveTables.
     */
    public static class DeskReserveTableModel extends BaseModel {
        private String tableId;

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }
    }
}
