/*
 * Public-field report params for one dish's efficiency: order and detail identifiers, goods info,
 * and the prepare, make and transfer stages. Each stage has start and end times as strings, a
 * specified and an actual duration in seconds, and an operator.
 */
package com.talvatia.pay.saas.params;

public class DishEfficiencyReportParams extends BaseParams {
    public long orderNo;
    public long goodsId;
    public String goodsName;
    /**
     * A double, so fractional quantities fit.
     */
    public double goodsNumber;
    public long detailNo;
    public String thirdDetailNo;
    public String operatorLog;
    public String startTime;
    public String goodsAddonName;
    public String goodsAttributeName;
    public String goodsUnit;
    public String goodsUnitName;
    public String specialGoodsType;
    public String typeIdArr;
    public String typeNameArr;
    public String businessType;
    public String endTime;
    public String prepareStartTime;
    public String prepareEndTime;
    /**
     * The prepare durations are ints, while the make and transfer durations below are longs.
     */
    public int prepareSpecifiedDurationSeconds;
    public int prepareActualDurationSeconds;
    public String prepareOperator;
    public String makeStartTime;
    public String makeEndTime;
    public long makeSpecifiedDurationSeconds;
    public long makeActualDurationSeconds;
    public String makeOperator;
    public String transferStartTime;
    public String transferEndTime;
    public long transferSpecifiedDurationSeconds;
    public long transferActualDurationSeconds;
    public String transferOperator;
}
