/*
 * Describes one employee function by id, name, type, useTo and the funcOpenTable flag.
 * selectOrderCommissionList and itemCount are public and freely changed; the rest are read-only.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import java.util.List;

public class EmployeeFuncInfoModel extends BaseModel {
    public List<OrderCommissionModel> selectOrderCommissionList;
    private String funcName;
    private long funcId;
    private String funcType;
    public long itemCount;
    private String useTo;
    private boolean funcOpenTable;

    public String getFuncName() {
        return funcName;
    }

    public long getFuncId() {
        return funcId;
    }

    public String getFuncType() {
        return funcType;
    }

    public String getUseTo() {
        return useTo;
    }

    public boolean isFuncOpenTable() {
        return funcOpenTable;
    }
}
