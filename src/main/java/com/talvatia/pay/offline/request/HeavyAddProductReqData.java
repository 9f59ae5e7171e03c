package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.model.OrderTaxInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds request data that extends TableBaseReqData with a list of OrderCreateReqData.ProductParam
 * entries, commission and tax lists, a long cashierDisAmt, a memo and two boolean flags. Each list
 * starts empty and non-null and the memo starts empty, so an object built without setters still
 * yields empty values; a setter can replace any of them with null. The three lists are public
 * fields as well as properties, so callers can change them without the setters.
 */
public class HeavyAddProductReqData extends TableBaseReqData {
    /**
     * The field is named isPreOrder but its accessors are isPreOrder and setPreOrder, so
     * JavaBeans-style tools see a property named preOrder.
     */
    private boolean isPreOrder = false;
    // 收银员优惠
    private long cashierDisAmt;
    //订单备注
    private String userMemo = "";
    //点菜商品
    public List<OrderCreateReqData.ProductParam> detailList = new ArrayList<>();

    //佣金计算
    public List<OrderCommissionCalcData> commissionCalcList = new ArrayList<>();

    //税金
    public List<OrderTaxInfoModel> orderTaxInfoList = new ArrayList<>(6);
    /**
     * Stays false unless setPrintConfirmTicket(true) is called.
     */
    private boolean printConfirmTicket = false;

    public boolean isPreOrder() {
        return isPreOrder;
    }

    public void setPreOrder(boolean preOrder) {
        isPreOrder = preOrder;
    }

    public long getCashierDisAmt() {
        return cashierDisAmt;
    }

    public void setCashierDisAmt(long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public String getUserMemo() {
        return userMemo;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public List<OrderCreateReqData.ProductParam> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<OrderCreateReqData.ProductParam> detailList) {
        this.detailList = detailList;
    }

    public List<OrderTaxInfoModel> getOrderTaxInfoList() {
        return orderTaxInfoList;
    }

    public void setOrderTaxInfoList(List<OrderTaxInfoModel> orderTaxInfoList) {
        this.orderTaxInfoList = orderTaxInfoList;
    }

    public List<OrderCommissionCalcData> getCommissionCalcList() {
        return commissionCalcList;
    }

    public void setCommissionCalcList(List<OrderCommissionCalcData> commissionCalcList) {
        this.commissionCalcList = commissionCalcList;
    }

    public boolean isPrintConfirmTicket() {
        return printConfirmTicket;
    }

    public void setPrintConfirmTicket(boolean printConfirmTicket) {
        this.printConfirmTicket = printConfirmTicket;
    }
}
