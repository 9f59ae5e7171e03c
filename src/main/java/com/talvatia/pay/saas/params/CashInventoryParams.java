/*
 * Bean for submitting a cash count: several amount fields, a detail list, a difference remark and
 * an idempotentKey string, each with a getter and setter. It adds no logic of its own beyond
 * BaseParams.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import java.util.List;

public class CashInventoryParams extends BaseParams {
    /**
     * Stored as given; this class neither generates nor checks it.
     */
    private String idempotentKey;
    /**
     * The boxed amounts (actual total, leave and initial imprest, cash income, theory total) can
     * stay null when unset.
     */
    private Long actualTotalAmt;
    /**
     * The setter stores the caller's list itself, so the caller's later changes show up here.
     */
    private List<CashInventoryDetailModel> detailList;
    private Long leaveImprestAmt;
    private String diffRemark;
    private Long initImprestAmt;
    private Long cashIncomeAmt;
    /**
     * The three primitive amounts default to 0, so "unset" and zero look the same.
     */
    private long proxyReceiptAmt;
    private long cashExpenseAmt;
    private long shiftWithdrawAmt;
    private Long theoryTotalAmt;

    public String getIdempotentKey() {
        return idempotentKey;
    }

    public void setIdempotentKey(String idempotentKey) {
        this.idempotentKey = idempotentKey;
    }

    public Long getActualTotalAmt() {
        return actualTotalAmt;
    }

    public void setActualTotalAmt(Long actualTotalAmt) {
        this.actualTotalAmt = actualTotalAmt;
    }

    public List<CashInventoryDetailModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CashInventoryDetailModel> detailList) {
        this.detailList = detailList;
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

    public Long getTheoryTotalAmt() {
        return theoryTotalAmt;
    }

    public void setTheoryTotalAmt(Long theoryTotalAmt) {
        this.theoryTotalAmt = theoryTotalAmt;
    }
}
