/*
 * One commission line: employee, strategy, refEmployeeId and function ids, and the dish's
 * third-party detail number.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderCommissionCalcData {
    public long employeeId;
    public long strategyId;
    public long refEmployeeId;
    public long funcId;
    public String thirdDetailNo;
}
