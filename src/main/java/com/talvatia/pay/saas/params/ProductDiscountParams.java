/*
 * Holds a request about discounting products in an order. It carries the order's local and
 * third-party numbers, its table id and name, the product lines, a count of product units left
 * undiscounted and a new third-party detail number.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.params.OrderParams.ProductParam;
import java.util.List;

public class ProductDiscountParams extends BaseParams {
    /**
     * A double, so the undiscounted count can be fractional.
     */
    private double notDiscountProductNum;
    /**
     * Public with no default value, so it is null until assigned directly; the getter returns that
     * same reference.
     */
    public List<ProductParam> detailList;
    /**
     * Write-only: it has a setter but no getter.
     */
    private String newThirdDetailNo;
    private long orderNo;
    private String thirdOrderNo;
    private String tableTalvatiaId;
    private String tableTermName;

    public void setNotDiscountProductNum(double notDiscountProductNum) {
        this.notDiscountProductNum = notDiscountProductNum;
    }

    public List<ProductParam> getDetailList() {
        return detailList;
    }

    public void setNewThirdDetailNo(String newThirdDetailNo) {
        this.newThirdDetailNo = newThirdDetailNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public String getTableTermName() {
        return tableTermName;
    }

    public double getNotDiscountProductNum() {
        return notDiscountProductNum;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }
}
