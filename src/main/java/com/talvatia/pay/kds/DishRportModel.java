package com.talvatia.pay.kds;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DishRportModel {
    public String goodsUnit;
    public String goodsUnitName;
    public String specialGoodsType;
    public String goodsAttributeName;
    public String goodsAddonName;
    public String typeId;
    public String typeName;
    public String startTime;
    public String peiStartTime;
    public String peiEndTime;
    public long peiSpecifiedDurationSeconds;
    public long peiActualDurationSeconds;
    public String peiOperator;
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
