/*
 * Gathers the whole-order discount result: the total amount, an overall discount starting at 100,
 * cashier requirement data, the per-key FullOrderDisData results with an optimalDisId, diner info,
 * amounts keyed by a type string and regDiscTransAmt.
 */
package com.talvatia.saas.order.client.order;

import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 整单优惠结果
 */
public class WholeOrderDisData {
    private long wholeOrderDisAmt;
    /**
     * Starts at 100, not 0, so code that treats 0 as unset will see 100 on an untouched object.
     */
    private double discount = 100;
    private CashierDisRequireData cashierDisRequireData;
    /**
     * Starts empty, while dinerInfoList and typeDisAmtMap have no default and stay null until set.
     */
    private List<FullOrderDisData> fullOrderDisList = new ArrayList<>();
    /**
     * A plain long, 0 until set; nothing here checks that it matches a disId in fullOrderDisList.
     */
    private long optimalDisId;
    private List<DinerInfo> dinerInfoList;
    /**
     * The getter returns the stored map itself, so a caller's changes show in this result.
     */
    private Map<String, Long> typeDisAmtMap;
    private long regDiscTransAmt;

    public long getWholeOrderDisAmt() {
        return wholeOrderDisAmt;
    }

    public void setWholeOrderDisAmt(long wholeOrderDisAmt) {
        this.wholeOrderDisAmt = wholeOrderDisAmt;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public CashierDisRequireData getCashierDisRequireData() {
        return cashierDisRequireData;
    }

    public void setCashierDisRequireData(CashierDisRequireData cashierDisRequireData) {
        this.cashierDisRequireData = cashierDisRequireData;
    }

    public List<FullOrderDisData> getFullOrderDisList() {
        return fullOrderDisList;
    }

    public void setFullOrderDisList(List<FullOrderDisData> fullOrderDisList) {
        this.fullOrderDisList = fullOrderDisList;
    }

    public long getOptimalDisId() {
        return optimalDisId;
    }

    public void setOptimalDisId(long optimalDisId) {
        this.optimalDisId = optimalDisId;
    }

    public List<DinerInfo> getDinerInfoList() {
        return dinerInfoList;
    }

    public void setDinerInfoList(List<DinerInfo> dinerInfoList) {
        this.dinerInfoList = dinerInfoList;
    }

    public Map<String, Long> getTypeDisAmtMap() {
        return typeDisAmtMap;
    }

    public void setTypeDisAmtMap(Map<String, Long> typeDisAmtMap) {
        this.typeDisAmtMap = typeDisAmtMap;
    }

    public long getRegDiscTransAmt() {
        return regDiscTransAmt;
    }

    public void setRegDiscTransAmt(long regDiscTransAmt) {
        this.regDiscTransAmt = regDiscTransAmt;
    }
}
