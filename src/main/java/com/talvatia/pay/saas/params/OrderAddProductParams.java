/*
 * Carries a request to add goods to an existing order: the target and parent order numbers,
 * pre-order flag, table, dining note, third-party number, cashier discount, commission data and
 * the goods list. Print and pay flags are public fields with defaults, and the rest use getters
 * and setters. Both lists start empty, so callers can add to them without a null check.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.offline.request.OrderCommissionCalcData;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加商品的请求参数
 */
public class OrderAddProductParams extends BaseParams {

    /**
     * Zero until setOrderNo is called, while the parent number is kept as a string with an empty
     * default.
     */
    private long orderNo=0;
    private String parentOrderNo="";
    /**
     * 是否预订单
     */
    private boolean isPreOrder=false;
    /**
     * 桌台id
     */
    private String tableTalvatiaId="";
    /**
     * 桌台名称
     */
    private String tableTermName="";

    /**
     *  备注 用餐方式 店内、外带、配送单
     */
    private String userMemo="";

    /**
     * Both ticket flags default to true, so tickets print unless a caller clears them.
     */
    public boolean isPrintBackTicket=true;

    public boolean isPrintCustomerTicket=true;
    /**
     * 是否继续支付
     */
    public boolean showPay=true;

    /**
     * 是否打印确认凭证
     */
    public boolean printConfirmTicket=false;

    /**
     * 第三方单号
     */
    private String thirdOrderNo;

    /**
     * Starts empty, and the getter hands out this same list, so callers can fill it in place.
     */
    private List<OrderCommissionCalcData> commissionCalcList=new ArrayList<>();

    /**
     * Zero unless setCashierDisAmt is called.
     */
    private long cashierDisAmt;

    public List<OrderCommissionCalcData> getCommissionCalcList() {
        return commissionCalcList;
    }

    public void setCommissionCalcList(List<OrderCommissionCalcData> commissionCalcList) {
        this.commissionCalcList = commissionCalcList;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isPreOrder() {
        return isPreOrder;
    }

    public void setPreOrder(boolean preOrder) {
        isPreOrder = preOrder;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public String getTableTermName() {
        return tableTermName;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    /**
     * 商品列表
     */
    public List<OrderParams.ProductParam> detailList = new ArrayList<>();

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

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

}
