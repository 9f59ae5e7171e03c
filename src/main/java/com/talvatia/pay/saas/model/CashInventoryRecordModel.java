package com.talvatia.pay.saas.model;

import java.util.List;

public class CashInventoryRecordModel extends BaseModel {
    private String cashierId;
    private String inventoryTimeStr;
    private long initImprestAmt;
    private long cashIncomeAmt;
    private long theoryTotalAmt;
    private long actualTotalAmt;
    private long leaveImprestAmt;
    private String diffRemark;
    private List<CashInventoryDetailModel> detailList;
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

    public long getInitImprestAmt() {
        return initImprestAmt;
    }

    public void setInitImprestAmt(long initImprestAmt) {
        this.initImprestAmt = initImprestAmt;
    }

    public long getCashIncomeAmt() {
        return cashIncomeAmt;
    }

    public void setCashIncomeAmt(long cashIncomeAmt) {
        this.cashIncomeAmt = cashIncomeAmt;
    }

    public long getTheoryTotalAmt() {
        return theoryTotalAmt;
    }

    public void setTheoryTotalAmt(long theoryTotalAmt) {
        this.theoryTotalAmt = theoryTotalAmt;
    }

    public long getActualTotalAmt() {
        return actualTotalAmt;
    }

    public void setActualTotalAmt(long actualTotalAmt) {
        this.actualTotalAmt = actualTotalAmt;
    }

    public long getLeaveImprestAmt() {
        return leaveImprestAmt;
    }

    public void setLeaveImprestAmt(long leaveImprestAmt) {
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
