/*
 * Holds one commission record of an order: table, function, employee, referring employee, strategy
 * and level ids, third-party order and detail numbers, and show and hide flags. toJSONArray turns
 * a list of records into an org.json array with one object per record, each built by the record's
 * toJSONObject. OrderModel keeps a list of these records as commissionCalcList.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;
import org.json.JSONArray;

public class OrderCommissionModel extends BaseModel {
    private long tableId;
    private long funcId;
    private boolean show;
    private long employeeId;
    private long strategyId;
    private boolean hide;
    /**
     * Read through getUuid only; no method in this class assigns it.
     */
    private String uuid;
    private String thirdDetailNo;
    private long refEmployeeId;
    private int levelType;
    /**
     * Public and used directly; the class has no accessor for it.
     */
    public boolean isOpenCashier;
    private String thirdOrderNo;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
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

    public long getRefEmployeeId() {
        return refEmployeeId;
    }

    public void setRefEmployeeId(long refEmployeeId) {
        this.refEmployeeId = refEmployeeId;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    /**
     * A null list gives an empty array rather than null, and the array keeps the list's order.
     */
    public static JSONArray toJSONArray(List<OrderCommissionModel> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (OrderCommissionModel model : list) {
                array.put(model.toJSONObject());
            }
        }
        return array;
    }
}
