/*
 * Abstract base holding a dish's report for its pei, make and transfer stages: the start and end
 * times, the specified and actual durations, and the operator. Subclasses supply the stored row
 * id.
 */
package com.talvatia.pay.kds;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class DishRportModel {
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
    /**
     * Durations are whole seconds held in int, separate from the time strings above.
     */
    public int peiSpecifiedDurationSeconds;
    public int peiActualDurationSeconds;
    public String peiOperator;
    public String makeStartTime;
    public String makeEndTime;
    public int makeSpecifiedDurationSeconds;
    public int makeActualDurationSeconds;
    public String makeOperator;
    public String transferStartTime;
    public String transferEndTime;
    public int transferSpecifiedDurationSeconds;
    public int transferActualDurationSeconds;
    public String transferOperator;

    /** The stored row's id, which the report of a dish's times is sent under. */
    public abstract long getId();
}
