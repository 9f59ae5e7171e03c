/*
 * Holds one bill line: its bill number, the goods quantity as a double so fractions fit, and the
 * amount paid as a long. parseWithJSON fills the fields through the inherited fillWithJSON.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import org.json.JSONObject;

public class DetailBillItemModel extends BaseModel {
    private String billNo;
    private double goodsNumber;
    private long goodsPayAmt;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public long getGoodsPayAmt() {
        return goodsPayAmt;
    }

    public void setGoodsPayAmt(long goodsPayAmt) {
        this.goodsPayAmt = goodsPayAmt;
    }

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    public DetailBillItemModel() {
    }

    /**
     * Sets all three fields at once, with no JSON involved.
     */
    public DetailBillItemModel(String billNo, double goodsNumber, long goodsPayAmt) {
        this.billNo = billNo;
        this.goodsNumber = goodsNumber;
        this.goodsPayAmt = goodsPayAmt;
    }
}
