package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import java.util.List;

public class CashInventoryParams extends BaseParams {
    private String idempotentKey;
    private long actualTotalAmt;
    private List<CashInventoryDetailModel> detailList;
    private long leaveImprestAmt;
    private String diffRemark;
    private long initImprestAmt;
    private long cashIncomeAmt;
    private long proxyReceiptAmt;
    private long cashExpenseAmt;
    private long shiftWithdrawAmt;
    private long theoryTotalAmt;

    public String getIdempotentKey() {
        return idempotentKey;
    }

    public void setIdempotentKey(String idempotentKey) {
        this.idempotentKey = idempotentKey;
    }

    public long getActualTotalAmt() {
        return actualTotalAmt;
    }

    public void setActualTotalAmt(long actualTotalAmt) {
        this.actualTotalAmt = actualTotalAmt;
    }

    public List<CashInventoryDetailModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CashInventoryDetailModel> detailList) {
        this.detailList = detailList;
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

    public long getTheoryTotalAmt() {
        return theoryTotalAmt;
    }

    public void setTheoryTotalAmt(long theoryTotalAmt) {
        this.theoryTotalAmt = theoryTotalAmt;
    }
}
