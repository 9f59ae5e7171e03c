/*
 * Holds a saved order's summary next to its full content as JSON text: table and terminal ids,
 * meal code, guests, quantities, total in fen, creation time and cashier. getSimpleString builds
 * the short label from the meal code, line count and formatted total, and isTakeoutFlag turns the
 * string flag into a boolean. The other members only read and write fields.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.utils.StringHelp;

public class DBOrderModel extends BaseModel {
    /**
     * Number of product lines, shown in parentheses by getSimpleString.
     */
    private int productSize;
    private long orderNo;
    private long id;
    private String lightTableId;
    private int type;
    private String tableTermId;
    private String lightTableName;
    /**
     * Kept as text; only "1" counts as takeout in isTakeoutFlag.
     */
    private String takeoutFlag;
    private String pendingRemark;
    private String mealCode;
    private String thirdOrderNo;
    private long guestsCount;
    private String cashierMemo;
    /**
     * A double, so fractional quantities can be totalled.
     */
    private double totalCount;
    /**
     * Total in fen; getSimpleString formats it with formatMoneyFen.
     */
    private long totalAmt;
    private long timeCrt;
    private String cashier;
    /**
     * The full order as JSON text, stored as is.
     */
    private String json;
    private String name;

    public int getProductSize() {
        return productSize;
    }

    public void setProductSize(int productSize) {
        this.productSize = productSize;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLightTableId() {
        return lightTableId;
    }

    public void setLightTableId(String lightTableId) {
        this.lightTableId = lightTableId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTableTermId() {
        return tableTermId;
    }

    public void setTableTermId(String tableTermId) {
        this.tableTermId = tableTermId;
    }

    public String getLightTableName() {
        return lightTableName;
    }

    public void setLightTableName(String lightTableName) {
        this.lightTableName = lightTableName;
    }

    public void setTakeoutFlag(String takeoutFlag) {
        this.takeoutFlag = takeoutFlag;
    }

    public String getPendingRemark() {
        return pendingRemark;
    }

    public void setPendingRemark(String pendingRemark) {
        this.pendingRemark = pendingRemark;
    }

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    /**
     * The order in short, as the logs and the pending-order list show it: its meal code, lines and total.
     */
    public String getSimpleString() {
        // With mealCode "A12", 3 lines and 1250 fen this gives "A12  (3)  " followed by
        // formatMoneyFen(1250). A null or empty meal code drops the code and its two spaces, so
        // the label starts at "(".
        return (TextUtils.isEmpty(mealCode) ? "" : mealCode + "  ") + "(" + productSize + ")  " + StringHelp.formatMoneyFen(totalAmt);
    }

    public long getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(long guestsCount) {
        this.guestsCount = guestsCount;
    }

    public String getCashierMemo() {
        return cashierMemo;
    }

    public void setCashierMemo(String cashierMemo) {
        this.cashierMemo = cashierMemo;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    public long getTimeCrt() {
        return timeCrt;
    }

    public void setTimeCrt(long timeCrt) {
        this.timeCrt = timeCrt;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTakeoutFlag() {
        // null, "0" or any other text gives false.
        return "1".equals(takeoutFlag);
    }
}
