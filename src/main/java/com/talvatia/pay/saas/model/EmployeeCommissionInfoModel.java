/*
 * Describes one employee's commission setup: identity and head picture, a function id and type,
 * and strategy lists split by person, order and goods. It also holds a list of EmployeeLevelModel
 * entries. Those lists are read-only here. showStrategyList and selectStrategyList are public and
 * stay null until a caller assigns them.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class EmployeeCommissionInfoModel extends BaseModel {
    private String employeeName;
    private String headPic;
    private long employeeId;
    private long funcId;
    public List<CommissionStrategyInfoModel> showStrategyList;
    public List<CommissionStrategyInfoModel> selectStrategyList;
    private List<EmployeeLevelModel> superEmployeeList;
    private List<CommissionStrategyInfoModel> personStrategyList;
    private boolean openCashier;
    private String useTo;
    private List<CommissionStrategyInfoModel> orderStrategyList;
    private String funcType;
    private List<CommissionStrategyInfoModel> goodsStrategyList;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public long getFuncId() {
        return funcId;
    }

    public List<EmployeeLevelModel> getSuperEmployeeList() {
        return superEmployeeList;
    }

    public List<CommissionStrategyInfoModel> getPersonStrategyList() {
        return personStrategyList;
    }

    public boolean isOpenCashier() {
        return openCashier;
    }

    public String getUseTo() {
        return useTo;
    }

    public List<CommissionStrategyInfoModel> getOrderStrategyList() {
        return orderStrategyList;
    }

    public String getFuncType() {
        return funcType;
    }

    public List<CommissionStrategyInfoModel> getGoodsStrategyList() {
        return goodsStrategyList;
    }

    public static class EmployeeLevelModel extends BaseModel {
        /**
         * A String here, while the outer employeeId is a long, so comparing the two needs a
         * conversion.
         */
        private String employeeId;

        public String getEmployeeId() {
            return employeeId;
        }
    }
}
