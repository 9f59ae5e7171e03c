/*
 * One cash inventory record for a cashier. It holds when the count was taken, imprest at the start
 * and left over, cash income, expected and counted totals, a remark on the difference,
 * per-denomination counts, and three further amounts. Every field is a plain get/set pair; nothing
 * here computes or checks one amount against the others.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class CashInventoryRecordModel extends BaseModel {
    private String cashierId;
    private String inventoryTimeStr;
    /**
     * These five amounts are boxed Long and start null, so auto-unboxing an unset one throws
     * NullPointerException. The last three amounts are primitive long and start at 0.
     */
    private Long initImprestAmt;
    private Long cashIncomeAmt;
    /**
     * Stored as given, not derived here from income, imprest or the other amounts.
     */
    private Long theoryTotalAmt;
    private Long actualTotalAmt;
    private Long leaveImprestAmt;
    private String diffRemark;
    /**
     * The setter stores the list reference and the getter returns that same list, so changes made
     * through either show in this record.
     */
    private List<CashInventoryDetailModel> detailList;
    /**
     * Primitive: an unset amount reads 0, so 0 cannot tell unset from zero.
     */
    private long proxyReceiptAmt;
    private long cashExpenseAmt;
    private long shiftWithdrawAmt;

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getInventoryTimeStr() {
        return inventoryTimeStr;
    }

    public void setInventoryTimeStr(String inventoryTimeStr) {
        this.inventoryTimeStr = inventoryTimeStr;
    }

    public Long getInitImprestAmt() {
        return initImprestAmt;
    }

    public void setInitImprestAmt(Long initImprestAmt) {
        this.initImprestAmt = initImprestAmt;
    }

    public Long getCashIncomeAmt() {
        return cashIncomeAmt;
    }

    public void setCashIncomeAmt(Long cashIncomeAmt) {
        this.cashIncomeAmt = cashIncomeAmt;
    }

    public Long getTheoryTotalAmt() {
        return theoryTotalAmt;
    }

    public void setTheoryTotalAmt(Long theoryTotalAmt) {
        this.theoryTotalAmt = theoryTotalAmt;
    }

    public Long getActualTotalAmt() {
        return actualTotalAmt;
    }

    public void setActualTotalAmt(Long actualTotalAmt) {
        this.actualTotalAmt = actualTotalAmt;
    }

    public Long getLeaveImprestAmt() {
        return leaveImprestAmt;
    }

    public void setLeaveImprestAmt(Long leaveImprestAmt) {
        this.leaveImprestAmt = leaveImprestAmt;
    }

    public String getDiffRemark() {
        return diffRemark;
    }

    public void setDiffRemark(String diffRemark) {
        this.diffRemark = diffRemark;
    }

    public List<CashInventoryDetailModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CashInventoryDetailModel> detailList) {
        this.detailList = detailList;
    }

    public long getProxyReceiptAmt() {
        return proxyReceiptAmt;
    }

    public void setProxyReceiptAmt(long proxyReceiptAmt) {
        this.proxyReceiptAmt = proxyReceiptAmt;
    }

    public long getCashExpenseAmt() {
        return cashExpenseAmt;
    }

    public void setCashExpenseAmt(long cashExpenseAmt) {
        this.cashExpenseAmt = cashExpenseAmt;
    }

    public long getShiftWithdrawAmt() {
        return shiftWithdrawAmt;
    }

    public void setShiftWithdrawAmt(long shiftWithdrawAmt) {
        this.shiftWithdrawAmt = shiftWithdrawAmt;
    }
}
