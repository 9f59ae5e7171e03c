package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class OrderCommissionModel extends BaseModel {
    private String tableId;
    private long funcId;
    private boolean show;
    private long employeeId;
    private long strategyId;
    private boolean hide;
    private String uuid;
    private String thirdDetailNo;
    private int refEmployeeId;
    private int levelType;
    public boolean isOpenCashier;
    private String thirdOrderNo;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public long getFuncId() {
        return funcId;
    }

    public void setFuncId(long funcId) {
        this.funcId = funcId;
    }

    public boolean isShow() {
        return show;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    public boolean isHide() {
        return hide;
    }

    public String getUuid() {
        return uuid;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public int getRefEmployeeId() {
        return refEmployeeId;
    }

    public void setRefEmployeeId(int refEmployeeId) {
        this.refEmployeeId = refEmployeeId;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }
}
